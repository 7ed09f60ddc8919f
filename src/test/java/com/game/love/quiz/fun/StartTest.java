/*
 * Checks that the launcher starts the splash screen inside MyApplication, with the title and the
 * Start button showing, and that the first launch stores a launch count of 1 in MYPREFERENCE.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsSplashInsideTheApplication() throws Exception {
        Activity splash = App.launch().get();
        assertSame(SplashActivity.class, splash.getClass());
        assertSame(MyApplication.class, splash.getApplication().getClass());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startbtn).getVisibility());
        // One launch leaves the stored count at 1, where the default would read 0.
        assertEquals(1, splash.getSharedPreferences("MYPREFERENCE", 0).getInt("applaunched", 0));
    }
}
