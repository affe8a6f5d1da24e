/*
 * Wraps Firebase Remote Config: static getters read ad, notification and privacy settings by key
 * from the shared instance. fetchRemoteConfig installs the bundled defaults and starts an
 * asynchronous fetch, and its values take effect only when that fetch succeeds. Until then the
 * getters return the defaults, and before setDefaults runs they return the library's own zero,
 * false or empty values.
 */
package com.bridemex.drivingtest;

import com.bridemex.learnerstestfree.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHelper {

    static private FirebaseRemoteConfig remoteConfig;

    static public int getAdTestInterval() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The long value is narrowed to int, so numbers beyond the int range wrap around.
        return (int) config.getLong( "interval_ad_test" );
    }

    static public boolean isLocalNotifyEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean( "local_notify_enabled" );
    }

    static public int getNotifyTime() {
        return (int) FirebaseRemoteConfig.getInstance().getLong( "time_notify" );
    }

    static public String getPrivacyUrl() {
        return FirebaseRemoteConfig.getInstance().getString( "privacy_url" );
    }

    static public int getNotifyOrdinaryFrequency() {
        return (int) FirebaseRemoteConfig.getInstance().getLong( "frec_notify_ordinary" );
    }

    static public int getNotifyLargeFrequency() {
        return (int) FirebaseRemoteConfig.getInstance().getLong( "frec_notify_large" );
    }


    static public void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults( R.xml.remote_config_defaults );

        // Cache expiration of 60 seconds
        remoteConfig.fetch( 60L )
                .addOnCompleteListener( new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete( Task<Void> task ) {
                        // A failed fetch leaves the active values untouched, so the getters keep
                        // returning the previous or default values.
                        if( task.isSuccessful() ){
                            remoteConfig.activateFetched();
                        }
                    }
                });
    }
}
