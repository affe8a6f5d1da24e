// Stand-in for Google Mobile Ads (no ad server here): the listener of an ad's load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad has loaded. */
    public void onAdLoaded() {
    }
}
