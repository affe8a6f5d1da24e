package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.bridemex.drivingtest.AppUtils;

import app.consent.ConsentManager;

/**
 * Interstitials shared by the screens: one ad is loaded ahead and shown when a screen asks for it.
 * The ad request follows the consent status (non-personalised ads carry npa=1). The full version
 * loads and shows none.
 */
public class AdsManager {
    private static Context context;
    private static AdRequest adRequest;
    private static InterstitialAd interstitialAd;
    private static boolean loaded;

    public static void initialize(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        MobileAds.initialize(context, appId);
        refreshConsent();
    }

    public static void refreshConsent() {
        if (context != null)
            adRequest = ConsentManager.getInstance(context).getAdRequest();
    }

    public static void loadInterstitial(String adUnitId) {
        if (context == null || AppUtils.getProState() == 1)
            return;

        loaded = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the loaded ad and says whether it did; without one it starts loading the next.
     */
    public static boolean showInterstitial(String adUnitId) {
        if (!loaded || AppUtils.getProState() == 1) {
            loadInterstitial(adUnitId);
            return false;
        }

        loaded = false;
        interstitialAd.show();
        return true;
    }
}
