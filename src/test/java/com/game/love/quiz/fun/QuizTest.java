/*
 * Checks the quiz list, a full quiz run with retake, the rules that pick a result, and the
 * replacement of an outdated database. openQuiz goes from launch through the list to a started
 * quiz, and answer taps options and returns the result text. No consent is stored on these paths,
 * so the consent dialog is left open on the splash screen.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * In list order, so index k is the row at adapter position k and category k + 1.
     */
    static final List<String> NAMES = Arrays.asList("Are You In Love?", "What Kind Of Lover Are You?",
            "Is It A Crush?", "Your Love Language", "Are You Ready For Marriage?", "Your Ideal Date");

    static MainActivity openList() throws Exception {
        Activity splash = App.launch().get();
        splash.findViewById(R.id.startbtn).performClick();
        return App.next(splash, MainActivity.class);
    }

    static RecyclerView list(MainActivity main) {
        return App.laidOut(main, R.id.trueLoveListView);
    }

    /** Opens the quiz of the given category (1-based) from the list and presses Start. */
    static SecondActivity openQuiz(int category) throws Exception {
        MainActivity main = openList();
        // Categories count from 1 and adapter positions from 0, so category 4 is position 3.
        list(main).findViewHolderForAdapterPosition(category - 1).itemView.performClick();
        SecondActivity quiz = App.next(main, SecondActivity.class);
        quiz.findViewById(R.id.startQuizButton).performClick();
        return quiz;
    }

    static List<String> options(SecondActivity quiz) {
        List<String> texts = new ArrayList<String>();
        // Each child of the radio group is an option, in display order.
        for (int k = 0; k < quiz.radioGroup.getChildCount(); k++) {
            texts.add(((TextView) quiz.radioGroup.getChildAt(k)).getText().toString());
        }
        return texts;
    }

    /** Answers each question with the given option (0-based) and returns the result text. */
    static String answer(SecondActivity quiz, int... choices) {
        for (int choice : choices) {
            quiz.radioGroup.getChildAt(choice).performClick();
            // 150 ms of clock after each tap lets the quiz move on to the next question, or to the
            // result after the last one.
            App.idle(150);
        }
        return ((TextView) quiz.findViewById(R.id.resultTextView)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheCategoriesAndOpensTheChosenQuiz() throws Exception {
        MainActivity main = openList();
        RecyclerView list = list(main);
        assertEquals(NAMES.size(), list.getAdapter().getItemCount());
        for (int k = 0; k < NAMES.size(); k++) {
            TextView name = list.findViewHolderForAdapterPosition(k).itemView.findViewById(R.id.categoryText);
            assertEquals(NAMES.get(k), name.getText().toString());
            // Row k has the background drawable banner(k + 1), so row 0 uses banner1.
            int banner = main.getResources().getIdentifier("banner" + (k + 1), "drawable", main.getPackageName());
            assertEquals(banner, shadowOf(name.getBackground()).getCreatedFromResId());
        }
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        // Position 3 starts the quiz for category 4 with its name, 5 options and the bannerbg2
        // header.
        assertEquals(NAMES.get(3), intent.getStringExtra("categories"));
        assertEquals(4, intent.getIntExtra("categoryId", 0));
        assertEquals(5, intent.getIntExtra("noOfOpt", 0));
        assertEquals(R.drawable.bannerbg2, intent.getIntExtra("resID", 0));
    }

    @Test
    public void wholeQuizShowsEachQuestionThenTheResultAndRetakes() throws Exception {
        SecondActivity quiz = openQuiz(1);
        assertEquals("1/3", text(quiz, R.id.quesNoTextView));
        List<String> first = options(quiz);
        assertEquals(Arrays.asList("Smile without thinking", "Answer a bit later", "Let it ring"), first);
        // Tapping the first option moves from 1/3 to 2/3.
        quiz.radioGroup.getChildAt(0).performClick();
        App.idle(150);
        assertEquals("2/3", text(quiz, R.id.quesNoTextView));
        assertEquals("When they are away you feel:", text(quiz, R.id.quesTextView));
        assertEquals("You miss them all day", options(quiz).get(0));
        // Two more answers end the three-question quiz, and the result text starts with the
        // category name.
        String result = answer(quiz, 0, 1);
        assertEquals("Are You In Love?\n\nResult:\nYes, you are head over heels in love.", result);
        assertEquals(R.drawable.result1, shadowOf(quiz.findViewById(R.id.resultTextView).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnLayout).getVisibility());

        // Retake goes back to question 1 with the same options as the first run.
        quiz.findViewById(R.id.retakeQuizButton).performClick();
        assertEquals("1/3", text(quiz, R.id.quesNoTextView));
        assertEquals("You see their name on your phone. You:", text(quiz, R.id.quesTextView));
        assertEquals(first, options(quiz));
        assertTrue(answer(quiz, 1, 1, 0).endsWith("You like them a lot, and it may grow into love."));
    }

    @Test
    public void countingRulesPickTheResult() throws Exception {
        // Up to three options: a tie takes the extra answer, option count + 1 when there are more
        // answers than options, else option 3.
        assertTrue(answer(openQuiz(1), 0, 1, 2).endsWith("Your heart is still making up its mind."));
        // Category 5 with 2, 0 and 1 is also one answer for each option.
        assertTrue(answer(openQuiz(5), 2, 0, 1).endsWith("Not ready yet, and that is fine."));
        // More than three options: the most chosen wins; with single votes only, the last one.
        assertTrue(answer(openQuiz(2), 1, 1, 0).endsWith("The Adventurer: love is a journey for you."));
        // Options 0, 2 and 3 are chosen once each, so the last one, 3, decides.
        assertTrue(answer(openQuiz(2), 0, 2, 3).endsWith("The Creative: your love comes with a personal touch."));
    }

    @Test
    public void staleDatabaseIsReplacedByTheBundledOne() throws Exception {
        // The test puts a database file where the app looks for it, holding one old quiz, before
        // the list opens.
        File stale = RuntimeEnvironment.getApplication().getDatabasePath("truelove.db");
        stale.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(stale, null);
        db.execSQL("create table truelovequiz(qid integer, qname text, noopt integer, desc text)");
        db.execSQL("insert into truelovequiz values(1, 'Old quiz', 3, 'old')");
        db.close();
        // The list still shows all six categories, so the app used the bundled data and not the
        // stale file.
        assertEquals(NAMES.size(), list(openList()).getAdapter().getItemCount());
    }
}
