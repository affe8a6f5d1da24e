/*
 * Passes ad settings to the Amazon ad SDK: the slot id goes to y.c on every request, and a consent
 * flag from the request bundle is stored in default shared preferences.
 */
package com.renroren.ads.amazon;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.amazon.device.ads.y;

public class AmazonPrivacyHelper {
    static void applyBundle(String slotId, Bundle privacy) {
        y.c(slotId);
        if(privacy != null){
            // Missing keys give -1 for gdpr and false for npa, so an absent npa stores "1".
            int gdprState = privacy.getInt("gdpr", -1);
            boolean npa = privacy.getBoolean("npa");
            setLegitimateInterest(gdprState, npa);
        }
    }

    public static void setLegitimateInterest(int state, boolean npa) {
        // An npa of true stores "0", otherwise "1". apply() writes asynchronously, so the value
        // may not be on disk when this returns.
        PreferenceManager.getDefaultSharedPreferences(app.core.base.ContextProvider.getContext())
                .edit()
                .putString("aps_gdpr_pub_pref_li", npa ? "0" : "1")
                .apply();
    }

    public static void initialize(Context context) {
        y.b(context);
    }
}
