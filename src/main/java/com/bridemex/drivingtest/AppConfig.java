/*
 * Reads user settings from the default shared preferences through one shared instance, which
 * getInstance builds on its first call and returns afterwards, ignoring the context passed on
 * later calls.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppConfig {

    private static AppConfig instance = null;
    private SharedPreferences preferences;

    AppConfig( Context context ) {
        preferences = PreferenceManager.getDefaultSharedPreferences( context );
    }

    public static AppConfig getInstance( Context context )
    {
        if( instance == null ) {
            instance = new AppConfig( context );
        }

        return instance;
    }

    /**
     * Unset keys fall back to these defaults: auto-advance on, sound off and ordering 0.
     */
    public boolean isAutoAdvance() {
        return preferences.getBoolean( "pref_key_auto_advance", true );
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean( "pref_key_sound", false );
    }

    public int getOrderBy() {
        return preferences.getInt( "pref_key_order_by", 0 );
    }
}
