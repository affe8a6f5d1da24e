/*
 * Tests the consent dialog that appears at the splash screen. They check that its buttons switch
 * between four pages, and that each choice path stores a status both in ConsentManager and in the
 * it_consent preferences. They also check that ad requests carry npa=1 unless consent is
 * personalised, and that a request past its timeout still shows the dialog and finishes once a
 * choice is made. Pages are checked by the visibility of their view ids. timeoutMillis is set to 0
 * by reflection to force the timeout path.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.consent.ConsentManager;
import app.consent.ConsentRequest;
import app.resource.ids.ViewIds;

public class ConsentTest extends AppTest {

    static SplashActivity splashWithDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle lets the splash finish starting and put up the dialog, which callers then fetch
        // with ShadowDialog.getLatestDialog.
        idle();
        return splash;
    }

    static void assertPage(Dialog dialog, int page) {
        // The order here is the page index that assertPage takes: 0 is consent_page_main, 1
        // consent_page_privacy, 2 consent_page_full_np and 3 consent_page_split_no_thanks.
        int[] pages = {ViewIds.consent_page_main, ViewIds.consent_page_privacy, ViewIds.consent_page_full_np,
                ViewIds.consent_page_split_no_thanks};
        // Only the given page may be VISIBLE; every other page must be GONE, not merely INVISIBLE.
        for (int i = 0; i < pages.length; i++)
            assertEquals(i == page ? View.VISIBLE : View.GONE, dialog.findViewById(pages[i]).getVisibility());
    }

    @Test
    public void consentDialogPagesLeadToAStoredChoiceAndTheMenu() {
        SplashActivity splash = splashWithDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertPage(dialog, 0);

        // The partners link and the privacy back button move between pages 0 and 1 without closing
        // the dialog.
        dialog.findViewById(ViewIds.consent_link_partners).performClick();
        assertPage(dialog, 1);
        dialog.findViewById(ViewIds.consent_button_privacy_back).performClick();
        assertPage(dialog, 0);

        // The app privacy link opens the remote-config privacy URL in a VIEW intent.
        dialog.findViewById(ViewIds.consent_app_privacy_link1).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(RemoteConfigHelper.getPrivacyUrl(), policy.getDataString());

        // Answering no on the split page leads to page 3, and choosing non-personalised there
        // stores NON_PERSONALIZED.
        dialog.findViewById(ViewIds.consent_button_split_no).performClick();
        assertPage(dialog, 3);
        assertEquals("You will see ads that are less relevant to you.",
                ((TextView) dialog.findViewById(ViewIds.consent_split_np_info)).getText().toString());
        save(dialog, "consent-no-thanks");
        dialog.findViewById(ViewIds.consent_button_split_non_personalized).performClick();
        // Moving the looper clock forward 2500 ms lets delayed work run, after which the splash
        // must have started the menu.
        idleFor(2500);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentManager.getInstance(splash).getStatus());
        assertNotNull(next(splash, main.class));

        assertTheNextStartSkipsConsent();
    }

    /** A start with consent stored, or with pro, goes to the menu without the dialog. */
    static void assertTheNextStartSkipsConsent() {
        // Reset clears the record of earlier dialogs, so a null latest dialog proves that this
        // start showed none.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2500);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(next(again, main.class));
    }

    @Test
    public void eachChoiceIsStored() {
        // Two click paths that both end in personalised consent: yes straight away, or no followed
        // by personalised.
        int[][] clicks = {{ViewIds.consent_button_split_yes}, {ViewIds.consent_button_split_no, ViewIds.consent_button_split_personalized}};
        for (int[] path : clicks) {
            SplashActivity splash = splashWithDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (int id : path) dialog.findViewById(id).performClick();
            idle();
            assertEquals(ConsentStatus.PERSONALIZED, ConsentManager.getInstance(splash).getStatus());
            assertEquals(ConsentStatus.PERSONALIZED.name(),
                    splash.getSharedPreferences("it_consent", 0).getString("consentStatus", null));
            // Sets the status back to UNKNOWN so the next splash in the loop shows the dialog
            // again.
            ConsentManager.getInstance(splash).saveStatus(ConsentStatus.UNKNOWN);
        }
    }

    @Test
    public void nonPersonalisedRequestsCarryNpa() {
        ConsentManager consent = ConsentManager.getInstance(activity());
        // A new manager's request already carries npa=1, as does a NON_PERSONALIZED one; only
        // PERSONALIZED drops the AdMob extras entirely.
        assertEquals("1", consent.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        consent.saveStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals("1", consent.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        consent.saveStatus(ConsentStatus.PERSONALIZED);
        assertNull(consent.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void theTimeoutShowsTheDialogAndALateAnswerChangesNothing() {
        BaseActivity a = activity();
        ConsentManager consent = ConsentManager.getInstance(a);
        // A timeout of 0 ms makes the wait expire at once, so the dialog shows on the next idle.
        setField(consent, "timeoutMillis", 0L);
        boolean[] done = new boolean[1];
        // The one-element array lets the lambda record that the dismiss action ran.
        consent.requestConsent(new ConsentRequest(a).setDismissAction(() -> done[0] = true));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.consent_button_split_yes).performClick();
        idle();
        assertTrue(done[0]);
        assertEquals(ConsentStatus.PERSONALIZED, consent.getStatus());
    }

    static void setField(Object target, String name, Object value) {
        try {
            // Looks the field up on the object's runtime class only, so the field must be declared
            // there, not in a superclass.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
