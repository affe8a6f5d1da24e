// Stand-in for AppsFlyer, a hosted attribution service: events are only written to the log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Empty in this stub; the real SDK configures itself with the dev key.
     */
    public void init(String devKey, Object conversionListener, Context context) {
    }

    public void startTracking(Application application) {
    }

    public void setCustomerUserId(String id) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}
