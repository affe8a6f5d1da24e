/*
 * Hosts an AdMob anchored adaptive banner inside a FrameLayout. The constructor inflates the
 * layout and reads the ad unit, size name and collapsible position from XML attributes. Each
 * layout pass that changes the view's width builds a new AdView and loads it. On load, the new
 * banner replaces the old one and the view is shown when the static canShow flag allows, with
 * close, promo and overlay views when closeShow is set. The static flags and currentBannerView are
 * shared by all instances, so setCanShow hides only the most recently constructed banner, and only
 * until it detaches.
 */
package com.renroren.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import resources.Ids;
import resources.Layouts;
import resources.Styleables;

public class BannerView extends FrameLayout {

    /**
     * Indexed by the collapsiblePosition attribute: 1 gives "top" and 2 gives "bottom". The
     * default 0 leaves collapsible null, so the request carries no collapsible extra.
     */
    private static final String [] POSITIONS = { null, "top", "bottom" };

    /**
     * Both flags are shared by all banners and read when an ad loads. A banner that loads while
     * canShow is false stays GONE.
     */
    private static boolean canShow = true;
    private static boolean closeShow = true;

    protected String adUnitId;
    protected String adSizeName;
    private String collapsible;

    /**
     * Holds the width from the last layout that triggered a load. It starts at 0, so the first
     * non-zero width loads an ad.
     */
    protected int lastWidth;

    protected boolean adShown;

    private AdView adView;

    private FrameLayout adContainer;
    private View closeButton;
    private View promoLabel;
    private View overlayView;

    private static BannerView currentBannerView = null;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        readAttributes(context, attrs, -1);
    }

    private AdSize getAdaptativeBannerSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), getAdaptativeBannerWidth());
    }

    /**
     * Converts the full display width from pixels to the dp the adaptive-size API expects. For
     * example, 1080 px at density 2.625 gives 411 dp. This is the display's width, not this
     * view's.
     */
    private int getAdaptativeBannerWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return (int)(outMetrics.widthPixels / outMetrics.density);
    }

    private AdSize getInlineAdaptativeBannerSize() {
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(getContext(), getAdaptativeBannerWidth());
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(Layouts.bannerView, this);
        adContainer = (FrameLayout) findViewById(Ids.adContainer);
        closeButton = findViewById(Ids.closeButton);
        promoLabel = findViewById(Ids.promoLabel);
        overlayView = findViewById(Ids.overlayView);
    }

    /**
     * Each call creates a fresh AdView, and the current adView keeps showing until the new one
     * loads. A failed load destroys only the new banner.
     */
    private void loadAd() {

        AdSize adSize = getAdaptativeBannerSize();
        final AdView banner = new AdView(getContext());
        banner.setAdSize(adSize);
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                banner.destroy();
            }

            @Override
            public void onAdLoaded() {
                // A banner that loads after this view was detached and destroyed is not shown.
                if (!isAttachedToWindow()) {
                    banner.destroy();
                    return;
                }
                // The previous banner is destroyed before it is replaced, so at most one loaded
                // AdView is kept.
                if (adView != null) adView.destroy();
                adView = banner;
                adContainer.removeAllViews();
                adContainer.addView(adView);
                setVisibility(canShow ? VISIBLE : GONE);

                if(closeShow) {
                    closeButton.setVisibility(VISIBLE);
                    promoLabel.setVisibility(VISIBLE);
                    overlayView.setVisibility(VISIBLE);
                }
            }
        });

        AdRequest.Builder adRequestBuilder = AdsHelper.newAdRequestBuilder();

        // The collapsible position reaches AdMob as a network extra keyed by AdMobAdapter.
        if(collapsible != null) {
            Bundle extras = new Bundle();
            extras.putString("collapsible", collapsible);
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest adRequest = adRequestBuilder.build();
        banner.loadAd(adRequest);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // This is set before the attrs null check, so every constructed banner becomes
        // currentBannerView, replacing any earlier one.
        currentBannerView = this;

        if(attrs == null) return;
        TypedArray ta;
        // The only constructor passes -1, so the branch without a default style is the one taken.
        if(defStyle >= 0) {
            ta = context.obtainStyledAttributes(attrs, Styleables.BannerView, defStyle, 0);
        }
        else {
            ta = context.obtainStyledAttributes(attrs, Styleables.BannerView);
        }

        try {
            adUnitId = ta.getString(Styleables.BannerView_adUnitId);
            adSizeName = ta.getString(Styleables.BannerView_adSize);
            int position = ta.getInt(Styleables.BannerView_collapsiblePosition, 0);
            // The position must be 0, 1 or 2 to stay within POSITIONS.
            if(position != 0) {
                collapsible = POSITIONS[position];
            }
        }
        finally {
            ta.recycle();
        }
    }

    /**
     * Passing false hides the current banner at once. Passing true does not show a hidden banner;
     * it only lets banners that load later become visible.
     */
    public static void setCanShow(boolean bShow)
    {
        canShow = bShow;
        if(canShow == false) {
            if(currentBannerView != null) {
                currentBannerView.setVisibility(GONE);
            }
        }
    }

    /**
     * Read only in onAdLoaded, so the change affects later loads, not a banner already on screen.
     */
    public static void setCloseShow(boolean closeShow) {
        BannerView.closeShow = closeShow;
    }

    /**
     * When this runs from onDetachedFromWindow, a load still in flight is dropped later by the
     * attachment check in onAdLoaded.
     */
    public void destroyAd () {
        // Destroy AdView
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        setVisibility(GONE);
        adShown = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // In edit mode (the layout preview) no ad is ever loaded, so there is nothing to destroy.
        if(!isInEditMode()) {
            destroyAd();
        }
        // A detached banner is no longer the one setCanShow hides, and is not kept alive for it.
        if (currentBannerView == this) currentBannerView = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // A layout that moves the view without changing its width is skipped. Only a new width,
        // such as the first measured width after 0, reloads the banner.
        if (changed) {
            // Detect view size changes
            int width = right - left;
            if (width != lastWidth) {
                lastWidth = width;
                if(!isInEditMode()) {
                    loadAd();
                }
            }
        }
    }
}
