/*
 * Screen whose whole content area holds one SettingsFragment.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;

/**
 * Hosts SettingsFragment.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
