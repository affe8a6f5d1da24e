/*
 * Robolectric tests of exam statistics for category "C": the stats screen's labels, graph and
 * topics tab, its empty state, and the counts TestRepository derives. storeExam saves one scored
 * exam and is shared with SettingsTest. openStats reaches the screen through the main menu, so
 * exams stored beforehand are the ones it shows.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StatsTest extends AppTest {

    static void storeExam(BaseActivity a, int mistakes, boolean passed) {
        TestScore score = new TestScore();
        score.mistakes = mistakes;
        score.passed = passed;
        TestRepository.saveTestStats("C", score, a);
    }

    static StatsActivity openStats() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        menu.findViewById(R.id.Bt_Stats).performClick();
        StatsActivity stats = next(menu, StatsActivity.class);
        idle();
        return stats;
    }

    @Test
    public void statsShowTheStoredExamsAndTheTopics() {
        BaseActivity a = activity();
        storeExam(a, 2, true);
        storeExam(a, 9, false);
        StatsActivity stats = openStats();
        save(stats, "stats-tests");
        assertEquals("2", ((TextView) stats.findViewById(R.id.lbl_test_taken)).getText().toString());
        assertEquals("1", ((TextView) stats.findViewById(R.id.lbl_test_passed)).getText().toString());
        // Two exams with one pass give 1 / 2 = 50.0%.
        assertEquals("50.0%", ((TextView) stats.findViewById(R.id.lbl_percent_passed)).getText().toString());
        StatsGraphView graph = (StatsGraphView) ((android.view.ViewGroup) stats.findViewById(R.id.TestGraph)).getChildAt(0);
        // There is one graph point per exam, in saving order, so the second point holds the 9
        // mistakes of the failed exam.
        assertEquals(2, graph.pointCount);
        assertEquals(9, graph.points.get(1).value);

        ((ViewPager) stats.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second page of the pager holds the topics list, which must have 6 entries.
        idle();
        save(stats, "stats-topics");
        ListView topics = stats.findViewById(R.id.listaStats);
        assertEquals(6, topics.getAdapter().getCount());
    }

    @Test
    public void withNoExamTheTestsTabSaysSo() {
        StatsActivity stats = openStats();
        // With no exam stored, the screen shows this dialog, and the percentage reads 0.0% rather
        // than failing on a division by zero.
        assertEquals("You have not taken any mock exam yet.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("0", ((TextView) stats.findViewById(R.id.lbl_test_taken)).getText().toString());
        assertEquals("0.0%", ((TextView) stats.findViewById(R.id.lbl_percent_passed)).getText().toString());
    }

    @Test
    public void testStatsCountThePassedExams() {
        BaseActivity a = activity();
        assertEquals(0, TestRepository.loadTestStats("C", a).results.size());
        storeExam(a, 1, true);
        storeExam(a, 7, false);
        storeExam(a, 0, true);
        TestStats stats = TestRepository.loadTestStats("C", a);
        assertEquals(3, stats.testsTaken);
        assertEquals(2, stats.testsPassed);
        // Two passes out of three give 200 / 3, about 66.667 percent, checked to within 0.001.
        assertEquals(200f / 3, stats.passPercent, 0.001);
        // Results keep their saving order, so index 1 is the exam with 7 mistakes.
        assertEquals(7, stats.results.get(1).mistakes);
        // Category "B" shares no results with "C".
        assertEquals(0, TestRepository.loadTestStats("B", a).testsTaken);
    }
}
