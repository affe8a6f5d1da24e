// Stand-in for the Play Billing client: it connects to no store, holds no purchase, and a purchase
// flow answers unpaid (USER_CANCELED). Only test code may put a purchase in `owned`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    /** Purchases the store holds; none, unless a test adds one. */
    static final List<g_2> owned = new ArrayList<>();
    /** Response code of a connection attempt. */
    static int connectResponse = OK;

    private final h_2 listener;
    private boolean ready;

    private b(h_2 listener) {
        this.listener = listener;
    }

    /** A new builder. */
    public static b_2 d(Context context) {
        return new b_2();
    }

    /** Starts the connection; the listener hears the outcome. */
    public void f(d_2 stateListener) {
        ready = connectResponse == OK;
        stateListener.a(connectResponse);
    }

    /** Whether the client is connected. */
    public boolean b() {
        return ready;
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    /** Launches a purchase flow; the listener hears the purchase, or USER_CANCELED when unpaid. */
    public int c(Activity activity, e_2 params) {
        for (g_2 purchase : owned) {
            if (purchase.d().equals(params.sku)) {
                listener.a(OK, Collections.singletonList(purchase));
                return OK;
            }
        }
        listener.a(USER_CANCELED, null);
        return OK;
    }

    /** Queries the purchases of a SKU type. */
    public g_2.a e(String skuType) {
        return new g_2.a(OK, new ArrayList<>(owned));
    }

    public static class b_2 {
        private h_2 listener;

        /** Sets the purchases listener. */
        public b_2 b(h_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the client. */
        public b a() {
            return new b(listener);
        }
    }
}
