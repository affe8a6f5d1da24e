// Stand-in for Play Billing: the parameters of a purchase flow.
package com.android.billingclient.api;

public class e_2 {
    String sku;
    String skuType;

    /** A new builder. */
    public static b n() {
        return new b();
    }

    public static class b {
        private final e_2 params = new e_2();

        /** Sets the SKU. */
        public b b(String sku) {
            params.sku = sku;
            return this;
        }

        /** Sets the SKU type. */
        public b c(String skuType) {
            params.skuType = skuType;
            return this;
        }

        /** Builds the parameters. */
        public e_2 a() {
            return params;
        }
    }
}
