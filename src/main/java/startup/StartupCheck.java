package startup;

import android.app.Activity;

import com.bridemex.drivingtest.AppUtils;
import com.bridemex.learnerstestfree.R;

import app.billing.BillingStore;

/**
 * Checks the pro purchase when a screen starts without the splash screen.
 */
public class StartupCheck {
    public static void run(Activity activity) {
        BillingStore.queryPurchases((store, result) ->
                AppUtils.setProUpgrade(activity, store.hasPurchase(activity.getString(R.string.sku_pro_upgrade))));
    }
}
