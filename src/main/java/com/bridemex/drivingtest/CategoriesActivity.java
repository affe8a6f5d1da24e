/*
 * Shows the driving-test categories as a checkable list, lets the user pick several and starts a
 * practice test over their questions. onCreate builds the list and registers a billing listener,
 * and onResume reloads the categories when flagged, then refreshes scores and the overall progress
 * bar. Checked ids are kept in selectedIds so they survive reloads and saved state, while each
 * CategoryStat's selected flag drives startPractice. startPractice totals the chosen questions,
 * may ask for a sample size, and then loads the questions on a background thread before opening
 * TestActivity in practice mode.
 */
package com.bridemex.drivingtest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.drivingtest.firebase.FirebaseTracker;
import com.bridemex.drivingtest.ui.AppProgressBar;
import com.bridemex.learnerstestfree.R;

import app.billing.BillingStore;

import java.util.ArrayList;

/**
 * Activity to display the topics/categories
 */

public class CategoriesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Replaced on every reloadCategories call, so the adapter, the click handler and the lock
	 * check all read whichever list was loaded last.
	 */
	public static ArrayList<CategoryStat> categories;
	/**
	 * Points at the most recently created instance; launchTest's background thread uses it as the
	 * context for loading questions and for the TestActivity intent.
	 */
	public static CategoriesActivity current = null;

    ListView listView;
    CategoryAdapter categoryAdapter;
    private int selectedQuestions;
    private ArrayList<Integer> selectedIds;
    /**
     * Set in onCreate and by reloadListener; onResume clears it before reloading, so one flag
     * causes at most one reload.
     */
    boolean needsReload;
    /**
     * Uses the selectedQuestions count set by startPractice or by the size dialog, so that value
     * must be chosen first. The progress dialog is modal and not cancelable, and it is dismissed
     * only after the test activity has been started.
     */
    public void launchTest() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), true, false);

        // Load the test questions in a background thread
        new Thread(new Runnable(){
            public void run(){
                // Loads the questions for the selected categories before the intent is built, so
                // they are in place when TestActivity opens.
                TestRepository.loadTestQuestions(categories, AppUtils.category, selectedQuestions, false, current);

                //Launch TEST activity
                //Passing question to start index and mode=2
                Intent intent = new Intent(current, TestActivity.class);
                intent.putExtra("Mode", TestActivity.PRACTICE_MODE);
                // Starts the test at the first question.
                intent.putExtra("Question", 0);

                startActivityForResult(intent, 0);

                progressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Categories with id 6 or below are free; any higher id stays locked unless the pro state is
     * 1. The position indexes the static categories list.
     */
    boolean isCategoryLocked(int position) {
        if (AppUtils.getProState() == 1 || categories.get(position).id <= 6) {
            return false;
        }
        return true;
    }

    public void startPractice() {
        SoundEffects.playSound(R.raw.click, this);

        // Sums up the total questions from all selected categories
        selectedQuestions = 0;
        CategoryStat stat;
        // Only flags set by onItemClick or restored in reloadCategories count here; e.g. two
        // checked categories of 30 and 45 questions give 75.
        for(int i = 0;i<categories.size();i++){
            stat = categories.get(i);
            if(stat.selected){
                selectedQuestions+=stat.total;
            }
        }

        // Nothing is checked, so the method warns and stops.
        if(selectedQuestions==0){
            AppUtils.showMessage(this, getString(R.string.attention),  getString(R.string.select_least_one),
                    getString(R.string.ok));
        } else if (selectedQuestions <= TestRepository.sampleSizes[0]) {
            // When the total does not exceed the first sample size, the test uses all selected
            // questions without asking.
            launchTest();
        } else {
            // Offers only sample sizes strictly below the selected total; e.g. with sizes 10, 20
            // and 40 and 25 selected questions, the dialog lists 10 and 20.
            ArrayList<Integer> sizes = new ArrayList<>();
            for (int quantity : TestRepository.sampleSizes) {
                if (quantity < selectedQuestions) {
                    sizes.add(quantity);
                }
            }

            String[] values = new String[sizes.size()];
            for (int i = 0 ; i < sizes.size() ; i++) {
                values[i] = getString(R.string.q_N, sizes.get(i));
            }

            AlertDialog dialog = new AlertDialog.Builder(this).
                    setTitle(getString(R.string.select_number_questions)).
                    setItems(values, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row index, in the same order as sizes.
                            selectedQuestions = sizes.get(which);
                            launchTest();
                        }
                    }).create();

            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.categorias);
        current = this;

        // Setup start button
        Button button = (Button) findViewById(R.id.startPractice);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPractice();
            }
        });

        // Setup list view
        listView = (ListView) findViewById(R.id.listCategories);
        listView.setOnItemClickListener(this);
        categoryAdapter = new CategoryAdapter();
        listView.setAdapter(categoryAdapter);

        // Reload the categories if coming back from the Purchase screen.
        // First execution is always true to load the categories.
        needsReload = true;

        // Reads the checked ids under the same key that onSaveInstanceState writes; a null list
        // means nothing has been checked yet.
        selectedIds = getLaunchArguments().getIntegerArrayList("selectedCategories");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        // Paired with removeListener in onDestroy.
        BillingStore.addListener(reloadListener);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        BillingStore.removeListener(reloadListener);
    }

    // Executed when clicking a category in the list
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // If category is locked, reset to unchecked and ask to buy upgrade
        if (isCategoryLocked(position)) {
            // The locked row is unchecked before its flag is read below, so the category ends up
            // unselected and its id is removed from selectedIds while the pro screen opens.
            listView.setItemChecked(position, false);
            FirebaseTracker.logEvent("click_unlock_category");
            AppUtils.openProActivity(this);
        }

        // Fetch category from list to change its flag
        CategoryStat category = categories.get(position);
        // The list view owns the check state, and the model flag mirrors it after each click.
        category.selected = listView.isItemChecked(position);

        // Record the changed categories- Add to the list or remove from it if not checked
        if(category.selected) {
			// Guards against duplicate ids when a row is checked again.
			if(!selectedIds.contains(category.id)){
				selectedIds.add(category.id);
			}
        } else {
			// The cast to Integer makes remove delete by value instead of by index.
			selectedIds.remove((Integer) category.id);
		}
	}

    // Reload categories without removing checked items
    public void reloadCategories() {
        // A new list starts with fresh flags, which are restored from selectedIds by id rather
        // than by position.
        categories = TestRepository.loadCategoriesFiltered(AppUtils.category, this, true);

        for (CategoryStat category : categories) {
            category.selected = selectedIds.contains(category.id);
        }
        categoryAdapter.setItems(categories);
    }



	@Override
	protected void onResume() {
		super.onResume();
        // Reload the categories if they were flagged for reload
        if (needsReload) {
            needsReload = false;
            reloadCategories();
        }

        // Scores of the current list are refreshed on every resume, not only after a reload.
        TestRepository.updateAllScores(AppUtils.category, categories, this);

        // Update progress bar
        int totalQuestions = 0;
        float completeQuestions = 0;

        for(CategoryStat stat: categories) {
            totalQuestions += stat.total;
            // progress is a percentage, so each category adds its completed question count; e.g.
            // 50 questions at 40% and 50 at 100% give 20 + 50 = 70 of 100, shown as 70.
            completeQuestions += stat.progress*stat.total/100.0;
        }
        AppProgressBar progress = (AppProgressBar) findViewById(R.id.LST_COMPLETED_BAR);
        progress.setProgress((int)(completeQuestions*100 / totalQuestions));

		// Redraws the rows so the new progress values appear.
		categoryAdapter.notifyDataSetChanged();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		outState.putIntegerArrayList("selectedCategories", selectedIds);
    }



	/**
	 * Holds the list given to setItems, reads CategoryStat fields for each row and asks
	 * isCategoryLocked for the lock image.
	 */
	private	class CategoryAdapter extends BaseAdapter
	{
		private ArrayList<CategoryStat>	items;
		private LayoutInflater inflater;

		//Constructor
		public	CategoryAdapter() {
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

		public void setItems(ArrayList<CategoryStat> aCategories) {
			items = aCategories;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() { return (items != null)?items.size():0; }

		@Override
		public Object getItem(int position) { return items.get(position);}

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public boolean hasStableIds() { return true; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                // convertView is reused when given; a new row is inflated without a parent.
                view = inflater.inflate(R.layout.row_category, null);
            }

            // The row root must implement Checkable for this cast to succeed.
            Checkable cell = (Checkable) view;
            CheckBox check = (CheckBox) view.findViewById(R.id.list_check_item);
            TextView textTitle = (TextView) view.findViewById(R.id.LST_TITLE);
            TextView textSubTitle = (TextView) view.findViewById(R.id.LST_SUBTITLE);
            ImageView imageIcon = (ImageView) view.findViewById(R.id.LST_ICON);
            AppProgressBar progressbar = (AppProgressBar) view.findViewById(R.id.LST_COMPLETED_BAR);
            LinearLayout layoutProgressbar = (LinearLayout) view.findViewById(R.id.LST_PROGRESS_LAYOUT);

            // Locked rows show the lock image as the checkbox background, and unlocked rows clear
            // it, because reused rows may still carry the lock.
            if (isCategoryLocked(position)) {
                check.setBackgroundResource(R.drawable.ic_lock);
            }
            else {
                check.setBackgroundDrawable(null);
            }

			CategoryStat stat = items.get(position);
            check.setVisibility(View.VISIBLE);
            layoutProgressbar.setVisibility(View.VISIBLE);

			textTitle.setText(items.get(position).title);
            textSubTitle.setText(getString(R.string.questions) + " " + stat.subtitle);

            progressbar.setProgress((int) stat.progress);

			//To get icon name
			String strImage = stat.imageName;
			// Takes the part before the first dot, so 'signs.png' becomes 'signs', which is then
			// looked up as a drawable name.
			int end = strImage.indexOf(".");
			String name = strImage.substring(0, end);

			// Look up the drawable with the icon name
			int iconId = getResources().getIdentifier(name, "drawable", getPackageName());
			// getIdentifier returns 0 when no drawable has that name; the image is then cleared so
			// a reused row shows no old icon.
			if(iconId != 0)
                imageIcon.setImageResource(iconId);
			else
                imageIcon.setImageBitmap(null);

			return view;
		}

	}

	// Flags the categories for reload when a store operation completes
    BillingStore.StoreListener reloadListener = new BillingStore.StoreListener() {
        @Override
        protected void onComplete(BillingStore store, int requestCode) {
            needsReload = true;
        }
    };

}
