/*
 * Searches the questions of one category chosen in a spinner, using a filter chosen in a second
 * spinner, and lists the matches. The search button shows a modal progress dialog and starts a
 * thread. That thread only posts the work to the handler created in onCreate, so the query, the
 * display and the dismissal all run on the thread that created the activity. Tapping a result
 * hands the whole result list to AppUtils.questions and opens TestActivity in review mode at that
 * question.
 */
package com.bridemex.drivingtest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

/**
 * SearchActivity provides to basic search question feature based on filter and content.
 */

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public Handler handler;
	ArrayList<Question> results;

	ListView resultList;
	TextView resultText;
	QuestionListAdapter resultAdapter; 

	ProgressDialog progressDialog;
	
	Spinner topicSpinner;
	Spinner filterSpinner;
	
	Button searchButton;

    /**
     * Reuses the same list object across searches, so a list already handed to AppUtils.questions
     * is cleared and refilled by the next search.
     */
    public void runSearch() {
        if (results != null)
            results.clear();
        else
            results = new ArrayList<Question>();

        // Reloads the categories and picks one by the spinner's position, which relies on the same
        // order used to fill the spinner in onCreate.
        CategoryStat category  = TestRepository.loadCategories(
                AppUtils.category, this).get(topicSpinner.getSelectedItemPosition());
        // The filter is the index of the chosen entry in the filter_spinner_values array.
        int filter = filterSpinner.getSelectedItemPosition();
        TestRepository.loadCategoryQuestions(this, category, filter, results);
    }

	// Runnable task for the search task
	Runnable searchTask = new Runnable() {
		@Override
		public void run() {
			// The handler belongs to the thread that ran onCreate, so the posted work runs there
			// and not on the new thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					runSearch();
					showResults();
					progressDialog.dismiss();
				}
			});
		}
	};
	
	public void startSearch() {
		progressDialog = ProgressDialog.show(this, getString(R.string.loading), 
				getString(R.string.please_wait), true, false);
		
    	new Thread(searchTask).start();
	}

	public void showResults() {
		
		if(!results.isEmpty()) {
			resultAdapter.setQuestions(results);
			resultList.setSelection(0);
			// Picks the plural form for the count and then formats the same count into it.
			String text = getResources().getQuantityString( R.plurals.result_question, results.size());
			resultText.setText(String.format(text, results.size()));
		} else {
			// Empties the list before the no-results message, so earlier results are not left on
			// screen.
			resultAdapter.setQuestions(null);
			AppUtils.showMessage(this, getString(R.string.attention),
				getString(R.string.no_search_results), getString(R.string.ok));
			resultText.setText(null);
		}    		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.searchq);//Set up main/search view activity
		handler = new Handler();
	      
		//Populate spinners with categorys
		topicSpinner = (Spinner)findViewById(R.id.topic_spinner);
        ArrayList<CategoryStat> categories = TestRepository.loadCategories(AppUtils.category, this);
        ArrayAdapter<String> topicAdapter = new ArrayAdapter<>(this, R.layout.app_spinner_item);
        
        topicAdapter.setDropDownViewResource(R.layout.app_spinner_dropdown_item);

        for(CategoryStat stat: categories){
        	topicAdapter.add(stat.title);
        }
        topicSpinner.setAdapter(topicAdapter);
        
        //Spinner for filter
        filterSpinner = (Spinner)findViewById(R.id.filter_spinner);
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this,
                R.array.filter_spinner_values, R.layout.app_spinner_item);
        filterAdapter.setDropDownViewResource(R.layout.app_spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);
	      
	    //Initialize search_list and text view
        resultText = (TextView)findViewById(R.id.search_result_text);
		searchButton = (Button)findViewById(R.id.btSearchQ);
		resultList = (ListView)findViewById(R.id.QuestResults);
		resultList.setOnItemClickListener(this);

        // Adapter for the results list
		resultAdapter = new QuestionListAdapter(this);
		resultList.setAdapter(resultAdapter);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		//Populate question list
		AppUtils.questions = results;
		
		SoundEffects.playSound(R.raw.click, this);

		//Sending question index and mode 0
		Intent intent = new Intent(this, TestActivity.class);
		// position indexes results, the list now held in AppUtils.questions.
		intent.putExtra("Question", position);
		intent.putExtra("Mode", TestActivity.REVIEW_MODE);
		intent.putExtra("ReviewFromSearch", true);
		startActivityForResult(intent, 0);
	}
}
