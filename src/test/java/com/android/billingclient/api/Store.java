package com.android.billingclient.api;

/**
 * Test side of the billing stand-in: only tests may make the store hold a purchase or fail.
 */
public class Store {
    public static void buy(String sku) {
        b.owned.add(new g_2(sku));
    }

    public static void failConnection(int responseCode) {
        b.connectResponse = responseCode;
    }

    public static void reset() {
        b.owned.clear();
        b.connectResponse = b.OK;
    }
}
