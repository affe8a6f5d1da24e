/*
 * Checks the question search. storeAnswers first records one wrong and two right answers in topic
 * 1 through TestRepository.countCorrect. search then sets the topic and filter spinners, taps
 * search and waits for the progress dialog to close before results are read. The results list and
 * its count text are compared with what was stored, and a result row opens its question in review.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class SearchTest extends AppTest {

    /** Answers the first questions of topic 1: one wrong, then two right. */
    static void storeAnswers(BaseActivity a) {
        ArrayList<Question> questions = new ArrayList<>();
        // Loads the first three questions of the first topic in the list that loadCategories
        // returns.
        TestRepository.loadQuestions(a, "C", TestRepository.loadCategories("C", a).get(0), null, 3, 0, questions, 0);
        for (int i = 0; i < 3; i++)
            for (ParcelableOptions o : questions.get(i).options) o.selected = (i != 0) == o.correct;
        TestRepository.countCorrect(questions, a);
    }

    static SearchActivity search(SearchActivity screen, int topic, int filter) throws InterruptedException {
        ((Spinner) screen.findViewById(R.id.topic_spinner)).setSelection(topic);
        ((Spinner) screen.findViewById(R.id.filter_spinner)).setSelection(filter);
        screen.findViewById(R.id.btSearchQ).performClick();
        // Polls until the search has finished, so results are only read after that.
        await(() -> !screen.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void searchListsTheTopicsQuestionsAndOpensOne() throws Exception {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        storeAnswers(menu);
        menu.findViewById(R.id.Bt_Search).performClick();
        SearchActivity screen = search(next(menu, SearchActivity.class), 0, 0);
        save(screen, "search");
        ListView list = screen.findViewById(R.id.QuestResults);
        // Topic 1 holds 16 questions, and the count text agrees.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("16 questions", ((TextView) screen.findViewById(R.id.search_result_text)).getText().toString());

        // Row 5 opens TestActivity in review mode at index 5, where row 0 of its list shows that
        // result's question text.
        list.performItemClick(null, 5, 5);
        TestActivity review = next(screen, TestActivity.class);
        assertEquals(0, review.mode);
        assertEquals(5, review.questionIndex);
        assertEquals(screen.results.get(5).text,
                ((TextView) review.listView.getAdapter().getView(0, null, review.listView)).getText().toString());
    }

    @Test
    public void eachFilterGivesItsQuestions() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        storeAnswers(screen);
        // Filter 1 gives the one failed question, and filter 2 the 13 never attempted (16 - 3).
        // Topic spinner index 2 gives the seven questions of category 3.
        search(screen, 0, 1);
        assertEquals(1, screen.results.size());
        assertEquals(0, screen.results.get(0).correctAnswers);
        assertEquals("1 question", ((TextView) screen.findViewById(R.id.search_result_text)).getText().toString());
        search(screen, 0, 2);
        assertEquals(13, screen.results.size());
        for (Question q : screen.results) assertEquals(0, q.attempts);
        search(screen, 2, 0);
        assertEquals(7, screen.results.size());
        for (Question q : screen.results) assertEquals(3, q.category);
    }

    @Test
    public void noMatchSaysSoAndClearsTheCount() throws Exception {
        SearchActivity screen = search(Robolectric.buildActivity(SearchActivity.class).setup().get(), 0, 0);
        // No answers are stored here, so topic spinner index 1 with filter 1 matches nothing. A
        // dialog says so, and the count text and list from the earlier search are cleared.
        search(screen, 1, 1);
        assertTrue(screen.results.isEmpty());
        assertEquals("No questions match this search.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.search_result_text)).getText().toString());
        assertEquals(0, ((ListView) screen.findViewById(R.id.QuestResults)).getAdapter().getCount());
    }
}
