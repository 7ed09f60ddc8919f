/*
 * Runs the list and quiz screens with ads on and moves the simulated clock until both ad views get
 * a size, then until the list's ad area leaves the layout and the quiz's is only hidden. idleUntil
 * checks its condition between clock steps, so each wait ends as soon as the condition holds.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Alone in its class, which gets a JVM of its own (surefire's reuseForks=false): the ads SDK
 * reports its failures only in the first test of a JVM that uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {

    /**
     * The ads SDK gives up on a request after about a minute of the clock, one request after
     * another, so this waits up to ten minutes of it.
     */
    static void idleUntil(BooleanSupplier done) {
        // At most 120 steps of 5000 ms, which is 600,000 ms or ten minutes of clock, with the
        // condition checked before each step.
        for (int k = 0; k < 120 && !done.getAsBoolean(); k++) {
            App.idle(5000);
        }
        // Checked again after the loop, so a condition that is still false after the last step
        // fails the test.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void failedNativeAdsFallBackToBannersThenHideThem() throws Exception {
        SecondActivity quiz = QuizTest.openQuiz(3);
        assertNull(MainActivity.adView.getAdSize());
        assertNull(SecondActivity.adView.getAdSize());
        // The list screen's ad area is found as the ad view's parent, and the next line checks
        // that it is the expected layout.
        View mainAds = (View) MainActivity.adView.getParent();
        assertEquals(R.id.adsLayoutMain, mainAds.getId());
        View secondAds = quiz.findViewById(R.id.adsLayoutSecond);
        idleUntil(() -> MainActivity.adView.getAdSize() != null && SecondActivity.adView.getAdSize() != null);
        assertEquals(View.VISIBLE, mainAds.getVisibility());
        assertEquals(View.VISIBLE, secondAds.getVisibility());
        idleUntil(() -> mainAds.getVisibility() == View.GONE && secondAds.getVisibility() == View.INVISIBLE);
    }
}
