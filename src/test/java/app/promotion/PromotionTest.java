/*
 * Promotion tests run against a local PromoServer on port 18080, which answers from copies of the
 * files under stubs/promoservice. Each test starts the menu and waits through fetched until the
 * server has seen enough get-promos requests and the manager's checkInProgress flag is false. It
 * then checks which promotion comes next, what the dialog shows and which click reports reach the
 * server. Rewriting the copied promos.json between fetches changes what the service answers.
 */
package app.promotion;

import static com.bridemex.drivingtest.AppTest.await;
import static com.bridemex.drivingtest.AppTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.bridemex.drivingtest.AppTest;
import com.bridemex.drivingtest.AppUtils;
import com.bridemex.drivingtest.TestResultActivity;
import com.bridemex.drivingtest.main;
import com.bridemex.learnerstestfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import promoservice.PromoServer;

public class PromotionTest extends AppTest {
    PromoServer server;
    Path data;

    @Before
    public void startService() throws Exception {
        // Each test gets a fresh temp directory, so tests that rewrite promos.json leave the
        // checked-in file and the other tests alone.
        data = Files.createTempDirectory("promos").resolve("promos.json");
        Files.copy(Paths.get("stubs/promoservice/promos.json"), data);
        Files.copy(Paths.get("stubs/promoservice/promo_icon.png"), data.resolveSibling("promo_icon.png"));
        server = new PromoServer(18080, data);
    }

    @After
    public void stopService() {
        // Stops the server so the next test can start its own server on the same fixed port.
        server.stop();
    }

    java.util.List<java.util.Map<String, String>> calls(String ws) {
        // Locks the shared request list while copying the matches, so requests that arrive
        // meanwhile can't disturb the copy. The ws entry says which endpoint was called.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.get("ws").equals(ws)).collect(java.util.stream.Collectors.toList());
        }
    }

    PromotionManager fetched(int requests) throws Exception {
        PromotionManager manager = PromotionManager.getInstance();
        // checkInProgress is read by reflection. Waiting for it as well as the request count means
        // the manager has finished handling the answer, not merely sent the request.
        java.lang.reflect.Field busy = PromotionManager.class.getDeclaredField("checkInProgress");
        busy.setAccessible(true);
        await(() -> {
            try {
                // Request counts build up over the whole test, so later waits pass 2, 3 and 4 to
                // wait for each new fetch.
                return calls("ws_get_promos.php").size() >= requests && !busy.getBoolean(manager);
            } catch (IllegalAccessException e) {
                // The supplier can't throw the checked IllegalAccessException, so it is rethrown
                // as an AssertionError.
                throw new AssertionError(e);
            }
        });
        return manager;
    }

    static PromotionDialog shownPromotion(main menu) {
        return (PromotionDialog) menu.getSupportFragmentManager().findFragmentByTag("ITPromotionDialog");
    }

    @Test
    public void aFinishedTestBringsAPromotionFromTheServiceOnceAnInterval() throws Exception {
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        main menu = controller.get();
        // Starting the menu makes the first fetch, and that request carries the platform and
        // application id parameters.
        fetched(1);
        assertEquals("ANDROID", calls("ws_get_promos.php").get(0).get("platform"));
        assertEquals("com.bridemex.learnerstestfree", calls("ws_get_promos.php").get(0).get("apid"));

        // An empty question list with mode 2 lets the result screen open without a real test. The
        // menu is then expected to show a promotion when it resumes.
        AppUtils.questions = new ArrayList<>();
        Robolectric.buildActivity(TestResultActivity.class, new Intent().putExtra("Mode", 2)).setup();
        controller.pause().resume();
        idle();
        PromotionDialog dialog = shownPromotion(menu);
        assertNotNull(dialog);
        save(dialog.getDialog(), "promotion");
        assertEquals("Preparing for your motorcycle licence?",
                ((TextView) dialog.getDialog().findViewById(R.id.it_promo_dialog_header_text)).getText().toString());
        // Accepting the dialog opens the promoted app's store page and reports click 1 for promo
        // 1.
        dialog.getDialog().findViewById(R.id.it_promo_dialog_ok_button).performClick();
        idle();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals("market://details?id=com.bridemex.moto", store.getDataString());
        await(() -> calls("ws_click_promo.php").size() == 1);
        assertEquals("1", calls("ws_click_promo.php").get(0).get("id_promo"));
        assertEquals("1", calls("ws_click_promo.php").get(0).get("click"));

        // A second pending promotion straight after the first shows nothing, because the interval
        // since the last one has not passed.
        main.setPromotionPending(menu, true);
        controller.pause().resume();
        idle();
        assertNull(shownPromotion(menu));

        // Asking the manager directly still shows a dialog, now for promo 2; cancelling it reports
        // click 0.
        PromotionManager.getInstance().showPromo(menu, true);
        idle();
        PromotionDialog second = shownPromotion(menu);
        second.getDialog().findViewById(R.id.it_promo_dialog_cancel_button).performClick();
        idle();
        await(() -> calls("ws_click_promo.php").size() == 2);
        assertEquals("2", calls("ws_click_promo.php").get(1).get("id_promo"));
        assertEquals("0", calls("ws_click_promo.php").get(1).get("click"));
    }

    @Test
    public void anErrorCodeKeepsThePromotionsAndBadJsonFallsBackToTheCache() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        PromotionManager manager = fetched(1);
        // An answer with a non-zero code keeps the promotions from the earlier fetch, so the
        // rotation continues with promo 1.
        Files.writeString(data, "{\"code\":5,\"message\":\"down\"}");
        manager.fetchPromos();
        fetched(2);
        assertEquals("1", manager.nextPromo().id);
        // A body that isn't JSON also leaves the earlier promotions in place, and the next one is
        // 2.
        Files.writeString(data, "<html>not json</html>");
        manager.fetchPromos();
        fetched(3);
        assertEquals("2", manager.nextPromo().id);
        // A successful answer with an empty list does replace the promotions, so none are left.
        Files.writeString(data, "{\"code\":0,\"promos\":[]}");
        manager.fetchPromos();
        fetched(4);
        assertNull(manager.nextPromo());
    }

    @Test
    public void acceptedRejectedAndInstalledPromotionsAreLeftOut() throws Exception {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        PromotionManager manager = fetched(1);
        // One promotion is accepted and another rejected, and the package of the remaining one is
        // installed. After the next fetch, nothing is left to offer.
        manager.trackClick(manager.nextPromo(), true);
        manager.trackClick(manager.nextPromo(), false);
        PackageInfo bus = new PackageInfo();
        bus.packageName = "com.bridemex.autobus";
        shadowOf(menu.getPackageManager()).installPackage(bus);
        manager.fetchPromos();
        fetched(2);
        assertNull(manager.nextPromo());
    }

    @Test
    public void nextPromoWrapsAround() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        PromotionManager manager = fetched(1);
        StringBuilder order = new StringBuilder();
        // Four calls over three promotions return ids 1, 2, 3 and then 1 again.
        for (int i = 0; i < 4; i++) order.append(manager.nextPromo().id);
        assertEquals("1231", order.toString());
    }
}
