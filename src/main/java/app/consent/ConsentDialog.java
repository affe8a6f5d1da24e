/*
 * Builds a consent dialog with several pages whose buttons settle an ad consent status, then
 * reports that status when the dialog is dismissed. The constructor runs createDialog, which
 * inflates the layout and collects four pages that showPage toggles so only one is visible. It
 * also wires every button and fills a two-column grid of ad provider links. The request mode picks
 * which button group the main page shows and whether purchase buttons appear. Each final button
 * sets the shared status and adFree fields before dismissing, and the dismiss listener passes both
 * on. Nothing is displayed until logDialogShown is called.
 */
package app.consent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.gridlayout.widget.GridLayout;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renroren.legal.util.DialogUiHelper;
import com.renroren.legal.util.StringResolver;

import app.resource.ids.Layouts;
import app.resource.ids.ResAttr;
import app.resource.ids.ResStyle;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import java.util.List;

public class ConsentDialog {

    /**
     * Supplies the context, the mode bits and the privacy URL.
     */
    final private ConsentRequest request;
    final private Context context;
    final private ConsentCallback callback;
    /**
     * Indexed by showPage: 0 main page, 1 partner privacy list, 2 full-mode non-personalized
     * confirmation, 3 split-mode no-thanks page.
     */
    private View[] pages;
    /**
     * Result given to the callback on dismiss; it starts as the stored consent status and is
     * overwritten by the final button that is pressed.
     */
    private ConsentStatus status;
    /**
     * False on creation; only dismissUnknown, used by the purchase buttons, sets it true.
     */
    private boolean adFree;

    /**
     * The fields are set before dismiss because the dismiss listener reads them. A purchase keeps
     * the status UNKNOWN but reports adFree true, so the caller can tell it apart from a consent
     * choice.
     */
    private void dismissUnknown(String event) {
        logEvent(event);
        status = ConsentStatus.UNKNOWN;
        adFree = true;
        dialog.dismiss();
    }

    /**
     * Leaves adFree unchanged, so with no purchase it is reported as false.
     */
    private void dismissNonPersonalized(String event) {
        logEvent(event);
        status = ConsentStatus.NON_PERSONALIZED;
        dialog.dismiss();
    }

    private void dismissPersonalized(String event) {
        logEvent(event);
        status = ConsentStatus.PERSONALIZED;
        dialog.dismiss();
    }

    /**
     * A null event, as passed by the privacy page's back button, logs nothing.
     */
    private void showMainPage(String logEvent) {
        logEvent(logEvent);
        showPage(0, true);
    }

    /**
     * Assigned at the end of createDialog; click handlers read it only when clicked, by which time
     * it is set.
     */
    private AlertDialog dialog;
    private GridLayout providerLayout;

    /**
     * Shared by the partners link and opens the page that lists each ad provider.
     */
    private View.OnClickListener showPrivacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logEvent("show_privacy");
            showPage(1, true);
        }
    };

    /**
     * The status is seeded from the shared ConsentInformation, so a dialog closed without a button
     * choice reports the status unchanged.
     */
    private void createDialog() {
        ConsentInformation consentInformation = ConsentManager.getInstance(context).getConsentInformation();
        status = consentInformation.getConsentStatus();
        adFree = false;

        // The themed wrapper is used both for inflation and for the AlertDialog, so views and
        // window share the consent theme.
        int themeId = resolveThemeId(context);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeId);
        View view = LayoutInflater.from(wrapper).inflate(Layouts.dialog_consent, null);

        pages = new View[] {
                view.findViewById(ViewIds.consent_page_main),
                view.findViewById(ViewIds.consent_page_privacy),
                view.findViewById(ViewIds.consent_page_full_np),
                view.findViewById(ViewIds.consent_page_split_no_thanks)
        };

        // Starts on the main page without logging, before any listener exists.
        showPage(0, false);

        // low four bits select the mode (1 full, 2 split, 3 exclusive), bit 0x10 offers the purchase option
        int mode = request.mode & 0xf;
        // For example, mode 0x12 gives mode 2 (split buttons shown) with hasBuyPro true, while the
        // default mode 2 shows split buttons without purchase. Low bits other than 1 to 3 hide
        // every main-page button group.
        boolean hasBuyPro = (request.mode & 0x10) != 0;

        // full page

        view.findViewById(ViewIds.consent_buttons_full)
                .setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

        view.findViewById(ViewIds.consent_button_full_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPersonalized("full_mode_ap");

            }
        });

        // Declining in full mode settles nothing yet; page 2 asks the user to confirm
        // non-personalized ads or go back.
        view.findViewById(ViewIds.consent_button_full_non_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("full_mode_anp");
                logEvent("show_full_mode_np");

                showPage(2, true);
            }
        });

        View fullBuyBtn = view.findViewById(ViewIds.consent_button_full_buy);
        fullBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissUnknown("full_mode_pro");

            }
        });
        // The purchase button stays wired but is hidden unless bit 0x10 is set.
        fullBuyBtn.setVisibility(hasBuyPro ? View.VISIBLE : View.GONE);


        // NoThanks page
        ((TextView)view.findViewById(ViewIds.consent_split_np_info))
                .setText(hasBuyPro ? StringIds.consent_split_np_info : StringIds.consent_split_np_info_noiap);

        // The split group shows only in mode 2; the info text set above for page 3 differs
        // depending on whether purchase is offered.
        view.findViewById(ViewIds.consent_buttons_split).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

        view.findViewById(ViewIds.consent_button_split_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPersonalized("split_mode_accept_ap");

            }
        });

        // Like the full-mode decline, this moves to a second page (3) that offers purchase,
        // non-personalized or personalized.
        view.findViewById(ViewIds.consent_button_split_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("split_mode_no_thanks");
                logEvent("show_split_mode_no_thanks");
                showPage(3, true);
            }
        });

        View splitBuyBtn = view.findViewById(ViewIds.consent_button_split_buy);
        splitBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissUnknown("split_mode_no_thanks_pro");

            }
        });
        // Hidden without bit 0x10, so page 3 then offers only the two ad choices.
        splitBuyBtn.setVisibility(hasBuyPro ? View.VISIBLE : View.GONE);

        view.findViewById(ViewIds.consent_button_split_non_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNonPersonalized("split_mode_no_thanks_anp");

            }
        });

        view.findViewById(ViewIds.consent_button_split_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPersonalized("split_mode_no_thanks_ap");

            }
        });

        // exclusive page
        view.findViewById(ViewIds.consent_buttons_exclusive).setVisibility(mode == 3 ? View.VISIBLE : View.GONE);

        // Exclusive mode has only an accept button on the main page.
        view.findViewById(ViewIds.consent_button_exclusive_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPersonalized("exclusive_mode_accept_ap");
            }
        });


        // privacy page
        view.findViewById(ViewIds.consent_button_privacy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainPage(null);
            }
        });

        // full mode, non-personalized page
        view.findViewById(ViewIds.consent_full_np_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainPage("full_mode_np_back");
            }
        });

        view.findViewById(ViewIds.consent_full_np_button_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming on page 2 is the only way full mode reaches NON_PERSONALIZED.
                dismissNonPersonalized("full_mode_np_accept");
            }
        });


        view.findViewById(ViewIds.consent_link_partners).setOnClickListener(showPrivacyListener);


        // Opens the app's own privacy URL from the request, unlike the provider links, which use
        // per-provider URLs.
        view.findViewById(ViewIds.consent_app_privacy_link1).setOnClickListener(privacyUrlListener);
        providerLayout = view.findViewById(ViewIds.consent_layout_providers);


        // Each provider becomes one link in the grid, placed by its list index.
        List<AdProvider> providers = consentInformation.getAdProviders();
        for (int i=0; i<providers.size(); i++) {
            AdProvider provider;

            // A provider that cannot be read is skipped, and its grid cell stays empty because
            // positions come from i.
            try {
                provider = providers.get(i);
            } catch (Exception e) {
                continue;
            }

            // Inflated with a parent but not attached, so the partner_link layout params are built
            // for the grid and copied below.
            TextView partnerLink = (TextView) LayoutInflater.from(wrapper).inflate(Layouts.partner_link, providerLayout, false);

            partnerLink.setText(provider.getName());
            // The tag carries the provider's policy URL for providerClickListener.
            partnerLink.setTag(provider.getPrivacyPolicyUrlString());
            partnerLink.setOnClickListener(providerClickListener);
            providerLayout.addView(partnerLink);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(partnerLink.getLayoutParams());;
            // Two weighted columns filled row by row: index 0 goes to column 0 row 0, index 3 to
            // column 1 row 1, and index 4 to column 0 row 2.
            params.columnSpec = GridLayout.spec((i % 2), 1f);
            params.rowSpec = GridLayout.spec((i / 2), 1f);
            partnerLink.setLayoutParams(params);

        }

        // Applied once the whole view tree, provider links included, is built.
        StringResolver.getInstance(context).translateView(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper, themeId);
        builder.setView(view);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The status is written to ConsentInformation before the callback runs, so the
                // callback already sees it there.
                ConsentManager.getInstance(context).getConsentInformation().setConsentStatus(status);
                callback.onConsentResult(status, adFree);
            }
        });

        // With a stored status of UNKNOWN the user must press a button; otherwise a cancel
        // dismisses and reports the unchanged status.
        builder.setCancelable(consentInformation.getConsentStatus() != ConsentStatus.UNKNOWN);

        dialog = builder.create();
    }

    /**
     * Reads the URL that the provider loop stored in the view's tag.
     */
    private View.OnClickListener providerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = (String) view.getTag();
            openUrl(url);
        }
    };

    /**
     * Uses the consentDialogTheme attribute of the caller's theme when it is set, otherwise the
     * ConsentDialog style; resolving with true follows references down to the final resource id.
     */
    public static int resolveThemeId(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        boolean isAttrSet = theme.resolveAttribute(ResAttr.consentDialogTheme, typedValue, true);
        return isAttrSet ? typedValue.resourceId : ResStyle.ConsentDialog;
    }

    private View.OnClickListener privacyUrlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logEvent("show_privacy_url");
            openUrl(request.privacyUrl);
        }
    };

    /**
     * Starts an ACTION_VIEW intent from the request's context, so the URL opens in whatever app
     * handles it.
     */
    private void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Sends the same event name, with no parameters, to Firebase Analytics and AppsFlyer; a null
     * name is ignored.
     */
    @SuppressLint("MissingPermission")
    private void logEvent(String logEvent) {
        if (logEvent != null) {
            FirebaseAnalytics.getInstance(context).logEvent(logEvent, null);
            AppsFlyerLib.getInstance().trackEvent(context, logEvent, null);
        }
    }

    /**
     * Page i becomes visible and every other page is hidden; an index outside 0 to 3 hides all
     * pages.
     */
    private void showPage(int i, boolean logEvent) {
        for (int j=0; j<pages.length; j++) {
            pages[j].setVisibility(i == j ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the dialog, then logs the start event and one event for the mode; the logging runs
     * only if showing did not throw.
     */
    public void logDialogShown() {
        try {
            DialogUiHelper.showWithActivityUi(dialog);
            logEvent("start_itm_eu_consent");
            switch (request.mode & 0xf) {
                case 2:
                    logEvent("show_consent_split_mode");
                    break;
                case 1:
                    logEvent("show_consent_full_mode");
                    break;
                case 3:
                    logEvent("show_consent_exclusive_mode");
                    break;
            }
        } catch (Exception ignored) {
            // A dialog that could not show is never dismissed, so the caller is answered here.
            if (!dialog.isShowing()) callback.onConsentResult(status, adFree);
        }
    }

    /**
     * The request is required, while the callback is optional.
     */
    public static class Builder {

        private ConsentRequest request;
        private ConsentCallback callback;

        public Builder(ConsentRequest request) {
            this.request = request;
        }

        public ConsentDialog build() {
            return new ConsentDialog(this);
        }

        public Builder setCallback(ConsentCallback callback) {
            this.callback = callback;
            return this;
        }


    }

    /**
     * The context comes from the request, and a no-op callback stands in when none was set so the
     * dismiss listener can always call it. Building the dialog therefore already inflates and
     * wires it.
     */
    private ConsentDialog(Builder builder) {
        request = builder.request;
        context = request.context;
        callback = builder.callback != null ? builder.callback : new ConsentCallback();
        createDialog();
    }

}
