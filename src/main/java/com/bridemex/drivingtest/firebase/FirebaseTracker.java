/*
 * Caches the push token and forwards analytics events to both Firebase Analytics and AppsFlyer.
 * The token is filled either by fetchToken's own request or by the messaging service calling
 * setToken when a new token arrives, and both paths write the same static field.
 */
package com.bridemex.drivingtest.firebase;

import android.os.Bundle;

import androidx.core.util.Consumer;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.bridemex.drivingtest.DrivingApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseTracker {
    static String token;

    /**
     * Answers at once from the cached token; otherwise it asks Firebase Instance ID
     * asynchronously. The callback runs only on success with a non-null result, so on failure it
     * never runs.
     */
    public static void fetchToken(Consumer<String> callback) {
        if(token != null) {
            if(callback != null) callback.accept(token);
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                InstanceIdResult result = task.getResult();
                if(result != null) {
                    setToken(result.getToken());
                    if(callback != null)
                        callback.accept(token);
                }
            }
        });
    }

    public static void logEvent(String event) {
        logEventWithParams(event, null);
    }

    public static void logEventWithParams(String event, Bundle params) {
        if(event == null) return;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(DrivingApp.getInstance());
        analytics.logEvent(event, params);
        // log event to AppsFlyer
        Map<String, Object> map = null;
        if(params != null) {
            map = new HashMap<>(params.size());
            for(String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        AppsFlyerLib.getInstance().trackEvent(DrivingApp.getInstance(), event, map);
    }

    static void setToken(String newToken) {
        token = newToken;
    }
}
