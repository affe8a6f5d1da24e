package com.amazon.device.ads;

/**
 * Interface that can be used to receive notifications about ad related events.
 */
public interface AdEventListener {
    /** Called when an ad has been loaded. */
    public void onAdLoaded(final Ad ad, final AdProperties adProperties);

    /** Called when an ad fails to load. */
    public void onAdFailedToLoad(final Ad ad, final AdError error);

    /** Called when an ad has been expanded. */
    public void onAdExpanded(final Ad ad);

    /** Called when an ad has been closed. */
    public void onAdClosed(final Ad ad);
    
    /** Called when an ad has been resized.
    */
	public void onAdResized(final Ad ad);

}
