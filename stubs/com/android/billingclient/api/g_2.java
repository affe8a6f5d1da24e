// Stand-in for Play Billing: a purchase of one SKU.
package com.android.billingclient.api;

import java.util.List;

public class g_2 {
    private final String sku;

    g_2(String sku) {
        this.sku = sku;
    }

    /** The purchased SKU. */
    public String d() {
        return sku;
    }

    /** The result of a purchases query. */
    public static class a {
        private final int responseCode;
        private final List<g_2> purchases;

        a(int responseCode, List<g_2> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        /** The purchases found. */
        public List<g_2> a() {
            return purchases;
        }

        /** The response code. */
        public int b() {
            return responseCode;
        }
    }
}
