/*
 * No-op default callback; subclasses override onConsentResult to receive the dialog outcome.
 */
package app.consent;

import com.google.ads.consent.ConsentStatus;

public class ConsentCallback {

    public void onConsentResult(ConsentStatus status, Boolean adFree) {

    }
}
