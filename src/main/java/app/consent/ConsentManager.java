/*
 * Holds the process-wide consent state and decides whether the consent dialog is needed.
 * requestConsent returns at once when a status is known; otherwise it races a consent info update
 * against a timeout, and whichever answers first calls resolveStatus. That call either shows
 * ConsentDialog or completes the request. The dialog's result is stored both in ConsentInformation
 * and in private preferences along with the ad-free choice, and buildAdRequest turns the current
 * status into ad request options.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {

    private ConsentInformation consentInformation;
    /**
     * Created lazily by the first getInstance call; later context arguments are ignored.
     */
    private static ConsentManager instance;
    private Context context;
    /**
     * After 10000 ms (10 seconds) the request resolves without waiting further for the update
     * answer.
     */
    private long timeoutMillis = 10000;


    private ConsentManager(Context context) {
        // Keeps the application context, which outlives any caller's activity.
        this.context = context.getApplicationContext();
        consentInformation = ConsentInformation.getInstance(context);
        getPrefs().getBoolean(PREF_AD_FREE, false);
    }

    private final static String PREF_AD_FREE = "userPrefersAdFree";

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * Reads the name written by saveStatus, and gives UNKNOWN when nothing was saved.
     */
    private ConsentStatus getSavedStatus() {
        SharedPreferences preferences = getPrefs();
        String savedState = preferences.getString("consentStatus", ConsentStatus.UNKNOWN.name());
        return ConsentStatus.valueOf(savedState);
    }

    /**
     * Stays true across launches once any consent info update has succeeded.
     */
    private boolean isInfoUpdated() {
        return getPrefs().getBoolean("it_consent_info_updated", false);
    }

    /**
     * The dialog appears only when consent is required and the status is UNKNOWN; any other case
     * completes the request immediately.
     */
    private void resolveStatus(ConsentRequest request, ConsentStatus status) {
        if (isConsentRequired() && status == ConsentStatus.UNKNOWN) {
            showDialog(request);
        } else {
            request.complete();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("it_consent", Context.MODE_PRIVATE);
    }

    private void setInfoUpdated(boolean b) {
        getPrefs().edit().putBoolean("it_consent_info_updated", b).apply();
    }

    public void requestConsent(ConsentRequest request) {
        String[] publisherIds = {request.publisherId};
        // A known status skips both the update and the dialog.
        if (getStatus() != ConsentStatus.UNKNOWN) {
            request.complete();
            return;
        }

        // Shared by the timeout and both listener methods so that resolveStatus runs only once per
        // request.
        AtomicBoolean done = new AtomicBoolean(false);

        // whichever comes first, the timeout or the update answer, resolves the request
        new Handler().postDelayed(() -> {
            if (done.compareAndSet(false, true)) {
                resolveStatus(request, getStatus());
            }
        }, timeoutMillis);

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // Set even for a late answer, so isConsentRequired uses the reported location from
                // then on.
                setInfoUpdated(true);

                if (done.compareAndSet(false, true)) {
                    resolveStatus(request, consentStatus);
                } else {
                    // a late answer must not override the stored status
                    saveStatus(getSavedStatus());
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                // A failure does not mark the info as updated, so consent still counts as
                // required.
                if (done.compareAndSet(false, true)) {
                    resolveStatus(request, getStatus());
                } else {
                    // As with a late success, the preference copy is written back into
                    // ConsentInformation.
                    saveStatus(getSavedStatus());
                }
            }
        });
    }



    /**
     * Completion waits for the dialog to close: the callback saves the status and the ad-free
     * choice, then completes the request.
     */
    public void showDialog(ConsentRequest request) {
        ConsentDialog.Builder builder = new ConsentDialog.Builder(request);
        builder.setCallback(new ConsentCallback() {
            @Override
            public void onConsentResult(ConsentStatus status, Boolean adFree) {
                saveStatus(status);
                saveAdFreePreference(adFree);
                request.complete();
            }
        });

        builder.build().logDialogShown();
    }

    public AdRequest getAdRequest() {
        return buildAdRequest().build();
    }

    /**
     * UNKNOWN is treated as non-personalized, so npa=1 goes to the AdMob adapter for both UNKNOWN
     * and NON_PERSONALIZED, and no extra is added for PERSONALIZED.
     */
    public AdRequest.Builder buildAdRequest() {
        ConsentStatus status = consentInformation.getConsentStatus();

        if (status == ConsentStatus.UNKNOWN) {
            status = ConsentStatus.NON_PERSONALIZED;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        if (status == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder;
    }

    public ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    public ConsentStatus getStatus() {
        return consentInformation.getConsentStatus();
    }


    /**
     * Returns true until a consent info update has succeeded, and after that follows whether the
     * location is in the EEA or unknown.
     */
    public boolean isConsentRequired() {
        return isInfoUpdated() ? consentInformation.isRequestLocationInEeaOrUnknown() : true;
    }

    /**
     * Writes both ConsentInformation, which getStatus reads, and the preference copy that
     * getSavedStatus reads.
     */
    public void saveStatus(ConsentStatus status) {
        consentInformation.setConsentStatus(status);
        getPrefs().edit().putString("consentStatus", status.name()).apply();
    }

    public void saveAdFreePreference(boolean b) {
        getPrefs().edit().putBoolean(PREF_AD_FREE, b).apply();
    }

}
