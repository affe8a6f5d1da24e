/*
 * Result screen shown after a test: it scores the answered questions, shows a pass or fail verdict
 * for mock and flagged exams or a percentage for practice, and lists the questions under all,
 * wrong and right tabs. On first creation the score is computed from the shared question list
 * inside one database transaction; on recreation every value comes back from the saved bundle
 * instead. Tapping a row reopens the test screen in review mode at that question's position in the
 * full list, and the back key asks for confirmation before closing.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AdsManager;

import com.bridemex.drivingtest.ui.QuestionRowView;
import com.bridemex.drivingtest.ui.SimpleTabWidget;
import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

public class TestResultActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Set in onCreate to the latest instance of this screen.
	 */
	public static TestResultActivity current;

	private class ResultAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<Question> items;
		
		public ResultAdapter(Context contexto)
		{
			context = contexto;
			items = new ArrayList<Question>();
		}
		
		/**
		 * Rebuilds the visible rows from the full list: filter 1 keeps wrong answers, 2 keeps
		 * right ones, and any other value keeps all. For example, with answers right, wrong,
		 * right, filter 1 shows only the second question and sets its index to 1.
		 */
		public void applyFilter(int filter)
		{
			items.clear();
			for (int i = 0; i < questions.size(); i++)
			{
				Question pregunta = questions.get(i);
				if (filter == FILTRO_CORRECTAS && !pregunta.correct)
					continue;
				if (filter == FILTRO_INCORRECTAS && pregunta.correct)
					continue;
				// Stores the position in the full list on the shared question object, and
				// onItemClick passes it on so review opens the right question whatever filter is
				// active.
				pregunta.index = i;
				items.add(pregunta);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			if (items != null)
				return items.size();
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vista = null;
			
			if (convertView == null)
				vista = new QuestionRowView(context);
			else
				vista = (QuestionRowView)convertView;
			
			Question pregunta = (Question)getItem(position);
			((QuestionRowView)vista).bind(pregunta, 2);			

			return vista;
		}
	}
	
	// Índices de las pestañas: todas, incorrectas, correctas
	private static final int FILTRO_INCORRECTAS = 1;
	private static final int FILTRO_CORRECTAS = 2;
	
	ImageView resultImage;
	TextView generalScoreView;
	TextView practiceScoreView;
	TextView percentView;
	TextView percentTitleView;
	TextView generalTitleView;
	TextView roadScoreView;
	TextView roadTitleView;
	TextView resultView;	
	SimpleTabWidget tabWidget;
	
	ListView resultList;
	ResultAdapter resultAdapter;
	
	// Pasados como parámetros
	int mode;
	TestScore score;
	public ArrayList<Question> questions;
	
	/**
	 * Current tab index, reused as the filter value and saved across recreation.
	 */
	int filter;
	
	/**
	 * Keeps the interstitial from being shown again on later resumes once one has been shown.
	 */
	boolean interstitialShown = false;

	/**
	 * Muestra el resultado de aciertos
	 */
	private void showScores()
	{
		// Any mode other than mock or flagged counts as practice and shows only the percentage and
		// the correct count.
		if (mode != TestActivity.MOCK_MODE && mode != TestActivity.FLAGGED_MODE)
		{
			findViewById(R.id.result_mock_layout).setVisibility(View.GONE);
			
			percentView.setText((int)score.score + "%");
			practiceScoreView.setText(String.format(getString(R.string.result_test), score.correctTotal, questions.size()));
		}
		else
		{
			findViewById(R.id.result_practice_layout).setVisibility(View.GONE);
			
			generalScoreView.setText(String.format(getString(R.string.result_test), score.correctGeneral, 15));
			roadScoreView.setText(String.format(getString(R.string.result_test), score.correctRoad, 30));

			// The mock pass mark needs both sections: for example 12 of 15 general and 29 of 30
			// road passes, while 11 general fails even with 30 road.
			if (score.correctGeneral >= 12 && score.correctRoad >= 29)
			{
				resultView.setText(getString(R.string.test_pass));
				resultImage.setImageResource(R.drawable.right_green);
			}
			else
			{
				resultView.setText(getString(R.string.test_fail));
				resultImage.setImageResource(R.drawable.bad_red);
			}
		}
	}

	public void initViews()
	{
		percentTitleView = (TextView)findViewById(R.id.lblPercentTitle);
		percentView = (TextView)findViewById(R.id.lblPercent);
		practiceScoreView = (TextView)findViewById(R.id.lblPracticeScore);
		generalTitleView = (TextView)findViewById(R.id.lblGeneralTitle);
		generalScoreView = (TextView)findViewById(R.id.lblGeneralScore);
		roadTitleView = (TextView)findViewById(R.id.lblRoadTitle);
		roadScoreView = (TextView)findViewById(R.id.lblRoadScore);
		resultView = (TextView)findViewById(R.id.lblResultado);
		resultImage = (ImageView)findViewById(R.id.imageResult);

		tabWidget = (SimpleTabWidget)findViewById(R.id.tabs);
		tabWidget.setLayout(R.layout.app_tab_indicator);
		tabWidget.addTab(getString(R.string.tab_all));
		tabWidget.addTab(getString(R.string.tab_wrong));
		tabWidget.addTab(getString(R.string.tab_right));
		tabWidget.setOnTabChangedListener(new SimpleTabWidget.OnTabChangedListener() {
			@Override
			public void onTabChanged(int index) {
				// The tab index maps straight to the filter constants: 0 all, 1 wrong, 2 right.
				filter = index;
				resultAdapter.applyFilter(index);
				resultList.setSelection(0);

			}
		});
		
		resultList = (ListView)findViewById(R.id.listResult);
		resultList.setOnItemClickListener(this);
		resultAdapter = new ResultAdapter(this);
		resultList.setAdapter(resultAdapter);
		// Fills the list using the filter restored from saved state, or 0 on first creation.
		resultAdapter.applyFilter(filter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_result);
		current = this;

		if (savedInstanceState != null) 
		{
			mode = savedInstanceState.getInt("Mode");

			score = new TestScore();
			score.correctTotal = savedInstanceState.getInt("nCorrectas");
			score.correctGeneral = savedInstanceState.getInt("nCorrectasGeneral");
			score.correctRoad = savedInstanceState.getInt("nCorrectasSafety");
			score.score = savedInstanceState.getFloat("score");

			questions = savedInstanceState.getParcelableArrayList("List_Questions");
			// Puts the restored list back into the shared field that first creation reads from, so
			// both paths leave it pointing at the list shown here.
			AppUtils.questions = questions;

			filter = savedInstanceState.getInt("filter");
		}
		else
		{
			// Recibo desde la activity de pregunta
			Bundle extras = getIntent().getExtras();
			mode = extras.getInt("Mode");

			// Utilizo la lista original
			questions = AppUtils.questions;

			// Obtengo el acumulado de pregunta del usuario hasta ahora
			AppDatabase db = TestRepository.getDatabase(this);
			// Scoring runs between BEGIN and COMMIT so its database work is grouped in a single
			// transaction.
			db.rawQuery("BEGIN");
			if (mode != TestActivity.MOCK_MODE && mode != TestActivity.FLAGGED_MODE)
				score = TestRepository.countCorrect(questions, this);
			else
				score = TestRepository.evaluateExam(questions, AppUtils.category, this);
			db.rawQuery("COMMIT");
			filter = 0;
		}

		initViews();
		showScores();
		main.setPromotionPending(this, true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position is looked up in the filtered rows, not the full list, which is why the
		// stored index is what gets sent.
		Question pregunta = resultAdapter.items.get(position);

		Intent pantallaPractica = new Intent(TestResultActivity.this, TestActivity.class);
		pantallaPractica.putExtra("Question", pregunta.index);
		pantallaPractica.putExtra("Mode", TestActivity.REVIEW_MODE);
		startActivityForResult(pantallaPractica, 0);
	}

	/**
	 * Controlamos el botón de back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
            // The positive button reads no and only dismisses, while the negative button reads yes
            // and finishes the screen.
            AppUtils.showDialogWithButtons(TestResultActivity.this, getString(R.string.exit), getString(R.string.exit_confirm), getString(R.string.no), getString(R.string.yes), null,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					});
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Retried on each resume until showInterstitial reports that an ad was shown.
		if (!interstitialShown)
			interstitialShown = AdsManager.showInterstitial(getString(R.string.admob_interstitial_id));
	}
	
	/**
	 * Guarda el estado de la pantalla
	 * @param savedInstanceState
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// These keys must match the ones read in onCreate; nCorrectasSafety carries the road
		// score.
		savedInstanceState.putInt("Mode", mode);
		savedInstanceState.putInt("nCorrectas", score.correctTotal);
		savedInstanceState.putInt("nCorrectasGeneral",  score.correctGeneral);
		savedInstanceState.putInt("nCorrectasSafety", score.correctRoad);
		savedInstanceState.putFloat("score", score.score);
		savedInstanceState.putParcelableArrayList("List_Questions", questions);
		savedInstanceState.putInt("filter", filter);
		super.onSaveInstanceState(savedInstanceState);
	}
}
