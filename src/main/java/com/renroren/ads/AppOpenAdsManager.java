package com.renroren.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Supplier;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Process-wide app open ad manager. It observes process start to show or prefetch an ad, and
 * tracks the foreground activity through activity lifecycle callbacks. It holds at most one loaded
 * ad at a time.
 */
public final class AppOpenAdsManager implements DefaultLifecycleObserver {

    /**
     * Configuration information for the AppOpenAdsManager.
     */
    public static class Config {
        /**
         * Ad unit ID for the app open ad.
         */
        public final String adUnitId;

        /**
         * Enable the showOnStart feature. When showOnStart is enabled, AppOpenAdsManager will
         * automatically attempt to show an ad for onStart events.
         */
        public boolean showOnStart = true;

        /**
         * Construct an AppOpenAdsManager config.
         *
         * @param adUnitId Ad unit ID for the app open ad.
         */
        public Config(String adUnitId) {
            this.adUnitId = adUnitId;
        }
    }

    private Application application;
    private Config config;
    // true if the manager is initialized.
    private boolean initialized = false;
    private boolean mobileAdsInitialized = false;

    // Current activity.
    private Activity currentActivity = null;

    // When set, the next app open ad is discarded.
    private boolean disableNextAppOpenAd;

    // Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
    private long loadTimeMillis = 0;

    // Hold the app open ad object.
    private AppOpenAd appOpenAd = null;

    // Determine if the ad is being loaded.
    private boolean loading = false;

    // Determine if the ad is being shown.
    private boolean showing = false;

    // Dynamic enable supplier
    private Supplier<Boolean> enabledSupplier = null;

    // Allowed application packages
    private Set<String> allowedPackages = null;

    // allowed activity name pattern
    private Pattern allowedActivityPattern = null;

    // excluded activities
    private Set<String> excludedActivities = null;

    /**
     * Static singleton instance.
     */
    private static AppOpenAdsManager instance = null;

    // Maximum duration allowed between loading and showing the ad.
    private static final long adExpiryMillis = TimeUnit.HOURS.toMillis(4);

    /**
     * Static method to retrieve the singleton instance of the AppOpenAdsManager.
     */
    public static AppOpenAdsManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdsManager();
        }
        return instance;
    }

    private static void logMessage(String message) {
    }

    private AdRequest buildAdRequest() {
        return AdsHelper.newAdRequestBuilder().build();
    }

    // True if a loaded ad exists and has not expired.
    private boolean isAdAvailable() {
        // Wall-clock age check. An ad loaded more than 4 hours ago (adExpiryMillis) counts as
        // unavailable, and fetchAd will replace it. For example, an ad loaded 4 h 1 min ago is
        // expired.
        boolean wasLoadTimeLessThanNHoursAgo =
                (System.currentTimeMillis() - loadTimeMillis) <= adExpiryMillis;
        if (appOpenAd != null && wasLoadTimeLessThanNHoursAgo) {
            return true;
        }
        return false;
    }

    private boolean isInitialized() {
        // MobileAds.getInitializationStatus throws IllegalStateException until MobileAds has been
        // initialized. The first call that succeeds latches mobileAdsInitialized, so later checks
        // skip the probe.
        if (!mobileAdsInitialized) {
            try {
                MobileAds.getInitializationStatus();
                mobileAdsInitialized = true;
            } catch (IllegalStateException ignored) {
            }
        }

        return initialized && mobileAdsInitialized;
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (!isInitialized() || loading || isAdAvailable() || !isEnabled()) {
            return;
        }

        logMessage("fetching ad...");
        // Set before the request so that overlapping calls from onStart, tryShowAd and dismissal
        // return early. It is cleared in both loadCallback outcomes, so only one load runs at a
        // time.
        loading = true;
        AppOpenAd.load(
                /* context= */ application,
                /* adUnitId= */ config.adUnitId,
                /* adRequest= */ buildAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    /**
     * Initializes the AppOpenAdsManager.
     *
     * @param context any context of the application.
     * @param config the manager configuration.
     */
    public void initializeWithConfig(Context context, Config config) {

        // Later calls are ignored, including ones with a different config. The first context and
        // config stay in effect.
        if(initialized) {
            logMessage("Already initialized");
            return;
        }

        this.application = (Application) context.getApplicationContext();
        this.config = config;

        // Every initialization resets the allow-list to these prefixes. To use other prefixes,
        // call setAllowedPackages after initializing.
        setAllowedPackages("com.renroren", "com.bridemex");

        // Set before observers are added. Adding an observer to ProcessLifecycleOwner while the
        // process is already started dispatches onStart right away, and that onStart must pass the
        // isInitialized check.
        initialized = true;

        // Register observer for Lifecycle events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    public void initialize(Context context, String adUnitId) {
        this.initializeWithConfig(context, new Config(adUnitId));
    }

    /**
     * Returns the current enable status of AppOpenAdsManager
     */
    public boolean isEnabled() {
        // A null supplier means enabled. The supplier is evaluated again on every call.
        return enabledSupplier == null || enabledSupplier.get();
    }

    /**
     * Sets a supplier that decides whether app open ads are enabled.
     * @param enabledSupplier a function to check if app open ads are enabled or not.
     */
    public void setEnabledSupplier(Supplier<Boolean> enabledSupplier) {
        this.enabledSupplier = enabledSupplier;
    }

    private final FullScreenContentCallback showCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            logMessage("ad dismissed");
            // The consumed ad must be cleared before fetchAd. Otherwise isAdAvailable would still
            // be true and no new ad would load.
            appOpenAd = null;
            showing = false;
            fetchAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            logMessage("error showing ad: " + adError);
            // An ad that failed to show can't be shown again: drop it and load another.
            appOpenAd = null;
            fetchAd();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            logMessage("ad showed");
            showing = true;
        }
    };

    // LifecycleObserver methods
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @Override
    public void onStart(LifecycleOwner owner) {
        // If this start arrives before MobileAds is ready, nothing is shown or fetched.
        if(!isInitialized()) {
            logMessage("ignore: not initialized");
            return;
        }

        // config.showOnStart enables this behaviour explicitly.
        if (config.showOnStart) {
            showAdForCurrentActivity();
        } else {
            fetchAd();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * Try to show an app open add for currently active activity
     */
    public boolean showAdForCurrentActivity() {
        return tryShowAd(currentActivity);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public boolean tryShowAd(Activity activity) {

        // Checks run in this order, and the first one that fails returns false. Only a missing or
        // expired ad triggers a fetch. Returns true only when show was called.
        if (!isEnabled()) {
            logMessage("ignore: disabled");
            return false;
        }

        // Disable show app open ad for this occurrence.
        boolean disable = disableNextAppOpenAd;
        // One-shot flag. It is cleared on every call that gets past the enabled check, even when a
        // later check would refuse anyway.
        disableNextAppOpenAd = false;
        if (disable) {
            logMessage("ignore: disableNextAppOpenAd = true");
            return false;
        }

        Activity topMostActivity = activity;
        if (topMostActivity == null) return false;
        if(AdsHelper.isInterstitialVisible()) {
            logMessage("ignore: interstitial visible");
            return false;
        }

        // Ad is only shown for allowed packages
        String cls = topMostActivity.getClass().getName();
        if(allowedPackages != null) {
            boolean allowed = false;
            for ( String packageName : allowedPackages ) {
                // Plain string prefix test on the fully qualified class name. Any name starting
                // with an entry passes.
                if(cls.startsWith(packageName)) {
                    allowed = true;
                    break;
                }
            }
            if(!allowed) {
                logMessage("ignore: package not allowed (" + cls + ")");
                return false;
            }
        }

        // Ad is only shown for allowed regexp
        if(allowedActivityPattern != null && !allowedActivityPattern.matcher(cls).matches()) {
            logMessage("ignore: activity not allowed (" + cls + ")");
            return false;
        }

        // Ad is not shown for excluded activities
        if(excludedActivities != null && excludedActivities.contains(cls)) {
            logMessage("ignore: activity excluded (" + cls + ")");
            return false;
        }

        if(!isInitialized()) {
            logMessage("not initialized");
            return false;
        }

        if (showing) {
            logMessage("ad is visible");
            return false;
        }

        if(!isAdAvailable()) {
            logMessage("ad not ready: fetch");
            fetchAd();
            return false;
        }

        // Shows only on the activity currently tracked by the lifecycle callbacks. Any other
        // activity passed in is refused, even though an ad is ready.
        if(activity != currentActivity) {
            logMessage("activity not match");
            return false;
        }

        logMessage("show ad: " + activity.getClass().getName());
        appOpenAd.setFullScreenContentCallback(showCallback);
        appOpenAd.show(activity);

        return true;
    }

    private final AppOpenAd.AppOpenAdLoadCallback loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    logMessage("ad loaded");
                    // Called when an app open ad has loaded.
                    loadTimeMillis = System.currentTimeMillis();
                    appOpenAd = ad;
                    loading = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Called when an app open ad has failed to load.
                    logMessage("ad error: "+ loadAdError );
                    loading = false;
                }
            };

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Updated on both start and resume. It is cleared only when that same activity is
            // destroyed, so a stopped activity stays current until another one starts.
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if(activity == currentActivity) {
                currentActivity = null;
            }
        }
    };

    public void setAllowedPackages(String ... packages ) {
        // Replaces the whole set. Calling with no arguments gives an empty set, and an empty set
        // refuses every activity.
        allowedPackages = new HashSet<>(Arrays.asList(packages));
    }

    /**
     * Stored by fully qualified name and compared with getClass().getName(). Subclasses of an
     * excluded activity are therefore not excluded.
     */
    public final void setExcludedActivities(Class ... activities) {
        HashSet<String> excluded = new HashSet<>(activities.length);
        for(Class activity : activities) {
            excluded.add(activity.getName());
        }
        this.excludedActivities = excluded;
    }
}
