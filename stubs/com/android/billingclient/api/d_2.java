// Stand-in for Play Billing: the listener of the connection to the store.
package com.android.billingclient.api;

public interface d_2 {
    /** Setup finished with this response code. */
    void a(int responseCode);

    /** The store disconnected. */
    void b();
}
