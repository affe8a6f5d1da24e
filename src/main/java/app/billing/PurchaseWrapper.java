/*
 * Holds one g_2 purchase, exposing its SKU through getSku and delegating equality, hashing and
 * string form to it, so wrappers of equal purchases compare equal.
 */
package app.billing;

import com.android.billingclient.api.g_2;

public class PurchaseWrapper {
    private final g_2 purchase;

    /**
     * Built by BillingStore in onQueryPurchases.
     */
    protected PurchaseWrapper(g_2 purchase) {
        this.purchase = purchase;
    }

    public String getSku() {
        return purchase.d();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PurchaseWrapper)) {
            return false;
        }
        PurchaseWrapper that = (PurchaseWrapper) o;
        return this.purchase.equals(that.purchase);
    }

    @Override
    public int hashCode() {
        return purchase.hashCode();
    }

    @Override
    public String toString() {
        return purchase.toString();
    }
}
