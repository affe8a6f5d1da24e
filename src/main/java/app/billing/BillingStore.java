/*
 * Wraps an in-app billing client in a callback-driven store for one-shot purchases and inventory
 * queries. Static init must supply the context before startConnection builds the client, and
 * connectAndRun registers a connection listener whose success path marks the store connected, runs
 * any pending task and fires onSuccess. The static helpers launchPurchaseFlow and queryPurchases
 * create a store whose onSuccess sends the request and whose onComplete reports back and ends the
 * connection. Results from the client's purchase listener pass through onQueryPurchases and
 * notifyResult, reaching the store's own callback and then every static listener.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.b;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingStore {
    /**
     * Returned by getTag for the log call in launchPurchase.
     */
    private static final String tag = "b";
    /**
     * Shared by every store instance; each notify method calls these after the store's own
     * callback, and they stay registered until removeListener.
     */
    private static ArrayList<StoreListener> listeners = new ArrayList<>();
    private static Context appContext;
    private StoreListener callback;
    private b billingClient;
    /**
     * Registered on the client in startConnection and also invoked directly by deliverPurchases,
     * so purchase lists from either path replace the cached purchases before onComplete fires.
     */
    private h_2 billingListener = new h_2() {
        public void a(int resultCode, List<g_2> purchases) {
            BillingStore.this.onQueryPurchases(resultCode, purchases);
            BillingStore.this.notifyResult(resultCode);
        }
    };
    /**
     * Set only by the connection listener and cleared by endConnection; runWhenConnected reads it
     * to decide whether to connect first.
     */
    private boolean connected;
    /**
     * Replaced, never merged, on each purchase delivery; findPurchase searches it.
     */
    private ArrayList<PurchaseWrapper> purchases;

    public BillingStore(StoreListener listener) {
        this.callback = listener;
        new ArrayList<>();
        this.purchases = new ArrayList<>();
    }

    /**
     * On result 0 the task runs before onSuccess fires, so notifications raised inside the task
     * come first; any other code goes to onError and the task is dropped.
     */
    private void connectAndRun(final Runnable task) {
        this.billingClient.f(new d_2() {
            public void a(int resultCode) {
                if (resultCode == 0) {
                    BillingStore.this.connected = true;
                    if (task != null) task.run();
                    BillingStore.this.notifySuccess();
                } else {
                    BillingStore.this.notifyError(resultCode);
                }
            }

            // The listener's second callback clears connected so the next runWhenConnected
            // reconnects.
            public void b() {
                BillingStore.this.connected = false;
                BillingStore.this.notifyDisconnected();
            }
        });
    }

    private void onQueryPurchases(int resultCode, List<g_2> purchases) {
        // Cleared first so a nonzero result leaves an empty cache rather than stale entries; the
        // list is only read when the code is 0.
        this.purchases.clear();
        if (resultCode == 0) {
            for (g_2 purchase : purchases) {
                this.purchases.add(new PurchaseWrapper(purchase));
            }
        }
    }

    static String getTag() {
        return tag;
    }

    public static void addListener(StoreListener listener) {
        // Duplicates are ignored, so a listener hears each event once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    private void runWhenConnected(Runnable task) {
        // Runs synchronously when connected; otherwise the task waits for the connection callback
        // and is lost if that fails.
        if (this.connected) task.run();
        else this.connectAndRun(task);
    }

    public static void init(Context context) {
        appContext = context;
    }

    private void notifySuccess() {
        if (this.callback != null) this.callback.onSuccess(this);
        for (StoreListener listener : listeners) listener.onSuccess(this);
    }

    private void notifyError(int error) {
        if (this.callback != null) this.callback.onError(this, error);
        for (StoreListener listener : listeners) listener.onError(this, error);
    }

    private void notifyDisconnected() {
        if (this.callback != null) this.callback.onDisconnected(this);
        for (StoreListener listener : listeners) listener.onDisconnected(this);
    }

    private void notifyResult(int resultCode) {
        if (this.callback != null) this.callback.onComplete(this, resultCode);
        for (StoreListener listener : listeners) listener.onComplete(this, resultCode);
    }

    private void deliverPurchases(int resultCode, List<g_2> purchases) {
        // After endConnection nulls the client, late deliveries neither touch the cache nor fire
        // onComplete.
        if (this.billingClient == null) return;
        this.billingListener.a(resultCode, purchases);
    }

    public static void launchPurchaseFlow(Activity activity, String sku, PurchaseCallback callback) {
        // Block touches on the activity while the purchase flow runs, restoring the previous state afterwards
        int nWindowFlags = activity.getWindow().getAttributes().flags & 16;
        activity.getWindow().setFlags(16, 16);

        BillingStore store = new BillingStore(new StoreListener() {
            protected void onSuccess(BillingStore store) {
                // The purchase result later reaches onComplete through billingListener, or
                // directly from launchPurchase when the launch call returns nonzero.
                store.launchPurchase(activity, sku);
            }

            protected void onError(BillingStore store, int result) {
                if (callback != null) callback.onResult(store, result);
                // No endConnection here, since the connection never reported result 0.
                activity.getWindow().setFlags(nWindowFlags, 16);
            }

            protected void onComplete(BillingStore store, int result) {
                if (callback != null) callback.onResult(store, result);
                store.endConnection();
                activity.getWindow().setFlags(nWindowFlags, 16);
            }
        });
        store.startConnection();
    }

    public static void removeListener(StoreListener listener) {
        listeners.remove(listener);
    }

    public static void queryPurchases(final PurchaseCallback callback) {
        BillingStore store = new BillingStore(new StoreListener() {
            protected void onSuccess(BillingStore store) {
                // Inventory results arrive through deliverPurchases and billingListener, then
                // onComplete.
                store.queryInventory();
            }

            protected void onError(BillingStore store, int result) {
                if (callback != null) callback.onResult(store, result);
            }

            protected void onComplete(BillingStore store, int result) {
                if (callback != null) callback.onResult(store, result);
                store.endConnection();
            }
        });
        store.startConnection();
    }

    public void endConnection() {
        this.connected = false;
        if (this.billingClient != null) {
            // a() is only called when b() returns true; the reference is dropped either way.
            if (this.billingClient.b()) this.billingClient.a();
            this.billingClient = null;
        }
    }


    public PurchaseWrapper findPurchase(String sku) {
        for (PurchaseWrapper wrapper : this.purchases) if (wrapper.getSku().equals(sku)) return wrapper;
        return null;
    }

    public boolean hasPurchase(String sku) {
        return findPurchase(sku) != null;
    }

    public void startConnection() {
        if (appContext == null) {
            throw new IllegalStateException("ITStore not initialized. Please call ITStore.init()");
        } else {
            // A new client is built on every call, so init must have run first.
            b.b_2 builder = b.d(appContext);
            // The purchase listener is attached before building, so client results go to
            // onQueryPurchases and notifyResult.
            builder.b(this.billingListener);
            this.billingClient = builder.a();

            this.connectAndRun(null);
        }
    }

    public void launchPurchase(final Activity activity, final String sku) {
        this.runWhenConnected(new Runnable() {
            public void run() {
                Log.d(BillingStore.getTag(), "Launching in-app purchase flow");
                e_2.b builder = e_2.n();
                builder.b(sku);
                builder.c("inapp");

                e_2 purchaseParams = builder.a();
                // Kept as the result when the client is null, for example after endConnection ran
                // before this task.
                int responseCode = 6;

                if (BillingStore.this.billingClient != null) {
                    responseCode = BillingStore.this.billingClient.c(activity, purchaseParams);
                }

                // Only nonzero codes are reported here; on 0 the outcome arrives later through
                // billingListener.
                if (responseCode != 0) {
                    BillingStore.this.notifyResult(responseCode);
                }

            }
        });
    }

    public void queryInventory() {
        this.runWhenConnected(new Runnable() {
            public void run() {
                if (BillingStore.this.billingClient != null) {
                    // The returned object's b() is passed as the result code and a() as the
                    // purchase list.
                    g_2.a purchases = BillingStore.this.billingClient.e("inapp");
                    BillingStore.this.deliverPurchases(purchases.b(), purchases.a());
                } else {
                    // deliverPurchases returns early when the client is null, so this call sends
                    // no notification.
                    BillingStore.this.deliverPurchases(6, Collections.emptyList());
                }
            }
        });
    }

    /**
     * Receives the final code from the static helpers, from either onError or onComplete.
     */
    public interface PurchaseCallback {
        void onResult(BillingStore store, int result);
    }
    /**
     * Empty default hooks, so subclasses override only the events they need.
     */
    public static class StoreListener {
        protected void onSuccess(BillingStore sender) {
        }

        protected void onError(BillingStore sender, int result) {
        }

        protected void onDisconnected(BillingStore sender) {
        }

        protected void onComplete(BillingStore sender, int result) {
        }
    }
}
