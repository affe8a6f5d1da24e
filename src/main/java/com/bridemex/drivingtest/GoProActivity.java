/*
 * Offers the pro upgrade by listing all categories with their icons next to a purchase button. A
 * tap on the button logs an event and starts the purchase through AppUtils. When the store reports
 * the pro product as purchased, the upgrade is recorded and a congratulation dialog is shown, and
 * dismissing that dialog closes the screen.
 */
package com.bridemex.drivingtest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.drivingtest.firebase.FirebaseTracker;
import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

/**
 * GoProActivity implements activity to offer upgrade to pro version.
 */

public class GoProActivity extends BaseActivity implements View.OnClickListener {

	ListView listView;

    private void launchPurchase() {
        // The callback runs when the store request ends and acts only if the pro product is among
        // the purchases; otherwise the screen stays open with no message.
        AppUtils.purchasePro(this, "go_pro_screen", (store, requestCode) -> {
            if (store.hasPurchase(getString(R.string.sku_pro_upgrade))) {
                AppUtils.setProUpgrade(GoProActivity.this, true);

                AlertDialog dialog = AppUtils.createDialog(GoProActivity.this,
                        getString(R.string.congratulation), getString(R.string.message_buy_full), getString(R.string.ok));
                // Closing the dialog in any way finishes the activity.
                dialog.setOnDismissListener(dialogInterface -> finish());

                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_upgrade_to_pro) {
            FirebaseTracker.logEvent("click_purchase_pro");
            launchPurchase();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_pro);

        // Setup the pro button
		if (AppUtils.getProState() == 0) {
            findViewById(R.id.bt_upgrade_to_pro).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.bt_upgrade_to_pro).setOnClickListener(this);

		listView = (ListView)findViewById(R.id.list_view);

		// Passes '%' as the category filter, where CategoriesActivity passes AppUtils.category.
		ArrayList<CategoryStat> categories = TestRepository.loadCategoriesFiltered(
				"%", this, true);
        listView.setAdapter(new ProCategoryAdapter(categories));
	}

    private  class ProCategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<CategoryStat>	items;

        //Constructor
        public	ProCategoryAdapter(ArrayList<CategoryStat> aCategories) {
            items = aCategories;
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() { return (items != null) ? items.size() : 0; }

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
                // Rows are reused when convertView is given, so each call sets both the title and
                // the icon.
                view = inflater.inflate(R.layout.go_pro_category_cell, null);
            }

            ImageView iconImage = (ImageView) view.findViewById(R.id.icon);
            TextView titleText = (TextView) view.findViewById(R.id.name);

            CategoryStat stat = items.get(position);
            titleText.setText(items.get(position).title);

            // Obtain the icon image from its name
            String imageUrl = stat.imageName;
            // Keeps the name before the first dot, e.g. 'signs.png' gives 'signs'; getIdentifier
            // returns 0 when no drawable matches, and the icon is then cleared.
            String iconName = imageUrl.substring(0, imageUrl.indexOf("."));

            int iconId = getResources().getIdentifier(iconName, "drawable", getPackageName());
            if (iconId != 0) {
                iconImage.setImageResource(iconId);
            }
            else {
                iconImage.setImageBitmap(null);
            }

            return view;
        }
    }
}
