/*
 * Stores whether the privacy policy was accepted, as one boolean in a private SharedPreferences
 * file, behind a lazily created shared instance.
 */
package app.privacy;

import android.content.Context;

public class PrivacyPrefs {

    private static PrivacyPrefs instance;

    private Context context;

    private PrivacyPrefs(Context context) {
        // Only the application context is kept, so the shared instance does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static PrivacyPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyPrefs(context);
        }
        return instance;
    }

    public boolean isAccepted() {
        // Reads false until something has been saved.
        return context.getSharedPreferences("it_privacy_policy", Context.MODE_PRIVATE).getBoolean("privacy_policy_accepted", false);
    }

    public void setAccepted(boolean accepted) {
        context.getSharedPreferences("it_privacy_policy", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", accepted).apply();
    }
}
