/*
 * Stand-in for the maker's billing library and the store (Play billing is not served here): a
 * store where the person does not pay (code 1, user cancelled; 4, item unavailable), unless a
 * test turns on setPays. Every callback runs posted on the main thread.
 */
package sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.billing.BillingCallback;

public class BillingManager {
    private static boolean pays;
    private static int orders;

    private final BillingCallback callback;
    private final List<String> consumables;
    private final List<String> nonConsumables;
    /** Owned non-consumables, each with the token of the purchase that bought it. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private boolean ready = true;

    public BillingManager(Activity activity, BillingCallback callback, List<String> consumables,
            List<String> nonConsumables) {
        this.callback = callback;
        this.consumables = consumables;
        this.nonConsumables = nonConsumables;
    }

    /** Only tests call this: while on, every purchase of a known product is paid. */
    public static void setPays(boolean on) {
        pays = on;
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void purchase(String productId) {
        boolean consumable = consumables.contains(productId);
        if (!consumable && !nonConsumables.contains(productId)) {
            post(() -> callback.onPayFailed(4));
        } else if (!pays) {
            post(() -> callback.onPurchaseResult(false, productId));
            post(() -> callback.onPayFailed(1));
        } else {
            String token = "order-" + ++orders;
            post(() -> callback.onPaySuccess(productId, token));
            post(() -> callback.onPurchaseResult(true, productId));
            if (consumable) {
                post(() -> callback.onConsumed(true, productId, token));
            } else {
                owned.put(productId, token);
            }
        }
    }

    public void refreshPrices() {
        List<String> known = new ArrayList<>(consumables);
        known.addAll(nonConsumables);
        JSONArray prices = new JSONArray();
        try {
            for (String id : known) {
                prices.put(new JSONObject().put("productId", id));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> callback.onPricesRefreshed(prices));
    }

    public void queryPurchases() {
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            String productId = purchase.getKey();
            String token = purchase.getValue();
            post(() -> callback.onRestored(productId, token));
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
