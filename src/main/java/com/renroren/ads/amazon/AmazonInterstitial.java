/*
 * Adapts Amazon ad SDK interstitials to the Google Mobile Ads custom-event interstitial interface.
 * Each request applies privacy settings, creates a new ad object, wires its callbacks to the
 * mediation listener and starts a load. showInterstitial later displays the ad.
 */
package com.renroren.ads.amazon;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.amazon.device.ads.h0;
import com.amazon.device.ads.m;
import com.amazon.device.ads.p2;
import com.amazon.device.ads.q;
import com.amazon.device.ads.x;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.d_2;
import com.google.android.gms.ads.mediation.f_2;

@Keep
public class AmazonInterstitial implements CustomEventInterstitial {
    private static final String TAG = "AmazonInterstitial";
    private p2 interstitialAd;

    public void onDestroy() {
        if (this.interstitialAd != null) {
            // Only drops the reference; a later showInterstitial does nothing until another
            // request is made.
            this.interstitialAd = null;
        }

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void requestInterstitialAd(Context context, final d_2 listener, String slotUUID, f_2 mediationExtras, Bundle customEventExtras) {
        AmazonPrivacyHelper.applyBundle(slotUUID, customEventExtras);
        // Each request replaces any previous ad object, so showInterstitial acts on the most
        // recent one.
        this.interstitialAd = new p2(context);
        this.interstitialAd.H(new q() {
            public void g(com.amazon.device.ads.e_2 ad) {
                listener.n();
            }

            // Both f and d report through listener.q(). c signals a load through o(), and e
            // forwards the ordinal of error.a().
            public void f(com.amazon.device.ads.e_2 ad) {
                listener.q();
            }

            public void c(com.amazon.device.ads.e_2 ad, x adProperties) {
                listener.o();
            }

            public void d(com.amazon.device.ads.e_2 ad) {
                listener.q();
            }

            public void e(com.amazon.device.ads.e_2 ad, m error) {
                listener.r(error.a().ordinal());
            }
        });
        h0 adRequest = new h0();

        this.interstitialAd.D(adRequest);
    }

    public void showInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.I();
        }

    }
}
