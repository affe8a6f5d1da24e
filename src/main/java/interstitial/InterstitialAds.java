/*
 * Gate and entry point for interstitials. isEnabled combines the global ads flag with the pro
 * state. show hands the request to AdsManager and passes its shown-or-not result straight to the
 * listener.
 */
package interstitial;

import android.app.Activity;

import com.bridemex.drivingtest.AppUtils;

import app.ads.AdsManager;
import listeners.InterstitialListener;

/**
 * Shows an interstitial through AdsManager, then reports the step finished.
 */
public class InterstitialAds {
    public static boolean isEnabled() {
        // A pro state of 1 turns ads off even when the ads flag is on.
        return AppUtils.adsEnabled && AppUtils.getProState() != 1;
    }

    public static void show(Activity activity, String adUnitId, String placement, InterstitialListener listener) {
        // The listener is called at once on the caller's thread; the result is true only when a
        // loaded ad was shown.
        listener.onFinished(AdsManager.showInterstitial(adUnitId));
    }
}
