/*
 * Tests the main menu's handling of deep-link extras (host and test), the go-pro purchase path
 * through BillingStore, its buttons' navigation and the notification permission banner. Each case
 * starts MainActivity with an intent, drains the looper, and checks either the activity it started
 * next or the state of its views.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.bridemex.learnerstestfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.billing.BillingStore;

public class MainActivityTest extends AppTest {

    static MainActivity start(Intent extras) {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, extras).setup().get();
        // Runs the tasks posted while the menu started, so their effects are in place before the
        // test checks.
        idle();
        return menu;
    }

    static Intent link(String host, String test) {
        return new Intent().putExtra("host", host).putExtra("test", test);
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // The mock link opens a mode 1 test of 45 questions.
        MainActivity menu = start(link("make_test", "mock"));
        TestActivity mock = next(menu, TestActivity.class);
        assertEquals(1, mock.mode);
        assertEquals(45, mock.questions.size());

        menu = start(link("make_test", "categories"));
        next(menu, CategoriesActivity.class);

        // most_failed opens a mode 2 test with num_questions questions, or 10 when that extra is
        // missing.
        menu = start(link("make_test", "most_failed").putExtra("num_questions", 5));
        TestActivity practice = next(menu, TestActivity.class);
        assertEquals(2, practice.mode);
        assertEquals(5, practice.questions.size());

        menu = start(link("make_test", "most_failed"));
        assertEquals(10, next(menu, TestActivity.class).questions.size());

        // With wrong answers stored, the link loads those questions only.
        ArrayList<Question> all = new ArrayList<>();
        // Loads the C questions, then records answers for ids 31 to 33. Asking for 6 afterwards
        // yields only those three, so the count is an upper limit.
        TestRepository.loadQuestions(menu, "C", null, null, 0, 0, all, 0);
        for (Question q : all)
            if (q.id >= 31 && q.id <= 33) TestRepository.checkAnswer(q, menu);
        menu = start(link("make_test", "most_failed").putExtra("num_questions", 6));
        ArrayList<Integer> ids = new ArrayList<>();
        for (Question q : next(menu, TestActivity.class).questions) ids.add(q.id);
        // Sorted so that the check does not depend on question order.
        java.util.Collections.sort(ids);
        assertEquals("[31, 32, 33]", ids.toString());
    }

    @Test
    public void theGoProLinkOffersThePurchaseUnlessPro() {
        ArrayList<Integer> results = new ArrayList<>();
        // Records every result code in order. It is removed in finally so it can't outlive this
        // test.
        BillingStore.StoreListener listener = new BillingStore.StoreListener() {
            @Override
            protected void onComplete(BillingStore sender, int result) {
                results.add(result);
            }
        };
        BillingStore.addListener(listener);
        try {
            MainActivity menu = start(link("gopro", null));
            assertEquals("a query at the start, then the purchase flow answered unpaid", "[0, 1]", results.toString());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.free_image).getVisibility());

            // A paid answer unlocks at once.
            com.android.billingclient.api.Store.buy("pro_upgrade");
            // Once the store holds the purchase, repeating the link sets the pro state to 1
            // straight away.
            menu.onNewIntent(link("gopro", null));
            assertEquals(1, AppUtils.getProState());
            // A menu started after that shows free_image as INVISIBLE.
            MainActivity pro = start(new Intent());
            assertEquals(View.INVISIBLE, pro.findViewById(R.id.free_image).getVisibility());
            results.clear();
            // For a pro user the link starts no billing work, so the listener hears nothing.
            pro.onNewIntent(link("gopro", null));
            assertEquals(0, results.size());
        } finally {
            BillingStore.removeListener(listener);
        }
    }

    @Test
    public void theMenuButtonsOpenTheirScreens() {
        MainActivity menu = start(new Intent());
        // The two arrays are parallel: the i-th button must start the i-th screen.
        int[] buttons = {R.id.Bt_Practice, R.id.Bt_Stats, R.id.Bt_Search, R.id.Bt_Settings, R.id.Bt_Fullversion};
        Class<?>[] screens = {CategoriesActivity.class, StatsActivity.class, SearchActivity.class, SettingsActivity.class, GoProActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theNotificationBannerShowsUntilThePermissionIsGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity menu = controller.get();
        View banner = menu.findViewById(R.id.ctLyNotifications);
        assertEquals(View.VISIBLE, banner.getVisibility());
        save(menu, "main-activity");

        // With no rationale due, the button opens the app's notification settings.
        menu.findViewById(R.id.btnActivate).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        // With a rationale due, the button first shows a dialog; its positive button then requests
        // POST_NOTIFICATIONS.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        menu.findViewById(R.id.btnActivate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the banner is GONE on the next resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
