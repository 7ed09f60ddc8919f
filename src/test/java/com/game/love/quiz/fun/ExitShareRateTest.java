/*
 * Checks the splash screen's exit panel and rate button, sharing a quiz result as text and as a
 * JPEG image, and the rating dialog shown on back from a quiz. shared unwraps the chooser the app
 * starts and returns the send intent inside it. The rateagain counter in MYPREFERENCE decides when
 * the rating dialog appears and is also raised by sharing.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExitShareRateTest {

    static final String STORE = "https://play.google.com/store/apps/details?id=com.game.love.quiz.fun";

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static Intent shared(Activity from) {
        // Takes the next started intent, which must be a chooser wrapping a send intent.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void backOnSplashShowsExitPanel() throws Exception {
        ActivityController<? extends Activity> controller = App.launch();
        Activity splash = controller.get();
        // Back on the splash screen shows the exit panel and hides the Start button and the title.
        // The no button reverses that.
        splash.onBackPressed();
        assertEquals(View.VISIBLE, visibility(splash, R.id.exitlayout));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.startbtn));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.title));
        splash.findViewById(R.id.nobtn).performClick();
        assertEquals(View.INVISIBLE, visibility(splash, R.id.exitlayout));
        assertEquals(View.VISIBLE, visibility(splash, R.id.startbtn));
        splash.findViewById(R.id.ratebtn).performClick();
        ConsentTest.assertOpens(splash, STORE);

        splash.findViewById(R.id.startbtn).performClick();
        controller.pause();
        MainActivity main = App.next(splash, MainActivity.class);
        // Back on the list finishes it. The splash screen, resumed after it, then shows the exit
        // panel, and yes finishes the splash screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        controller.resume();
        assertEquals(View.VISIBLE, visibility(splash, R.id.exitlayout));
        splash.findViewById(R.id.yesbtn).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void shareResultAsTextAndAsImage() throws Exception {
        SecondActivity quiz = QuizTest.openQuiz(1);
        // Sharing as text raises this counter by one, from 3 to 4.
        ConsentTest.prefs(quiz).edit().putInt("rateagain", 3).commit();
        // Answers 0, 0 and 1 in the first category give the in-love result that the shared text
        // must contain.
        String result = QuizTest.answer(quiz, 0, 0, 1);

        quiz.findViewById(R.id.shareAsTextButton).performClick();
        Intent text = shared(quiz);
        assertEquals("text/plain", text.getType());
        String body = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Are You In Love?") && body.contains("My Result:")
                && body.contains("Yes, you are head over heels in love.") && body.endsWith(STORE));
        assertTrue(result.endsWith("Yes, you are head over heels in love."));
        assertEquals(4, ConsentTest.prefs(quiz).getInt("rateagain", 0));

        File file = new File(Environment.getExternalStorageDirectory(), "result1.jpg");
        // A directory with the image's file name makes writing the image fail. The share then
        // starts nothing and shows the file-not-found toast.
        assertTrue(file.mkdirs());
        quiz.findViewById(R.id.shareAsImageButton).performClick();
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals(quiz.getString(R.string.fileNotFound), ShadowToast.getTextOfLatestToast());
        // With the directory removed, the same tap writes the file and shares it.
        assertTrue(file.delete());

        quiz.findViewById(R.id.shareAsImageButton).performClick();
        Intent image = shared(quiz);
        assertEquals("image/*", image.getType());
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // A JPEG file starts with the bytes 0xFF 0xD8.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {jpeg[0], jpeg[1]});
        // The image goes out as a content address under the app's file provider authority, not as
        // a file path.
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.game.love.quiz.fun.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/result1.jpg"));
    }

    @Test
    public void backOnQuizAsksForRatingOnceInEight() throws Exception {
        SecondActivity quiz = QuizTest.openQuiz(2);
        quiz.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(quiz.isFinishing());
        // With no stored count, the getInt default of 8 would be returned. The first back press
        // shows the dialog and stores 0.
        assertEquals(0, ConsentTest.prefs(quiz).getInt("rateagain", 8));
        dialog.findViewById(R.id.btnrateus).performClick();
        ConsentTest.assertOpens(quiz, STORE);
        assertTrue(quiz.isFinishing());

        // With 0 stored, the next back press finishes the quiz without a dialog.
        quiz = QuizTest.openQuiz(2);
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());

        // Storing 8 again brings the dialog back, and "later" also finishes the quiz.
        ConsentTest.prefs(quiz).edit().putInt("rateagain", 8).commit();
        quiz = QuizTest.openQuiz(2);
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlater).performClick();
        assertTrue(quiz.isFinishing());
    }
}
