/*
 * Shows an ad controller taken from AdControllerCache as a full-screen interstitial inside an
 * Activity, and ties the controller to that Activity's lifecycle. setActivity must be called
 * first. preOnCreate then sets the no-title and full-screen window flags, and onCreate makes the
 * ad's view the content and shows it. Focus, pause, stop and destroy events report visibility
 * changes to the controller. A CLOSED SDK event finishes the Activity through closeActivity.
 */
package com.amazon.device.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

@SuppressLint("NewApi")
class InterstitialActivityDelegate implements AdActivity.AdActivityAdapter {
    private static final String TAG = "q2";

    private final Logger logger;
    private final AndroidBuildInfo windowFlags;

    private Activity activity;
    private AdController interstitial;

    InterstitialActivityDelegate() {
        logger = new LoggerFactory().createLogger(TAG);
        windowFlags = new AndroidBuildInfo();
        activity = null;
    }

    private void closeActivity() {
        // An Activity that is already finishing is left alone. Otherwise the controller reference
        // is dropped first, so the later onStop and onDestroy neither notify nor destroy it.
        if (!activity.isFinishing()) {
            interstitial = null;
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        AndroidTargetUtils.applyWindowFlags(windowFlags, activity.getWindow());
        interstitial = createInterstitial();

        // With no cached controller there is nothing to show, so the interstitial showing state is
        // reset and the Activity closes at once.
        if (interstitial == null) {
            logger.error("Failed to show interstitial ad due to an error in the Activity.");
            InterstitialAd.resetShowingState();
            activity.finish();
            return;
        }

        interstitial.setAdActivity(activity);
        interstitial.addSdkEventListener(new CloseListener());
        // An Android view can have only one parent, so the ad view is detached from any earlier
        // parent before it becomes the content view.
        final ViewGroup parent = (ViewGroup) interstitial.getView().getParent();
        if (parent != null) {
            parent.removeView(interstitial.getView());
        }

        activity.setContentView(interstitial.getView());
        interstitial.show();
    }

    @Override
    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void preOnCreate() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AndroidTargetUtils.applyActivityFlags(windowFlags, activity);
    }

    @Override
    public void onWindowFocusChanged() {
        if (interstitial != null) {
            interstitial.notifyVisibilityChanged();
        }
    }

    AdController createInterstitial() {
        return AdControllerCache.getCachedAdController();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // UNUSED
    }

    @Override
    public boolean onBackPressed() {
        return (interstitial != null) ? interstitial.onBackButtonPress() : false;
    }

    @Override
    public void onPause() {
        if (interstitial != null) {
            interstitial.notifyVisibilityChanged();
        }
    }

    @Override
    public void onResume() {
        // UNUSED
    }

    @Override
    public void onStop() {
        // Only a stop on a finishing Activity releases the controller; a stop while the Activity
        // is merely hidden leaves it intact.
        if (activity.isFinishing() && (interstitial != null)) {
            interstitial.notifyVisibilityChanged();
            interstitial.destroy();
        }
    }

    @Override
    public void onDestroy() {
        if (interstitial != null) {
            interstitial.notifyVisibilityChanged();
            interstitial.destroy();
        }
    }

    class CloseListener implements SdkEventListener {
        @Override
        public void onSdkEvent(final SdkEvent event, AdControlAccessor ad) {
            if (event.getEventType().equals(SdkEvent.SdkEventType.CLOSED)) {
                closeActivity();
            }
        }
    }
}
