/*
 * Covers practice runs. Topics are ticked in CategoriesActivity, and startPractice either offers
 * sizes or starts loading at once. TestActivity is then built from the intent the topics screen
 * starts, which awaitStarted polls for until it appears. Answers go through MockExamTest.answer,
 * and the score is read from TestResultActivity. Some checks call TestRepository directly to see
 * how a requested count is spread over ticked topics, and the static CategoriesActivity.categories
 * list is read for progress or replaced to feed startPractice.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class PracticeTest extends AppTest {

    static Intent awaitStarted(android.app.Activity from) {
        // A one-slot array, because the lambda cannot assign a local variable; it holds the intent
        // once getNextStartedActivity returns one.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void practiceOfTwoTopicsIsScoredAndShowsInTheirProgress() throws Exception {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        menu.findViewById(R.id.Bt_Practice).performClick();
        // The topics screen is built from the intent the menu started. It is kept as a controller
        // so it can be recreated and later paused and resumed.
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        CategoriesActivity topics = controller.get();
        ListView list = topics.findViewById(R.id.listCategories);
        assertEquals(7, list.getAdapter().getCount());
        // List positions 1 and 2 are the topics with ids 2 and 3, as the progress check below
        // reads them.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);

        // Recreating the screen must keep both ticks.
        controller.recreate();
        topics = controller.get();
        list = topics.findViewById(R.id.listCategories);
        assertTrue(list.isItemChecked(1) && list.isItemChecked(2));
        save(topics, "practice-topics");

        topics.findViewById(R.id.startPractice).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Together the two topics hold between 11 and 20 questions, so ten is the only size
        // offered.
        assertEquals(Arrays.asList("10 questions"), Arrays.asList(shadowOf(sizes).getItems()));
        shadowOf(sizes).clickOnItem(0);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, awaitStarted(topics)).setup().get();
        assertEquals(2, test.mode);
        assertEquals(10, test.questions.size());
        for (int i = 0; i < 10; i++) {
            // The first seven questions are answered right and the last three wrong.
            MockExamTest.answer(test, i < 7);
            idleFor(50);
        }
        // The score menu item asks first; its negative button ends the practice and opens the
        // result, 7 of 10 or 70%.
        test.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_opc_score));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        TestResultActivity result = next(test, TestResultActivity.class);
        assertEquals("70%", MockExamTest.text(result, R.id.lblPercent));
        assertEquals("7 of 10", MockExamTest.text(result, R.id.lblPracticeScore));

        // Pausing and resuming reloads CategoriesActivity.categories. progress is a percentage of
        // each topic's total, so progress × total / 100 turns it back into a count of right
        // answers.
        controller.pause().resume();
        int done = 0;
        for (CategoryStat stat : CategoriesActivity.categories) {
            if (stat.id == 2 || stat.id == 3) done += Math.round(stat.progress * stat.total / 100);
            else assertEquals(0f, stat.progress, 0);
        }
        assertEquals(7, done);
        // The overall bar is 7 × 100 / 54 in integer division, which is 12.
        assertEquals(7 * 100 / 54, ((ProgressBar) topics.findViewById(R.id.LST_COMPLETED_BAR)).getProgress());
    }

    @Test
    public void aPracticeWithAFlaggedQuestionIsScoredAsAPractice() {
        CategoriesActivity topics = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        ((ListView) topics.findViewById(R.id.listCategories)).performItemClick(null, 1, 1);
        topics.findViewById(R.id.startPractice).performClick();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, awaitStarted(topics)).setup().get();
        // One topic gives seven questions, fewer than ten, so no size dialog appears and the
        // practice starts at once.
        assertEquals(7, test.questions.size());
        for (int i = 0; i < 7; i++) {
            if (i == 2) test.findViewById(R.id.bt_flag).performClick();
            // Index 2 is flagged and index 4 answered wrong, giving 6 of 7. That shows as 85%
            // because 600 / 7 = 85.7 is cut, not rounded.
            MockExamTest.answer(test, i != 4);
            idleFor(50);
        }
        TestResultActivity result = MockExamTest.throughTheFlaggedPass(test, 2);
        assertEquals("85%", MockExamTest.text(result, R.id.lblPercent));
        assertEquals("6 of 7", MockExamTest.text(result, R.id.lblPracticeScore));
    }

    @Test
    public void theFlaggedPassVisitsEachFlaggedQuestionThroughARotationAndAFlagRemoved() {
        CategoriesActivity topics = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        ((ListView) topics.findViewById(R.id.listCategories)).performItemClick(null, 1, 1);
        topics.findViewById(R.id.startPractice).performClick();
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, awaitStarted(topics)).setup();
        TestActivity test = controller.get();
        for (int i = 0; i < 7; i++) {
            // Flags four questions, so the flagged pass visits indexes 1, 3, 5 and 6 in that
            // order.
            if (i == 1 || i == 3 || i == 5 || i == 6) test.findViewById(R.id.bt_flag).performClick();
            MockExamTest.answer(test, true);
            idleFor(50);
        }
        test.nextButton.performClick();
        assertEquals(1, test.questionIndex);
        test.nextButton.performClick();
        assertEquals(3, test.questionIndex);

        // Recreating the question screen mid-pass keeps mode 3 and the current index.
        controller.recreate();
        test = controller.get();
        assertEquals(3, test.mode);
        assertEquals(3, test.questionIndex);
        test.nextButton.performClick();
        assertEquals(5, test.questionIndex);
        // Unflagging question 5 while on it does not stop Next from going on to 6, the last
        // flagged one.
        test.findViewById(R.id.bt_flag).performClick();
        test.nextButton.performClick();
        assertEquals(6, test.questionIndex);
        test.nextButton.performClick();
        assertEquals("100%", MockExamTest.text(next(test, TestResultActivity.class), R.id.lblPercent));
    }

    @Test
    public void sizesBelowTheTotalAreOfferedAboveTen() {
        CategoriesActivity topics = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // For a total of 10 nothing is offered and a ProgressDialog shows as loading starts. Above
        // 10, each multiple of ten below the total is offered: 21 gives 10 and 20, while 20 gives
        // only 10.
        int[] totals = {10, 11, 20, 21, 30, 31};
        String[][] offered = {null, {"10 questions"}, {"10 questions"}, {"10 questions", "20 questions"},
                {"10 questions", "20 questions"}, {"10 questions", "20 questions", "30 questions"}};
        for (int i = 0; i < totals.length; i++) {
            CategoryStat stat = new CategoryStat();
            stat.total = totals[i];
            stat.selected = true;
            // startPractice reads the static list, so each case puts in place one selected stat
            // with the wanted total.
            CategoriesActivity.categories = new ArrayList<>(Arrays.asList(stat));
            topics.startPractice();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (offered[i] == null) assertTrue(dialog instanceof ProgressDialog);
            else assertEquals(Arrays.asList(offered[i]), Arrays.asList(shadowOf((AlertDialog) dialog).getItems()));
            dialog.dismiss();
        }
        // With no topic ticked, a message asks for at least one.
        CategoriesActivity.categories = new ArrayList<>();
        topics.startPractice();
        assertEquals("Select at least one topic.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void questionsAreSpreadOverTheTickedTopics() throws Exception {
        BaseActivity a = activity();
        ArrayList<CategoryStat> categories = TestRepository.loadCategories("C", a);
        categories.get(0).selected = true;
        categories.get(1).selected = true;
        categories.get(2).selected = true;
        // Caps the second topic at 2 questions. Asking for 11 over three ticked topics then gives
        // 5, 2 and 4, and the unticked fourth gives none.
        categories.get(1).total = 2;
        TestRepository.loadTestQuestions(categories, "C", 11, false, a);
        assertEquals(5, categories.get(0).questionsToLoad);
        assertEquals(2, categories.get(1).questionsToLoad);
        assertEquals(4, categories.get(2).questionsToLoad);
        assertEquals(0, categories.get(3).questionsToLoad);
        assertEquals(11, AppUtils.questions.size());
        int[] perTopic = new int[8];
        // Question.category is one more than the topic's index in categories, so the topic at
        // index 0 is counted under category 1.
        for (Question q : AppUtils.questions) perTopic[q.category]++;
        assertEquals(Arrays.toString(new int[] {0, 5, 2, 4, 0, 0, 0, 0}), Arrays.toString(perTopic));

        // More than the ticked topics hold: what they have, without waiting for more.
        Thread load = new Thread(() -> TestRepository.loadTestQuestions(categories, "C", 30, false, a));
        // The load runs on a daemon thread that is joined for at most five seconds, so a load that
        // keeps waiting for questions fails the isAlive check without holding the JVM open.
        load.setDaemon(true);
        load.start();
        load.join(5000);
        assertFalse(load.isAlive());
        // Asking for 30 returns all that the ticked topics hold: 16 in the first, the capped 2 in
        // the second and 7 in the third.
        assertEquals(16 + 2 + 7, AppUtils.questions.size());
    }

    @Test
    public void aLockedTopicOpensTheFullVersionUntilPro() {
        CategoriesActivity topics = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        ListView list = topics.findViewById(R.id.listCategories);
        // In the free version, position 6 (the seventh topic) is locked: a tap leaves it unticked
        // and opens GoProActivity. After setProUpgrade the same tap ticks it and opens nothing.
        list.performItemClick(null, 6, 6);
        assertFalse(list.isItemChecked(6));
        assertFalse(CategoriesActivity.categories.get(6).selected);
        assertEquals(GoProActivity.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());

        AppUtils.setProUpgrade(topics, true);
        list.performItemClick(null, 6, 6);
        assertTrue(list.isItemChecked(6));
        assertNull(shadowOf(topics).getNextStartedActivity());
    }
}
