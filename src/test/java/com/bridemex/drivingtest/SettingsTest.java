/*
 * Robolectric tests of the settings screen opened from the main menu and of the privacy and
 * ad-consent dialog. openSettings and click drive the PreferenceFragment by preference key, and
 * StatsTest.storeExam seeds an exam for the reset test. The privacy test is one sequence in which
 * each step leaves acceptance, consent status or the pro flag set for the next, so its checks
 * depend on their order.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridemex.learnerstestfree.R;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.consent.ConsentManager;
import app.privacy.PrivacyDialog;
import app.privacy.PrivacyPrefs;
import app.resource.ids.ViewIds;

public class SettingsTest extends AppTest {

    /**
     * Starts the main menu through its full lifecycle, taps its settings button and returns the
     * PreferenceFragment that fills the settings activity's content view; the cast throws if
     * another fragment sits there.
     */
    static PreferenceFragment openSettings() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        menu.findViewById(R.id.Bt_Settings).performClick();
        SettingsActivity settings = next(menu, SettingsActivity.class);
        idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Simulates a tap by calling onPreferenceTreeClick directly, with no view involved; a key
     * missing from the screen passes a null preference. idle() then lets any dialog or activity
     * the tap posts appear.
     */
    static void click(PreferenceFragment fragment, String key) {
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference(key));
        idle();
    }

    @Test
    public void settingsEntriesDoTheirJobs() {
        PreferenceFragment fragment = openSettings();
        save(fragment.getActivity(), "settings");
        assertTrue(AppConfig.getInstance(fragment.getActivity()).isAutoAdvance());
        // Both entries must be missing from the screen, so findPreference returns null for their
        // keys.
        assertNull(fragment.findPreference("pref_key_restore_purchases"));
        assertNull(fragment.findPreference("pref_key_social"));

        click(fragment, "pref_key_instructions");
        VisorActivity visor = next(fragment.getActivity(), VisorActivity.class);
        android.view.ViewGroup content = visor.findViewById(android.R.id.content);
        // The instructions text is reached by position, as the first child of the content's first
        // child, so a change to that nesting breaks the cast.
        TextView instructions = (TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(visor.getString(R.string.instructions), instructions.getText().toString());

        click(fragment, "pref_key_about");
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Learner Driver Test v4.3", shadowOf(about).getTitle().toString());

        click(fragment, "pref_key_privacy");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("Learner Driver Test stores your answers on this device only. Ads are shown by our partners, who may use data from your device.",
                ((TextView) privacy.findViewById(ViewIds.privacy_description)).getText().toString());
        assertEquals("How Learner Driver Test uses your data",
                ((TextView) privacy.findViewById(ViewIds.privacy_link)).getText().toString());
    }

    @Test
    public void resetScoresRestoresTheBundledData() {
        PreferenceFragment fragment = openSettings();
        BaseActivity a = (BaseActivity) fragment.getActivity();
        // One failed exam with 3 mistakes under category "C" makes the count read 1 before the
        // reset.
        StatsTest.storeExam(a, 3, false);
        assertEquals(1, TestRepository.loadTestStats("C", a).testsTaken);

        // Here the reset runs from the negative button of the confirmation dialog that the entry
        // opens.
        click(fragment, "pref_key_reset_scores");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The reset drops the repository's static database reference, and a new load of category
        // "C" then finds no exam taken.
        assertNull(TestRepository.database);
        assertEquals(0, TestRepository.loadTestStats("C", a).testsTaken);
    }

    /**
     * Builds and shows the ad-consent dialog on each call, so the returned dialog reflects the
     * privacy, consent and pro state at that moment.
     */
    static Dialog privacyDialog(BaseActivity a) {
        AppUtils.createAdConsent(a).create().show();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyDialogShowsWhatTheStateAllows() {
        BaseActivity a = activity();
        Dialog dialog = privacyDialog(a);
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.privacy_button_accept).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.consent_privacy_config).getVisibility());
        dialog.findViewById(ViewIds.privacy_button_accept).performClick();
        assertTrue(PrivacyPrefs.getInstance(a).isAccepted());
        assertFalse(dialog.isShowing());

        // With PERSONALIZED saved, the accept button goes and the ads checkbox shows, checked; one
        // click sets NON_PERSONALIZED.
        ConsentManager.getInstance(a).saveStatus(ConsentStatus.PERSONALIZED);
        dialog = privacyDialog(a);
        assertEquals(View.GONE, dialog.findViewById(ViewIds.privacy_button_accept).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.consent_privacy_config).getVisibility());
        CheckBox personalised = dialog.findViewById(ViewIds.privacy_check_custom_ads);
        assertTrue(personalised.isChecked());
        personalised.performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentManager.getInstance(a).getStatus());

        AppUtils.setProUpgrade(a, true);
        dialog = privacyDialog(a);
        assertEquals(View.GONE, dialog.findViewById(ViewIds.consent_privacy_config).getVisibility());

        // getNextStartedActivity also removes the intent it returns, so once the privacy URL is
        // checked here, the null below shows that the link in a plain PrivacyDialog starts
        // nothing.
        dialog.findViewById(ViewIds.privacy_link).performClick();
        assertEquals(RemoteConfigHelper.getPrivacyUrl(), shadowOf(a).getNextStartedActivity().getDataString());
        new PrivacyDialog.Builder(a).create().show();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.privacy_link).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
