/*
 * Shows the settings screen built from the preferences XML and reacts to taps on its action
 * entries. onCreate removes the restore-purchases and social entries, and onActivityCreated stores
 * the activity as the context the dialogs use. onPreferenceTreeClick plays a click sound and
 * dispatches on the preference key. A shared-preference listener is registered in onResume and
 * removed in onPause, so it is attached only while the screen is visible.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.bridemex.learnerstestfree.R;

public class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onActivityCreated and null before then, so the dialog helpers depend on clicks
     * arriving after the activity exists.
     */
    Context context;

    void showAboutDialog()
    {
        String title = AppUtils.getAboutTitle( context );
        AppUtils.showMessage( context, title, context.getString( R.string.about_text ), context.getString(R.string.ok) );
    }




    /**
     * Asks for confirmation first: No only dismisses the dialog, while Yes passes the activity to
     * TestRepository.closeDatabase.
     */
    void confirmResetScores()
    {
        AppUtils.showDialogWithButtons( context, getString( R.string.opc_reset_scores ),
                getString( R.string.msg_reset ),
                getString( R.string.no ),
                getString( R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TestRepository.closeDatabase( getActivity() );
                    }
                } );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        this.context = getActivity();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        addPreferencesFromResource( R.xml.preferences );

        // If this key is missing from the XML, findPreference returns null and the removal on the
        // next lines throws.
        PreferenceCategory settings = (PreferenceCategory) findPreference( "pref_key_settings" );

        Preference resotore = settings.findPreference( "pref_key_restore_purchases" );
        settings.removePreference( resotore );

        Preference social = findPreference( "pref_key_social" );
        getPreferenceScreen().removePreference( social );
    }

    @Override
    public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key ) {
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener( this );
    }

    @Override
    public boolean onPreferenceTreeClick( PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        Log.d( "PREF", "click: " + key );

        SoundEffects.playSound( R.raw.click, getActivity() );

        // Each branch matches one preference key, and keys with no branch fall straight through to
        // the superclass call.
        if( key.equals( "pref_key_reset_scores" ) == true ) {
            confirmResetScores();
        }
        else if( key.equals( "pref_key_restore_purchases" ) == true ) {
            // nothing to do
        }
        else if( key.equals( "pref_key_instructions" ) == true ) {
            startActivityForResult( new Intent( getActivity(), VisorActivity.class ), 0 );
        }
        else if( key.equals( "pref_key_about" ) == true ) {
            showAboutDialog();
        }
        else if( key.equals( "pref_key_follow_us" ) == true ) {
            // nothing to do
        }
        else if( key.equals( "pref_key_privacy" ) == true ) {
            // Builds the ad-consent dialog through AppUtils and shows it over the hosting
            // activity.
            AppUtils.createAdConsent( this.getActivity() ).create().show();

        }
        // The superclass result is returned for every key, so handled clicks still get the default
        // preference handling.
        return super.onPreferenceTreeClick( preferenceScreen, preference);
    }


    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener( this );
    }
}
