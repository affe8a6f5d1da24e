/*
 * Statistics screen with two swipeable tabs, one holding a graph of past tests and one holding
 * per-topic results. The adapter takes its page count and page choice from tabTitles. onCreate
 * then links a TabLayout to the pager and styles each tab with the title and icon at the same
 * index.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bridemex.learnerstestfree.R;

public class StatsActivity extends BaseActivity {
    static class TabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The page is picked by the title resource at that position, so reordering tabTitles
            // reorders the pages; an id not handled in the switch yields null.
            switch (tabTitles[position]) {
                case R.string.tab_tests:
                    return new StatsGraphFragment();
                case R.string.tab_topics:
                    return new CategoryStatsFragment();
            }
            return null;
        }
    }

    /**
     * Index i of tabTitles and tabIcons describe the same tab, so both arrays must keep the same
     * order and length.
     */
    static int[] tabTitles = {
            R.string.tab_tests,
            R.string.tab_topics
    };

    static int[] tabIcons = {
            R.drawable.icon_stats,
            R.drawable.icon_topics
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(pager);
        // Runs after setupWithViewPager has created one tab per adapter page. Each tab is replaced
        // with the custom layout and given its text and icon by index, e.g. tab 1 gets tab_topics
        // and icon_topics.
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.app_tab_layout);
                tab.setText(getString(tabTitles[i]));
                tab.setIcon(tabIcons[i]);
            }
        }
    }

}
