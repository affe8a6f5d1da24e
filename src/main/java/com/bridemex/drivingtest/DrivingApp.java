/*
 * Application subclass that publishes itself through a static instance. At startup it fetches
 * remote config and starts AppsFlyer tracking, and it sets the AppsFlyer customer user id to a
 * Firebase token once that token arrives.
 */
package com.bridemex.drivingtest;

import app.support.BaseApplication;

import com.appsflyer.AppsFlyerLib;
import com.bridemex.drivingtest.firebase.FirebaseTracker;
import com.bridemex.learnerstestfree.R;

public class DrivingApp extends BaseApplication {
    private static DrivingApp instance = null;

    public static DrivingApp getInstance() {
        return instance;
    }

    /**
     *  Initialize AppsFlyer tracking.
     */
    private void initAppsFlyer()
    {
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);

        // The token arrives asynchronously, and the id is set when the callback runs.
        FirebaseTracker.fetchToken(token -> AppsFlyerLib.getInstance().setCustomerUserId(token));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        RemoteConfigHelper.fetchRemoteConfig();
        initAppsFlyer();

        getResources().getColor(R.color.notification_color);
    }
}
