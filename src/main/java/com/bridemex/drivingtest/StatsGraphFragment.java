/*
 * Shows the stats tab for the current category. onCreateView inflates the layout, then
 * onActivityCreated loads the saved test stats, plots the mistakes of each recorded test and fills
 * in the taken, passed and pass-rate labels.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

public class StatsGraphFragment extends Fragment {

    public StatsGraphView graphView;
    public ArrayList<IntValue> graphItems = new ArrayList<IntValue>();
    public LinearLayout graphContainer;

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        View view = getView();
        graphContainer = (LinearLayout) view.findViewById( R.id.TestGraph );

        TestStats stats = TestRepository.loadTestStats( AppUtils.category, getContext() );
        // The graph gets one point per recorded test, in the order the repository returns them,
        // using that test's mistake count.
        for( int i = 0; i < stats.results.size(); i++ ) {
            IntValue value = new IntValue( stats.results.get( i ).mistakes );
            graphItems.add( value );
        }

        // With no recorded tests a notice is shown, but the empty graph and the labels are still
        // built below.
        if( stats.results.size() == 0 ) {
            AppUtils.showMessage( getActivity(),
                    getString( R.string.attention ),
                    getString( R.string.no_progress ),
                    getString( R.string.ok ) );
        }

        graphView = new StatsGraphView( getContext(), graphItems, "", 0, true );
        graphContainer.addView( graphView );

        TextView tv = (TextView) view.findViewById( R.id.lbl_test_taken );
        tv.setText( String.valueOf( stats.testsTaken ) );

        tv = (TextView) view.findViewById( R.id.lbl_test_passed );
        tv.setText( String.valueOf( stats.testsPassed ) );

        tv = (TextView) view.findViewById( R.id.lbl_percent_passed );
        // Formats to one decimal place plus a percent sign in the device's default locale, so for
        // example 66.666 becomes 66.7%.
        tv.setText( String.format("%.1f%%", stats.passPercent ) );
    }


    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState ) {

        return inflater.inflate( R.layout.graph_stats_tab, container, false );
    }
}
