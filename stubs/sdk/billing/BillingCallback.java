/*
 * Stand-in for the maker's billing library: the callbacks its BillingManager reports to.
 */
package sdk.billing;

import org.json.JSONArray;

public interface BillingCallback {
    void onConsumed(boolean success, String productId, String name);

    void onRestored(String productId, String name);

    void onPending(String productId, String name);

    void onCompensation(String productId, String name);

    void onPaySuccess(String productId, String name);

    void onPayFailed(int responseCode);

    void onPurchaseResult(boolean success, String productId);

    void onPricesRefreshed(JSONArray prices);
}
