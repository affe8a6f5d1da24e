/*
 * Runs the upgrade flow against the Store class. Store.buy records a purchase, failConnection sets
 * a connection error code and reset returns to a connected store with no purchase, and
 * BillingStore.queryPurchases reports through its callback. The upgrade button's outcome is read
 * from AppUtils.getProState and the Congratulations dialog. It is also read from what changes with
 * it: the free badge, the full-version button, the seventh topic and the ad fields of
 * app.ads.AdsManager, which are set and read by reflection.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.Store;
import com.bridemex.learnerstestfree.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.billing.BillingStore;

public class PurchaseTest extends AppTest {

    static GoProActivity openGoPro(main menu) {
        menu.findViewById(R.id.Bt_Fullversion).performClick();
        GoProActivity goPro = next(menu, GoProActivity.class);
        // The full-version screen lists seven rows.
        assertEquals(7, ((ListView) goPro.findViewById(R.id.list_view)).getAdapter().getCount());
        return goPro;
    }

    @Test
    public void anUnpaidPurchaseLeavesTheAppFree() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.free_image).getVisibility());
        GoProActivity goPro = openGoPro(menu);
        save(goPro, "go-pro");
        goPro.findViewById(R.id.bt_upgrade_to_pro).performClick();
        // idle lets the purchase flow's queued work run before the state is read.
        idle();
        // With no purchase in Store, the state is 2, no dialog appears and the screen stays open.
        assertEquals(2, AppUtils.getProState());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(goPro.isFinishing());
    }

    @Test
    public void aReportedPurchaseUnlocksEveryProFeature() {
        // The topics screen is built and paused before the purchase, so its resume below must pick
        // up the new state.
        ActivityController<CategoriesActivity> topics = Robolectric.buildActivity(CategoriesActivity.class).setup();
        topics.pause();
        main menu = Robolectric.buildActivity(main.class).setup().get();
        // Records the pro_upgrade purchase before the button is tapped, so the flow finds it and
        // sets state 1.
        Store.buy("pro_upgrade");
        GoProActivity goPro = openGoPro(menu);
        goPro.findViewById(R.id.bt_upgrade_to_pro).performClick();
        idle();
        assertEquals(1, AppUtils.getProState());
        AlertDialog congratulation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Congratulations", shadowOf(congratulation).getTitle().toString());
        // Dismissing the dialog finishes the full-version screen.
        congratulation.dismiss();
        idle();
        assertTrue(goPro.isFinishing());

        // The topics list reloads on its next resume, with topic 7 open.
        topics.resume();
        ListView list = topics.get().findViewById(R.id.listCategories);
        list.performItemClick(null, 6, 6);
        assertTrue(list.isItemChecked(6));

        // A fresh menu hides the full-version button and the free badge, and seven topics load
        // instead of six.
        main again = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.Bt_Fullversion).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.free_image).getVisibility());
        assertEquals(7, TestRepository.loadCategories("C", again).size());

        // A mock exam and its result neither load an ad nor show one loaded before the purchase.
        InterstitialAd loadedBefore = new InterstitialAd(again);
        // Puts a loaded interstitial in place by reflection; after the exam, the same object and
        // the same flag must still be there and no interstitial shown.
        setStatic("app.ads.AdsManager", "interstitialAd", loadedBefore);
        setStatic("app.ads.AdsManager", "loaded", true);
        assertFalse(MockExamTest.takeExam(again, 0).interstitialShown);
        assertSame(loadedBefore, getStatic("app.ads.AdsManager", "interstitialAd"));
        assertEquals(true, getStatic("app.ads.AdsManager", "loaded"));

        // A pro start skips consent and ads.
        ConsentTest.assertTheNextStartSkipsConsent();
    }

    @Test
    public void storeQueriesReportTheConnectionAndThePurchases() {
        activity();
        int[] result = new int[1];
        BillingStore[] store = new BillingStore[1];
        BillingStore.PurchaseCallback callback = (s, r) -> { store[0] = s; result[0] = r; };

        // A failed connection passes its code, 3 here, to the callback along with a store that has
        // no purchase.
        Store.failConnection(3);
        BillingStore.queryPurchases(callback);
        assertEquals(3, result[0]);
        assertFalse(store[0].hasPurchase("pro_upgrade"));

        Store.reset();
        BillingStore.queryPurchases(callback);
        assertEquals(0, result[0]);
        assertFalse(store[0].hasPurchase("pro_upgrade"));

        // hasPurchase answers by product id.
        Store.buy("pro_upgrade");
        BillingStore.queryPurchases(callback);
        assertEquals(0, result[0]);
        assertTrue(store[0].hasPurchase("pro_upgrade"));
    }

    @Test
    public void freeQuestionsStopAtTopicSix() {
        BaseActivity a = activity();
        java.util.ArrayList<Question> questions = new java.util.ArrayList<>();
        // With these arguments the load returns 51 questions in the free version and 54 after
        // setProUpgrade.
        TestRepository.loadQuestions(a, "C", null, null, 0, 0, questions, 0);
        assertEquals(51, questions.size());
        assertEquals(6, TestRepository.loadCategories("C", a).size());
        AppUtils.setProUpgrade(a, true);
        questions.clear();
        TestRepository.loadQuestions(a, "C", null, null, 0, 0, questions, 0);
        assertEquals(54, questions.size());
    }
}
