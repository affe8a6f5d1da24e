/*
 * One Robolectric test runs the first launch, answers yes in the split consent layout, and checks
 * that every main-menu button is shown.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.resource.ids.ViewIds;

/**
 * The start: splash, the consent dialog (split mode), then the main menu. Also the README's start
 * command, which leaves a PNG of each screen under target/screens.
 */
public class StartAppTest extends AppTest {

    @Test
    public void startGoesThroughConsentToTheMainMenu() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "1-splash");
        // idle() lets the splash post its consent dialog before the dialog is looked up.
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", dialog);
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.consent_buttons_split).getVisibility());
        save(dialog, "2-consent");

        dialog.findViewById(ViewIds.consent_button_split_yes).performClick();
        // The menu is looked for only after 3000 ms of idle time, so delayed work that follows the
        // answer can run.
        idleFor(3000);

        main menu = next(splash, main.class);
        save(menu, "3-main-menu");
        // All seven menu buttons must be visible.
        for (int id : new int[] {R.id.Bt_Mock, R.id.Bt_Practice, R.id.Bt_Stats, R.id.Bt_Search,
                R.id.Bt_Settings, R.id.Bt_Fullversion, R.id.Bt_MoreApps})
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
    }
}
