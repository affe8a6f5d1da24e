package app.support;

import android.app.Application;
import android.content.Context;

import app.billing.BillingStore;
import app.promotion.PromotionManager;

/**
 * Application base: keeps the application context and starts the store and the promotions.
 */
public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        BillingStore.init(this);
        PromotionManager.init(this);
    }
}
