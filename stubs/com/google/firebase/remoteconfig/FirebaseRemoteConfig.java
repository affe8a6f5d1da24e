// Stand-in for Firebase Remote Config, a hosted service: it serves the defaults given to
// setDefaults plus values from local settings, the system properties named
// "remoteconfig.<key>", which is how runs point the promotion host at this machine.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import app.support.BaseApplication;

public class FirebaseRemoteConfig {
    private static final String LOCAL_PREFIX = "remoteconfig.";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Reads a defaults map: entry elements, each with a key and a value. */
    public void setDefaults(int xmlResId) {
        try (XmlResourceParser parser = BaseApplication.getContext().getResources().getXml(xmlResId)) {
            String key = null, tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) tag = parser.getName();
                else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText().trim();
                else if (event == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, parser.getText().trim());
                else if (event == XmlPullParser.END_TAG) tag = null;
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad remote config defaults", e);
        }
    }

    /**
     * No fetch happens: the returned task is already successful and the cache expiry is ignored,
     * unlike the real client, which contacts the backend.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>(true, null);
    }

    public boolean activateFetched() {
        return true;
    }

    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true, true);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet())
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(LOCAL_PREFIX))
                all.put(name.substring(LOCAL_PREFIX.length()), new FirebaseRemoteConfigValue(System.getProperty(name)));
        }
        return all;
    }

    public String getString(String key) {
        FirebaseRemoteConfigValue value = getAll().get(key);
        return value != null ? value.value : "";
    }

    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /**
     * Only "true" in any letter case gives true here, whereas the real client also accepts values
     * such as "1", "yes" and "on".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
