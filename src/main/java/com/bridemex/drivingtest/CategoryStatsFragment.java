/*
 * Tab that loads per-category statistics for the current test category, fills in their scores, and
 * shows each one as a row with a title, progress bar and icon. The list is kept in a static field,
 * and the fragment publishes itself in a static field that the row adapter uses to look up
 * resources.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridemex.drivingtest.ui.AppProgressBar;
import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

public class CategoryStatsFragment extends Fragment
{
	public static CategoryStatsFragment instance;
	
	/**
	 * Replaced on every onActivityCreated with a freshly loaded list.
	 */
	public static ArrayList<CategoryStat> statsList;
	
	public static class StatsViewHolder 
	{
		public TextView title;
		public ImageView icon;
		public AppProgressBar progressBar;
	}

	private class StatsAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private ArrayList<CategoryStat> stats;
		
		public StatsAdapter(Context context, ArrayList<CategoryStat> aStats)
		{
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			stats = aStats;
		}

		@Override
		public int getCount()
		{
			if (stats != null)
				return stats.size();
			return 0;
		}

		@Override
		public String getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are rebound on every call, so a recycled convertView simply gets new title,
			// progress and icon values.
			CategoryStat stat = stats.get(position);
			
			View vista;
			if (convertView == null)
				vista = inflater.inflate(R.layout.row_stat, null);
			else
				vista = convertView;
			
			StatsViewHolder holder = new StatsViewHolder();
			holder.title = (TextView)vista.findViewById(R.id.statsTitle);
			holder.icon = (ImageView)vista.findViewById(R.id.stats_icon);
			holder.progressBar = (AppProgressBar)vista.findViewById(R.id.stats_progress);
			
			holder.title.setText(stats.get(position).title);
			// Progress is truncated to whole units, e.g. 66.9 shows as 66.
			holder.progressBar.setProgress((int)stat.progress);
			
			// imageName must contain a dot; the part before the first dot is used as the drawable
			// name, e.g. "speed.png" becomes "speed".
			String nombreArchivo = stat.imageName.substring(0, stat.imageName.indexOf("."));
			holder.icon.setImageResource( instance.getResources().getIdentifier(nombreArchivo, "drawable", instance.getContext().getPackageName()));
			return vista;
		}	
	}

	ListView listView;
	StatsAdapter adapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		View layout = getView();
		instance = this;
		
		// Categories are loaded first and then their scores are filled in, both for the category
		// currently stored in AppUtils.
		statsList = TestRepository.loadCategories(AppUtils.category, getContext());
		TestRepository.updateAllScores(AppUtils.category, statsList, getContext());
		
		listView = (ListView)layout.findViewById(R.id.listaStats);
		adapter = new StatsAdapter(getContext(), statsList);
		listView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.category_stats_tab, container, false);
	}
}
