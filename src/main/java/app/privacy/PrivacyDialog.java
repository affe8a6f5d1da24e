/*
 * Builds and shows an AlertDialog with privacy text, a link to the policy URL, an accept button
 * and an optional personalized-ads checkbox. The nested Builder collects the context, URL, a flag
 * to hide the consent section and a dismiss callback. create() runs the private constructor, which
 * fills in default text and then builds and wires the whole dialog, so show() only displays an
 * already built instance. Acceptance is read from and written to PrivacyPrefs, and it decides
 * whether the accept button appears and whether the dialog can be cancelled. Checkbox changes are
 * saved through ConsentManager and logged to Firebase Analytics and AppsFlyer.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.resource.ids.Layouts;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.consent.ConsentDialog;
import app.consent.ConsentManager;
import com.renroren.legal.util.DialogUiHelper;
import com.renroren.legal.util.StringResolver;

public class PrivacyDialog {

    private String privacyText;
    private String privacyUrl;
    private Context context;
    private TextView descriptionView;
    private TextView linkView;
    private Button acceptButton;
    private androidx.appcompat.app.AlertDialog buildDialog;
    private ViewGroup consentConfigView;
    private CheckBox customAdsCheck;
    /**
     * When true, the consent section stays hidden whatever consent status is stored.
     */
    private boolean hideConsentConfig;
    /**
     * Run from the dialog's dismiss listener however the dialog is closed; it may be null, in
     * which case dismissal runs nothing extra.
     */
    private Runnable dismissCallback;

    /**
     * Acceptance is stored before dismissing, so code run from the dismiss callback already reads
     * the policy as accepted.
     */
    private View.OnClickListener acceptListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PrivacyPrefs.getInstance(context).setAccepted(true);
            buildDialog.dismiss();
        }
    };

    /**
     * Opens privacyUrl in whatever activity handles ACTION_VIEW for it; without one, a tap does
     * nothing.
     */
    private View.OnClickListener linkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no URL set through the Builder, a tap on the link does nothing.
            if (privacyUrl == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(privacyUrl));
            context.startActivity(intent);
        }
    };

    /**
     * Runs once, from the constructor, so the acceptance flag and consent status read here are a
     * snapshot taken at construction; a dialog built before acceptance keeps its accept button and
     * stays non-cancelable.
     */
    private void buildDialog() {
        boolean accepted = PrivacyPrefs.getInstance(context).isAccepted();
        int themeId = ConsentDialog.resolveThemeId(context);
        // Inflation and the AlertDialog builder use the same themed context, so the content view
        // and the dialog frame share one theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeId);
        View view = LayoutInflater.from(themedContext).inflate(Layouts.dialog_privacy, null);
        StringResolver.getInstance(context).translateView(view);
        descriptionView = view.findViewById(ViewIds.privacy_description);
        linkView = view.findViewById(ViewIds.privacy_link);
        linkView.setOnClickListener(linkListener);
        acceptButton = view.findViewById(ViewIds.privacy_button_accept);
        acceptButton.setOnClickListener(acceptListener);
        customAdsCheck = view.findViewById(ViewIds.privacy_check_custom_ads);
        descriptionView.setText(privacyText);
        // The accept button is shown only until the policy has been accepted.
        acceptButton.setVisibility(accepted ? View.GONE : View.VISIBLE);
        // For example, with the flag false and status NON_PERSONALIZED the section shows; with
        // status UNKNOWN it is hidden whatever the flag.
        boolean shouldShowConsentConfig = !hideConsentConfig && ConsentManager.getInstance(context).getStatus() != ConsentStatus.UNKNOWN;
        consentConfigView = view.findViewById(ViewIds.consent_privacy_config);
        consentConfigView.setVisibility(shouldShowConsentConfig ? View.VISIBLE : View.GONE);
        // The initial check is set before the listener is attached, so this starting state
        // triggers no save and no event.
        customAdsCheck.setChecked(ConsentManager.getInstance(context).getStatus() == ConsentStatus.PERSONALIZED);
        customAdsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the new status at once and logs one event whose key matches
                // the new state.
                ConsentManager.getInstance(context).saveStatus(isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                String eventKey = isChecked ? "privacy_set_consent_ap" : "privacy_set_consent_anp";
                trackConsentEvent(eventKey);
            }
        });
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(themedContext, themeId);
        builder.setTitle(StringIds.consent_privacy_dialog_title);
        builder.setView(view);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) dismissCallback.run();
            }
        });
        // Before acceptance the dialog cannot be cancelled by back press or an outside tap, so the
        // accept button is the way out; afterwards it can.
        builder.setCancelable(accepted);
        buildDialog = builder.create();
    }

    @SuppressLint("MissingPermission")
    private void trackConsentEvent(String eventKey) {
        // The same key goes to both analytics services with no parameters; a null key logs
        // nothing.
        if (eventKey != null) {
            FirebaseAnalytics.getInstance(context).logEvent(eventKey, null);
            AppsFlyerLib.getInstance().trackEvent(context, eventKey, null);
        }
    }

    /**
     * Any exception thrown while showing is caught here and not passed to the caller.
     */
    public void show() {
        try {
            DialogUiHelper.showWithActivityUi(buildDialog);
        } catch (Exception e) {
        }
    }

    private PrivacyDialog(Builder builder) {
        this.context = builder.context;

        this.privacyText = builder.privacyText;
        // Without caller-supplied text, the localized default from StringResolver is used.
        if (privacyText == null) {
            privacyText = StringResolver.getInstance(context).getString(StringIds.consent_privacy_text);
        }
        this.privacyUrl = builder.privacyUrl;
        this.hideConsentConfig = builder.hideConsentConfig;
        this.dismissCallback = builder.dismissCallback;
        // Must run last, because buildDialog reads privacyText and hideConsentConfig, which are
        // set above.
        buildDialog();
    }

    /**
     * Every setter returns the Builder for chaining; options left unset keep their defaults of a
     * null URL, a null callback and a visible consent section.
     */
    public static class Builder {

        private String privacyText;
        private String privacyUrl;
        private Context context;
        private boolean hideConsentConfig;
        private Runnable dismissCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new, fully wired dialog.
         */
        public PrivacyDialog create() {
            return new PrivacyDialog(this);
        }

        public Builder setDismissCallback(Runnable dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder setHideConsentConfig(boolean hideConsentConfig) {
            this.hideConsentConfig = hideConsentConfig;
            return this;
        }

        public Builder setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }
    }
}
