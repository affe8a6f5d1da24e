/*
 * Drives the exam and question screens under Robolectric, starting from the main menu. takeExam
 * taps the mock exam button, answers all 45 questions through answer, flags the question at index
 * 3 and finishes through throughTheFlaggedPass, returning the result screen. The scoring check
 * then reads the stored statistics from the app's SQLite file and opens a wrong answer in review.
 * Other checks call TestRepository directly with questions built by question, covering the pass
 * thresholds and exact-match answer checking. The last check runs a two-question practice set up
 * through the shared AppUtils.questions list.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class MockExamTest extends AppTest {

    /** Picks the question's answers: the right ones, or as many with one wrong among them. */
    static void answer(TestActivity test, boolean right) {
        // Works on the question now on screen, building the list of option indexes to tap.
        Question q = test.questions.get(test.questionIndex);
        ArrayList<Integer> picks = new ArrayList<>();
        // When right is false, the picks.isEmpty() condition stops this loop after the first
        // incorrect option; when right is true it adds nothing.
        for (int i = 0; i < q.options.size() && !right && picks.isEmpty(); i++)
            if (!q.options.get(i).correct) picks.add(i);
        // Tops the picks up with correct options until there are correctCount of them, so a wrong
        // answer still has the expected number of picks. For example, correct flags 0,1,1 with
        // correctCount 2 and right false give picks 0 then 1: one wrong and one right.
        for (int i = 0; i < q.options.size() && picks.size() < q.correctCount; i++)
            if (q.options.get(i).correct) picks.add(i);
        // Row 0 of the answer list is the question text, so option i sits at list position i + 1.
        for (int i : picks)
            test.listView.performItemClick(null, i + 1, i + 1);
    }

    /** Answers the whole exam from the menu, wrong where wrongGeneral says, flagging question 3. */
    static TestResultActivity takeExam(main menu, int wrongGeneral) {
        menu.findViewById(R.id.Bt_Mock).performClick();
        TestActivity test = next(menu, TestActivity.class);
        // The mock exam button opens the question screen in mode 1 with 45 questions, starting in
        // the general knowledge section.
        assertEquals(1, test.mode);
        assertEquals(45, test.questions.size());
        assertTrue(text(test, R.id.lblSection).startsWith("General knowledge - Ref. 1."));
        assertEquals(View.VISIBLE, test.findViewById(R.id.lblSection).getVisibility());
        // Each turn checks that the screen has moved on by itself to question i and shows the
        // 1-based counter; index 0 shows "Question 1 of 45".
        for (int i = 0; i < 45; i++) {
            assertEquals(i, test.questionIndex);
            assertEquals("Question " + (i + 1) + " of 45", ((TextView) test.findViewById(R.id.lblMark)).getText().toString());
            // Flags index 3 before answering it, so the flagged pass must come back to it;
            // throughTheFlaggedPass is called with that same index.
            if (i == 3) test.findViewById(R.id.bt_flag).performClick();
            if (i == 5 && wrongGeneral == 0) save(test, "mock-exam-question");
            // The first wrongGeneral questions are answered wrong. The first 15 are general
            // knowledge, so 4 gives 11 of 15 and leaves the road score full.
            answer(test, i >= wrongGeneral);
            // The screen moves to the next question after a short delay, which idleFor lets run
            // before the next turn checks questionIndex.
            idleFor(50);
        }
        return throughTheFlaggedPass(test, 3);
    }

    /** After the last answer: the flagged pass shows the one flagged question, then the result. */
    static TestResultActivity throughTheFlaggedPass(TestActivity test, int flagged) {
        // Next after the last answer enters mode 3 at the flagged question instead of going to the
        // result, and a second Next ends the pass. This helper fits only a run with exactly one
        // flagged question.
        test.nextButton.performClick();
        assertEquals(3, test.mode);
        assertEquals(flagged, test.questionIndex);
        test.nextButton.performClick();
        return next(test, TestResultActivity.class);
    }

    /**
     * Reads a TextView's text by id; the practice checks use it too.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void examFromTheMenuIsScoredStoredAndReviewed() {
        main menu = Robolectric.buildActivity(main.class).setup().get();

        // Two exams run on the same menu: the first all right, the second with four general
        // questions wrong, which fails even with 30 of 30 on the road.
        TestResultActivity passed = takeExam(menu, 0);
        assertEquals("PASSED", text(passed, R.id.lblResultado));
        assertEquals("15 of 15", text(passed, R.id.lblGeneralScore));
        assertEquals("30 of 30", text(passed, R.id.lblRoadScore));

        TestResultActivity failed = takeExam(menu, 4);
        assertEquals("FAILED", text(failed, R.id.lblResultado));
        assertEquals("11 of 15", text(failed, R.id.lblGeneralScore));
        assertEquals("30 of 30", text(failed, R.id.lblRoadScore));

        // Each exam stores one StatsTestRandom row, read in ID order, holding its mistake count
        // and a pass flag: 0 and 1 for the passed run, 4 and 0 for the failed one.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(menu.getFilesDir() + "/databases/database.db", null, 0);
        Cursor c = db.rawQuery("SELECT Fallos, Aprobado FROM StatsTestRandom ORDER BY ID", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.moveToNext();
        assertEquals(4, c.getInt(0));
        assertEquals(0, c.getInt(1));
        // Per-question totals add up over both runs: 2 × 45 = 90 attempts, and 90 - 4 = 86 right
        // answers.
        c = db.rawQuery("SELECT sum(N_Intentos), sum(N_Aciertos) FROM Questions", null);
        c.moveToFirst();
        assertEquals(90, c.getInt(0));
        assertEquals(86, c.getInt(1));

        // The wrong tab lists the four wrong answers; a row opens the question in review.
        ((android.view.ViewGroup) failed.findViewById(R.id.tabs)).getChildAt(1).performClick();
        ListView results = failed.findViewById(R.id.listResult);
        assertEquals(4, results.getAdapter().getCount());
        // The first row of the wrong list is question index 0, and it opens in mode 0, the review.
        results.performItemClick(null, 0, 0);
        TestActivity review = next(failed, TestActivity.class);
        assertEquals(0, review.mode);
        assertEquals(0, review.questionIndex);
        review.listView.measure(0, 0);
        review.listView.layout(0, 0, 720, 2000);
        Question q = review.questions.get(0);
        // In review, every correct option row is green whether picked or not, and a picked
        // incorrect option is red; other rows are not checked.
        for (int i = 0; i < q.options.size(); i++) {
            View row = review.listView.getAdapter().getView(i + 1, null, review.listView);
            int background = shadowOf(row.findViewById(R.id.backCell).getBackground()).getCreatedFromResId();
            if (q.options.get(i).correct) assertEquals(R.drawable.greengradient, background);
            else if (q.options.get(i).selected) assertEquals(R.drawable.redgradient, background);
        }

        // Back asks before leaving a result; review closes at once.
        failed.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        review.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(review.isFinishing());
    }

    @Test
    public void examPassesWithTwelveGeneralAndTwentyNineRoadAnswersRight() {
        BaseActivity a = activity();
        // Each case gives correct general answers, correct road answers, and 1 when a pass is
        // expected. 12 and 29 pass, while one fewer in either section fails even with the other
        // section full.
        for (int[] c : new int[][] {{12, 29, 1}, {11, 30, 0}, {15, 28, 0}}) {
            TestRepository.startRandomExam(a);
            ArrayList<Question> questions = AppUtils.questions;
            for (int i = 0; i < 45; i++) {
                // Indexes 0 to 14 are general knowledge and 15 to 44 road, so a question is right
                // while its index within its section is below that section's count.
                boolean right = i < 15 ? i < c[0] : i - 15 < c[1];
                // A right question selects exactly its correct options and a wrong one exactly its
                // incorrect options, so no answer is half right.
                for (ParcelableOptions o : questions.get(i).options) o.selected = right == o.correct;
            }
            TestScore score = TestRepository.evaluateExam(questions, "C", a);
            assertEquals(c[0], score.correctGeneral);
            assertEquals(c[1], score.correctRoad);
            // For example, 12 and 29 right leave 45 - 41 = 4 mistakes.
            assertEquals(45 - c[0] - c[1], score.mistakes);
            assertEquals(c[2] == 1, score.passed);
        }
    }

    /**
     * Builds a question with id 1 whose option i is correct when mask has '1' at i, and selected
     * when picks has '1' there. picks must be at least as long as mask.
     */
    static Question question(String mask, String picks) {
        Question q = new Question();
        q.id = 1;
        for (int i = 0; i < mask.length(); i++) {
            ParcelableOptions o = new ParcelableOptions();
            o.text = "Answer " + i + ".";
            o.correct = mask.charAt(i) == '1';
            o.selected = picks.charAt(i) == '1';
            q.options.add(o);
        }
        return q;
    }

    @Test
    public void anAnswerIsRightOnlyWithExactlyTheRightOptions() {
        BaseActivity a = activity();
        // An answer is right only when the selected options match the correct ones exactly; a
        // missing correct pick or an extra wrong one fails it.
        assertTrue(TestRepository.checkAnswer(question("010", "010"), a));
        assertFalse(TestRepository.checkAnswer(question("010", "100"), a));
        assertTrue(TestRepository.checkAnswer(question("011", "011"), a));
        assertFalse(TestRepository.checkAnswer(question("011", "010"), a));
        assertFalse(TestRepository.checkAnswer(question("011", "110"), a));
        // The second check uses a separate Question with the same id, and q keeps its own result:
        // correct, one attempt and a score of 1.
        Question q = question("100", "100");
        TestRepository.checkAnswer(q, a);
        TestRepository.checkAnswer(question("100", "000"), a);
        assertTrue(q.correct);
        assertEquals(1, q.attempts);
        assertEquals(1f, q.score, 0);
    }

    @Test
    public void pickingFollowsTheNumberOfRightAnswers() {
        BaseActivity a = activity();
        // Replaces the shared question list with two built questions before TestActivity starts in
        // mode 2 at index 0 and shows them.
        AppUtils.questions = new ArrayList<>();
        AppUtils.questions.add(question("010", "000"));
        AppUtils.questions.get(0).correctCount = 1;
        AppUtils.questions.add(question("011", "000"));
        AppUtils.questions.get(1).correctCount = 2;
        AppUtils.questions.get(1).image = "question1.png";
        AppUtils.questions.get(1).options.get(0).text = "$Sign1.png";
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                new android.content.Intent(a, TestActivity.class).putExtra("Mode", 2).putExtra("Question", 0)).setup().get();

        // Next with nothing picked opens an "Incomplete" dialog instead of moving on.
        test.nextButton.performClick();
        assertEquals("Incomplete", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The info dialog derives its figures from these counters: 4 attempts and 3 right give 1
        // failed and 3 / 4 = 75%.
        AppUtils.questions.get(0).attempts = 4;
        AppUtils.questions.get(0).correctAnswers = 3;
        test.findViewById(R.id.bt_info).performClick();
        assertEquals("Question answered 4 times\nPassed: 3\nFailed: 1\nSuccess rate: 75%",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        test.findViewById(R.id.bt_explanation).performClick();
        assertEquals("Explanation", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // With one correct answer, the second pick replaces the first. That pick alone advances to
        // index 1 once the delay has run.
        test.listView.performItemClick(null, 1, 1);
        test.listView.performItemClick(null, 2, 2);
        assertFalse(test.questions.get(0).options.get(0).selected);
        assertTrue(test.questions.get(0).options.get(1).selected);
        idleFor(50);
        assertEquals(1, test.questionIndex);

        // Two right answers: a third pick drops the first; an image answer shows its drawable.
        test.listView.performItemClick(null, 1, 1);
        test.listView.performItemClick(null, 2, 2);
        test.listView.performItemClick(null, 3, 3);
        Question q = test.questions.get(1);
        assertFalse(q.options.get(0).selected);
        assertTrue(q.options.get(1).selected && q.options.get(2).selected);
        // An option text starting with $ is shown as an image: the row hides its text and shows
        // the drawable, here R.drawable.sign1 for "$Sign1.png".
        View row = test.listView.getAdapter().getView(1, null, test.listView);
        assertEquals(View.GONE, row.findViewById(R.id.LST_TITLE_QUESTION).getVisibility());
        assertEquals(R.drawable.sign1, shadowOf(((android.widget.ImageView) row.findViewById(R.id.ImageCenter)).getDrawable()).getCreatedFromResId());

        // The question's image opens the zoom screen, and a tap closes it.
        assertEquals(View.VISIBLE, test.findViewById(R.id.layoutImage).getVisibility());
        View image = test.findViewById(R.id.imageQuestion);
        // A touch-down on the question image opens ImageZoomActivity with the question's image
        // name.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ImageZoomActivity zoom = next(test, ImageZoomActivity.class);
        assertEquals("question1.png", zoom.imageName);
        zoom.findViewById(R.id.IMG_ZOOM).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(zoom.isFinishing());
    }
}
