/*
 * Hosts an in-app browser as the entire content of an Activity, driven by the AdActivity adapter
 * callbacks. setActivity must run first, since every other callback uses the stored Activity.
 * onCreate reads the launch extras, fills the window with a RelativeLayout, attaches the browser
 * and shows it. A browser close or failure, and any stop or destroy, finishes the Activity; stop
 * and destroy also release the browser.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * Displays a browser from within an Activity.
 */
class BrowserActivityDelegate implements AdActivity.AdActivityAdapter {

    private InAppBrowser browser;
    private RelativeLayout layout;
    private Activity activity;

    @Override
    public void onCreate() {
        // The launch Intent must carry extras holding a "url" string, which setupBrowser hands to
        // the browser.
        final Bundle b = activity.getIntent().getExtras();

        layout = new RelativeLayout(activity);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);

        setupBrowser(b);

        browser.show();
    }

    @Override
    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    /** Creates the browser. **/
    private void setupBrowser(final Bundle b) {
        browser = new InAppBrowser(activity);
        browser.setUrl(b.getString("url"));
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        browser.setLayoutParams(params);
        browser.attachToLayout(layout);

        setBrowserListener(browser);
    }

    private void setBrowserListener(final InAppBrowser browser) {
        browser.setListener(new InAppBrowser.BrowserListener() {
            @Override
            public void onClosed() {
                activity.finish();
            }

            @Override
            public void onFailed() {
                activity.finish();
            }
        });
    }

    @Override
    public void preOnCreate() {
        // Android only accepts window features requested before content is set, so this has to
        // precede the setContentView in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onWindowFocusChanged() {
        // UNUSED
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // UNUSED
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        // UNUSED
    }

    @Override
    public void onResume() {
        // UNUSED
    }

    @Override
    public void onStop() {
        // Clearing the field after destroy stops the later of onStop and onDestroy from destroying
        // the browser a second time.
        if (browser != null) {
            browser.destroy();
            browser = null;
        }

        activity.finish();
    }

    @Override
    public void onDestroy() {
        if (browser != null) {
            browser.destroy();
            browser = null;
        }

        activity.finish();
    }
}
