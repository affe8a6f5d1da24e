/*
 * Splash screen that settles the purchase state before deciding whether to show ads. onCreate asks
 * BillingStore for purchases, stores whether the pro SKU was found, and then runs
 * checkProRunnable. When getProState() is not 1, a consent request is shown first, and its
 * dismissal refreshes ad consent and loads an interstitial. The main screen opens as soon as that
 * ad loads, or after delayMillis if it fails. In the other case the main screen opens after
 * delayMillis. All delayed opens go through the shared handler, and onDestroy cancels them.
 */
package com.bridemex.drivingtest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bridemex.learnerstestfree.R;

import app.ads.AdsManager;
import app.billing.BillingStore;
import app.consent.ConsentManager;
import app.consent.ConsentRequest;
import app.privacy.PrivacyPrefs;

public class SplashActivity extends BaseActivity {
    /**
     * Wait in milliseconds before the main screen opens, used both on the path where getProState()
     * is 1 and when the interstitial fails to load.
     */
    protected int delayMillis = 2000;
    Handler handler;
    InterstitialAd interstitialAd;

    private Runnable openMainRunnable = new Runnable() {

        @Override
        public void run() {
            finish();
            startActivity(new Intent(getApplicationContext(), main.class));
        }
    };

    /**
     * Second step, run from the purchase callback, so the pro state it reads has already been
     * written by setProUpgrade.
     */
    private Runnable checkProRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.getProState() != 1) {
                ConsentManager consentManager = ConsentManager.getInstance(SplashActivity.this);
                ConsentRequest request = AppUtils.createConsentRequest(SplashActivity.this);
                // The ad flow continues only when the consent dialog is dismissed, and the consent
                // refresh happens before any ad request is built.
                request.setDismissAction(() -> {
                    AdsManager.refreshConsent();
                    startMainRunnable.run();
                });
                consentManager.requestConsent(request);
            } else {
                startMainRunnable.run();
            }
        }
    };

    private Runnable startMainRunnable = new Runnable() {
        @Override
        public void run() {
            startNextScreen();
        }
    };

    private void checkProStatus(final Runnable onComplete) {
        BillingStore.queryPurchases(new BillingStore.PurchaseCallback() {
            @Override
            public void onResult(BillingStore client, int responseCode) {
                // The pro flag is true when a purchase for the pro SKU exists; responseCode is not
                // consulted.
                boolean hasPro = client.findPurchase(getString(R.string.sku_pro_upgrade)) != null;
                AppUtils.setProUpgrade(getApplicationContext(), hasPro);
                onComplete.run();
            }
        });
    }

    private void startNextScreen() {
        if (AppUtils.getProState() != 1)
            loadInterstitialAd();
        else
            handler.postDelayed(openMainRunnable, delayMillis);
    }

    void loadInterstitialAd() {
        AdsManager.initialize(this, getString(R.string.admob_app_id));

        // Create an ad.
        interstitialAd = new InterstitialAd(SplashActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_splash_interstitial_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                handler.postDelayed(openMainRunnable, delayMillis);
            }

            @Override
            public void onAdLoaded() {
                // With a loaded ad the main screen starts at once with no delay, the ad is shown,
                // and the splash finishes.
                startActivity(new Intent(getApplicationContext(), main.class));
                interstitialAd.show();
                finish();
            }
        });

        // The request comes from the consent manager's builder rather than a plain
        // AdRequest.Builder.
        AdRequest.Builder builder = ConsentManager.getInstance(this).buildAdRequest();
        builder.addTestDevice("7169E711CB2CBC1C77CB0CB2E7CFC691");
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        handler = new Handler();

        // These run on every launch, before the purchase query begins.
        AppUtils.adsEnabled = true;
        PrivacyPrefs.getInstance(this).setAccepted(true);

        checkProStatus(checkProRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during its wait does not open the main screen afterwards.
        handler.removeCallbacks(openMainRunnable);
    }

}
