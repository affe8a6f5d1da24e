package listeners;

/**
 * Told when the interstitial step is over; result says whether an ad was shown.
 */
public class InterstitialListener {
    public void onFinished(boolean result) {
    }
}
