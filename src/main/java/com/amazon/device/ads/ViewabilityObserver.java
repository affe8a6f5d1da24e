package com.amazon.device.ads;

/**
 * ViewabilityObserver notifies the Ad that the Ad is sufficiently on screen.
 */
class ViewabilityObserver implements ViewabilityStateListener {
    private static final String TAG = "u0";

    private final AdLogger logger;

    /**
     * Creates a ViewabilityObserver.
     */
    public ViewabilityObserver() {
        this(new AdLoggerFactory());
    }

    ViewabilityObserver(final AdLoggerFactory loggerFactory) {
        this.logger = loggerFactory.createLogger(TAG);
    }

    @Override
    public void onStateChange(final ViewabilityStateEntry viewabilityStateEntry, final AdWebView adWebView) {
        logger.log(viewabilityStateEntry.getState().toString());
        switch (viewabilityStateEntry.getState()) {
        case VIEWABLE:
            sendViewabilityChange(adWebView, viewabilityStateEntry);
            break;
        default:
            break;
        }
    }

    /**
     * Sends a JavaScript viewabilityChange event.
     *
     * @param adWebView AdWebView that contains the Ad.
     * @param viewabilityStateEntry State entry whose viewable parameters are passed to the event.
     */
    public void sendViewabilityChange(final AdWebView adWebView,
            final ViewabilityStateEntry viewabilityStateEntry) {
        adWebView.injectJavascript("viewableBridge.viewabilityChange('"
                + viewabilityStateEntry.getParam("VIEWABLE_PARAMS") + "');");
    }
}
