/*
 * Adapts Amazon ad SDK banners to the Google Mobile Ads custom-event banner interface. A request
 * first applies privacy settings from the server parameters. It then reuses or creates one banner
 * layout sized from the requested ad size, attaches a listener that forwards SDK callbacks to the
 * mediation listener, and starts a load. onDestroy releases the layout so the next request builds
 * a new one.
 */
package com.renroren.ads.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.amazon.device.ads.e0;
import com.amazon.device.ads.h0;
import com.amazon.device.ads.m;
import com.amazon.device.ads.p;
import com.amazon.device.ads.q;
import com.amazon.device.ads.x;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.b;
import com.google.android.gms.ads.mediation.f_2;

@Keep
public class AmazonBanner implements CustomEventBanner {
    private static final String TAG = "AmazonBanner";
    private static final e0[] AMAZON_SIZES = {e0.j, e0.k, e0.l, e0.m, e0.n};
    private p adLayout;

    /**
     * Walks the ContextWrapper chain until it finds an Activity. Returns null if the chain ends in
     * a non-wrapper context that isn't an Activity.
     */
    private static Activity getActivity(Context context) {
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return context instanceof Activity ? (Activity) context : null;
    }

    private p getAdLayout(Context context, e_2 adSize) {
        // Created only once per adapter: later requests reuse the layout and ignore their own size
        // until onDestroy clears it.
        if (this.adLayout == null) {
            e0 amazonAdSize = this.getAmazonAdSize(adSize);
            this.adLayout = new p(context, amazonAdSize);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            this.adLayout.setLayoutParams(layoutParams);
        }

        return this.adLayout;
    }

    // Picks the size that fits and covers the largest share (at least 75%) of the requested area.
    private e0 getAmazonAdSize(e_2 adSize) {
        // Example: for a 728x90 request (area 65520), a 320x50 candidate fits but scores
        // 16000/65520 ≈ 0.24 and is skipped. A candidate must score at least 0.75, and on equal
        // scores the earlier one in AMAZON_SIZES wins.
        float mediationArea = (float)(adSize.d() * adSize.b());
        e0 bestAdSize = null;
        float bestScore = 0.0F;
        e0[] sizes = AMAZON_SIZES;
        int count = sizes.length;

        for(int index = 0; index < count; ++index) {
            e0 candidate = sizes[index];
            if (candidate.h() <= adSize.d() && candidate.e() <= adSize.b()) {
                float candidateArea = (float)(candidate.h() * candidate.e());
                float ratio = candidateArea / mediationArea;
                if (ratio >= 0.75F && ratio > bestScore) {
                    bestScore = ratio;
                    bestAdSize = candidate;
                }
            }
        }

        // When no candidate qualifies, e0.p is used.
        return bestAdSize == null ? e0.p : bestAdSize;
    }

    public void onDestroy() {
        if (this.adLayout != null) {
            // Nulling the field after p() makes the next getAdLayout call create a fresh layout.
            this.adLayout.p();
            this.adLayout = null;
        }

    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void requestBannerAd(Context context, final b listener, String slotUuid, e_2 mediationAdSize, f_2 mediationAdRequest, Bundle serverParams) {
        // Privacy settings are applied before the layout is built or the load starts.
        AmazonPrivacyHelper.applyBundle(slotUuid, serverParams);
        final p layout = this.getAdLayout(context, mediationAdSize);
        q bannerListener = new q() {
            public void g(com.amazon.device.ads.e_2 ad) {
                listener.n();
            }

            public void f(com.amazon.device.ads.e_2 ad) {
            }

            // Only this load callback passes the banner view to the mediation listener. f is
            // ignored, and e forwards the ordinal of adError.a().
            public void c(com.amazon.device.ads.e_2 ad, x adProperties) {
                listener.a(layout);
            }

            public void d(com.amazon.device.ads.e_2 ad) {
                listener.q();
            }

            public void e(com.amazon.device.ads.e_2 ad, m adError) {
                listener.r(adError.a().ordinal());
            }
        };
        // The listener is set before G starts the load, so every callback reaches this request's
        // listener. It replaces any listener left on the reused layout by an earlier request.
        layout.setListener(bannerListener);
        h0 adRequest = new h0();

        layout.G(adRequest);
    }
}
