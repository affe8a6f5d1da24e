/*
 * Lists related apps from three fixed parallel arrays and opens the store page of the tapped one.
 * Titles, packages and icons are matched by index, and the row count comes from APP_TITLES, so all
 * three arrays must keep the same length and order. The remaining lifecycle overrides only call
 * their super methods.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.learnerstestfree.R;

/**
 * MoreappsActivity implements the screen activity with more apps suggestions.
 */

public class MoreappsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Sets the row count; each entry must line up with APP_PACKAGES and APP_ICONS at the same
	 * index.
	 */
	static public final String APP_TITLES[] = {
		"Autoescuela M\u00f3vil (B)",
		"Test Motocicleta (A1/A2)",
		"Test Ciclomotor (AM)",
		"Test Cami\u00f3n (C1/C)",
		"Test Autob\u00fas (D1/D)",
		"Test BTP",
		"Test ADR (Mercanc\u00edas peligrosas)",
		"Test Remolque (E)",
	};

	/**
	 * Package ids used to build the store link for each row.
	 */
	static public final String APP_PACKAGES[] = {
		"com.bridemex.autoescuelamovil",
		"com.bridemex.moto",
		"com.bridemex.ciclomotor",
		"com.bridemex.camion",
		"com.bridemex.autobus",
		"com.bridemex.btp",
		"com.bridemex.adr",
		"com.bridemex.remolque",
	};

	static public final int APP_ICONS[] = {
		R.drawable.app_icon1,
		R.drawable.app_icon2,
		R.drawable.app_icon3,
		R.drawable.app_icon4,
		R.drawable.app_icon5,
		R.drawable.app_icon6,
		R.drawable.app_icon7,
		R.drawable.app_icon8,
	};

	static public class ViewHolder {
		public TextView title;
		public ImageView icon;
	}

	private class MoreAppsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MoreAppsAdapter() {
			super();
			inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() { return APP_TITLES.length; }

		@Override
		public String getItem(int position) { return null; }

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
 
			// Inflates a new row on every call and does not reuse convertView; the holder only
			// groups the two views while they are filled.
			View view = inflater.inflate(R.layout.row_index, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.titleTopic);
			viewHolder.icon = (ImageView) view.findViewById(R.id.imageTopic);
			viewHolder.title.setText(APP_TITLES[position]);
			viewHolder.icon.setImageResource(APP_ICONS[position]);
			return view;
		}
	}

	ListView listView;
	MoreAppsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.moreapps);

		listView = (ListView) findViewById(R.id.AppList);
		listView.setOnItemClickListener(this);

		adapter = new MoreAppsAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onItemClick(	AdapterView<?> parent,
		View view, int position, long id) {

		// finish() does not end this method; the store intent below is still started, and this
		// screen closes behind it.
		finish();
		final String appPackageName = APP_PACKAGES[position];

		// The market scheme opens the store app on the details page of that package.
		String url = "market://details?id="+appPackageName;
		SoundEffects.playSound(R.raw.click, this);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
}
