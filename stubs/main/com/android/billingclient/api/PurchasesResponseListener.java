/*
 * Stand-in for Play Billing (a billing service, not rebuilt here): only the members that
 * BillingManager calls.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
