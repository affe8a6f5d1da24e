// Stand-in for Play Billing: the listener of purchase updates.
package com.android.billingclient.api;

import java.util.List;

public interface h_2 {
    void a(int responseCode, List<g_2> purchases);
}
