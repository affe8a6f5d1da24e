/*
 * Runs the home menu: onCreate starts crash reporting, wires each button to a numeric action for
 * onMenuAction and initializes ads on first launch. onResume refreshes the full-version button and
 * schedules reminders. For non-pro users it also shows one promotion if setPromotionPending
 * flagged one. The flag lives in the default shared preferences, so any context can set it and the
 * next resume here consumes it.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.ads.AdsManager;
import app.promotion.PromotionManager;

import com.crashlytics.android.Crashlytics;
import com.bridemex.drivingtest.firebase.FirebaseTracker;
import com.bridemex.drivingtest.notifications.Notifications;
import com.bridemex.learnerstestfree.R;

import io.fabric.sdk.android.Fabric;

public class main extends BaseActivity
{
    /**
     * Static so other screens can request a promotion, and apply writes the flag asynchronously.
     */
    static public void setPromotionPending( Context ctx, boolean pending ) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( ctx );
        pref.edit().putBoolean( "SHOW_PROMOTION_KEY", pending ).apply();
    }

    private void showPromotionIfNeeded() {
        // Refresh the promotion data
        PromotionManager promo = PromotionManager.getInstance();
        promo.refresh();

        // Show promotion if it was flagged
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( main.this );
        boolean pending = pref.getBoolean( "SHOW_PROMOTION_KEY", false );
        if( pending ) {
            // The flag is cleared before the promotion is shown, so each request produces at most
            // one promotion even if showing it fails.
            pref.edit().remove( "SHOW_PROMOTION_KEY" ).apply();
            promo.showNextPromo( main.this );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main );

        Fabric.with( this, new Crashlytics() );

        // Action codes are shared with the switch in onMenuAction, and a code with no case there
        // only plays the click sound.
        Button bt = (Button) findViewById( R.id.Bt_Mock );
        bt.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 0 ); // mock
            }
        } );

        bt = (Button) findViewById( R.id.Bt_Practice );
        bt.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 1 ); // practise
            }
        } );

        bt = (Button) findViewById( R.id.Bt_Stats );
        bt.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 3 ); // stats
            }
        } );

        bt = (Button) findViewById( R.id.Bt_Search );
        bt.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 4 ); // search
            }
        } );

        bt = (Button) findViewById( R.id.Bt_Settings );
        bt.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 5 ); // settings
            }
        } );


        bt = (Button) findViewById( R.id.Bt_Fullversion );
        bt.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 10 ); // fullversion
            }
        } );

        findViewById( R.id.Bt_MoreApps ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                onMenuAction( 6 ); // more apps
            }
        } );

        // The full version (state 1) hides the free badge, as onResume hides the full-version button.
        if( AppUtils.getProState() == 1 ) {
            findViewById( R.id.free_image ).setVisibility( View.INVISIBLE );
        }

        // Initialize Ads
        if( isFirstLaunch() ) {
            // Runs only when isFirstLaunch reports true, using the ad app id from resources.
            AdsManager.initialize( this, getString( R.string.admob_app_id ) );
        }
    }

    /**
     * Plays the click sound first, then opens the screen for the given code, and the request code
     * passed to startActivityForResult equals the action code.
     */
    public void onMenuAction( int which ) {
        SoundEffects.playSound( R.raw.click, this );

        switch( which ) {
            case 0:
                // The mock test starts through AppUtils rather than through an activity started
                // here.
                AppUtils.startTest( this );
                break;

            case 1:
                startActivityForResult( new Intent( this, CategoriesActivity.class ), 1 );
                break;

            case 3:
                startActivityForResult( new Intent( this, StatsActivity.class ), 3 );
                break;

            case 4:
                startActivityForResult( new Intent( this, SearchActivity.class ), 4 );
                break;

            case 5:
                startActivityForResult( new Intent( this, SettingsActivity.class ), 5 );
                break;

            case 6: // more apps
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google" +
                        ".com/store/apps/dev?id=1000000000000000000" ) );
                // Opens the listing in whatever app the system picks for ACTION_VIEW, and
                // startActivity throws if no app can handle it.
                startActivity( intent );
                break;

            case 10: // fullversion
                // The tap is logged as an analytics event before the pro screen opens.
                FirebaseTracker.logEvent( "click_gopro_screen_menu" );
                AppUtils.openProActivity( this );
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume, so the button is hidden whenever the pro state is 1 and
        // shown again otherwise.
        int state = View.VISIBLE;
        int pro = AppUtils.getProState();
        if( pro == 1 ) {
            state = View.GONE;
        }
        findViewById( R.id.Bt_Fullversion ).setVisibility( state );

        // Reminders are rescheduled on each resume, for pro and free users alike.
        Notifications.scheduleReminders( this );

        // Only free users get this, and the promotion data is refreshed on each of their resumes
        // even when no promotion is pending.
        if( pro != 1 ) showPromotionIfNeeded();
    }
}
