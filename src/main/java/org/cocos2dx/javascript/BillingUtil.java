/*
 * Bridges the game's JavaScript layer to an in-app billing manager. init registers two product ID
 * lists and a callback object with BillingManager, and each billing event is forwarded to a
 * private jsCall…CB helper. That helper moves to the GL thread and evaluates a call on
 * cc.vv.IapInit, escaping its string arguments first. JavaScript drives purchases through the
 * public static methods, which share the single mBillingManager, so init must run before
 * jsCallIapRefresh or jsCallPay. onDestroy releases the manager and clears it, after which
 * queryPurchases does nothing.
 */
package org.cocos2dx.javascript;

import sdk.BillingManager;
import sdk.Logger;
import sdk.billing.BillingCallback;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;

public class BillingUtil {
    private static AppActivity mActivity;

    private static String TAG = "BillingUtil";

    /**
     * Created in init and cleared in onDestroy. jsCallIapRefresh and jsCallPay use it directly, so
     * they rely on init having run and onDestroy not having run yet.
     */
    private static BillingManager mBillingManager;

    public static void init(AppActivity activity) {
        mActivity = activity;
        /**
         * 需添加商品ID
         */
        List<String> skus = new ArrayList<>();
        skus.add("bbm.pack00"); // 礼包
        skus.add("bbm.100diamonds"); // 100钻石
        skus.add("bbm.315diamonds"); // 315钻石
        skus.add("bbm.550diamonds"); // 550钻石
        skus.add("bbm.1150diamonds"); // 1150钻石
        skus.add("bbm.3600diamonds"); // 3600钻石
        skus.add("bbm.6250diamonds"); // 6250钻石
        skus.add("bbm.15000diamonds"); // 15000钻石
        skus.add("bbm.pack01"); // 礼包
        skus.add("bbm.pack02"); // 礼包
        skus.add("bbm.pack03"); // 礼包
        skus.add("bbm.pack04"); // 礼包

        // These IDs are kept apart from skus and passed to BillingManager as its last constructor
        // argument.
        List<String> nonSkus = new ArrayList<>();
        nonSkus.add("bbm.golden.aim");
        nonSkus.add("bbm.remove.ads"); // 去广告

        // The callbacks hand their work to the static helpers below, and those helpers do the
        // switch to the GL thread, so evalString runs there for each forwarded event.
        mBillingManager = new BillingManager(mActivity, new BillingCallback() {
            @Override
            public void onConsumed(boolean success, String productId, String name) {
                BillingUtil.jsCallPayConsumeCB(success, productId, name);
            }

            @Override
            public void onRestored(String productId, String name) {
                BillingUtil.jsCallRestoreCB(productId, name);
            }

            @Override
            public void onPending(String productId, String name) {
                BillingUtil.jsCallPendingCB(productId, name);
            }

            @Override
            public void onCompensation(String productId, String name) {
                BillingUtil.jsCallCompensationCB(productId, name);
            }

            @Override
            public void onPaySuccess(String productId, String name) {
                BillingUtil.jsCallPaySuccessCB(productId, name);
            }

            @Override
            public void onPayFailed(int responseCode) {
                BillingUtil.jsCallPayFailedCB(responseCode);
            }

            @Override
            public void onPurchaseResult(boolean success, String productId) {
            }

            @Override
            public void onPricesRefreshed(JSONArray prices) {
                // The array is turned into text before posting, so the Runnable captures a plain
                // string. That JSON text is escaped and passed as one single-quoted argument to
                // nativeIapRefreshCB.
                final String json = prices.toString();
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "refreshPriceCallback");
                        String js = "cc.vv.IapInit.nativeIapRefreshCB('" + escapeJs(json) + "');";
                        Cocos2dxJavascriptJavaBridge.evalString(js);
                    }
                });
            }
        }, skus, nonSkus);
    }

    private static void jsCallCompensationCB(String productId, String name) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "jsCallCompensationCB = " + productId + ", name = " + name);
                String js = "cc.vv.IapInit.nativeCompensationCB('" + escapeJs(productId) + "','" + escapeJs(name) + "');";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static void jsCallIapRefresh() {
        Logger.log(TAG, "BillingUtil: jsCallIapRefresh");
        mBillingManager.refreshPrices();
    }

    public static void jsCallPay(String name) {
        Logger.log(TAG, "jsCallPay name = " + name);
        // When the manager is not ready, no purchase is attempted and JavaScript receives
        // nativeIapPayFailCB(-1) instead, so the caller still gets a failure callback.
        if (mBillingManager.isReady()) {
            mBillingManager.purchase(name);
        } else {
            jsCallPayFailedCB(-1);
        }
    }

    private static void jsCallPayConsumeCB(final boolean success, String productId, String name) {
        // Failed consumes are dropped here, so JavaScript only hears about successful ones.
        if (!success) {
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "jsCallPayConsumeCB = " + productId + ", name = " + name);
                String js = "cc.vv.IapInit.nativeIapPayConsumeCB('" + escapeJs(productId) + "','" + escapeJs(name) + "');";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    private static void jsCallPayFailedCB(int responseCode) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "jsCallPayFailedCB = " + responseCode);
                // The code is a number, so it is appended without quotes or escaping; for example,
                // -1 gives cc.vv.IapInit.nativeIapPayFailCB(-1);.
                String js = "cc.vv.IapInit.nativeIapPayFailCB(" + responseCode + ");";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    private static void jsCallPaySuccessCB(String productId, String name) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "jsCallPaySuccessCB = " + productId + ", name = " + name);
                String js = "cc.vv.IapInit.nativeIapPaySuccessCB('" + escapeJs(productId) + "','" + escapeJs(name) + "');";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    private static void jsCallPendingCB(String productId, String name) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "jsCallPendingCB = " + productId + ", name = " + name);
                String js = "cc.vv.IapInit.nativePendingCB('" + escapeJs(productId) + "','" + escapeJs(name) + "');";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    private static void jsCallRestoreCB(String productId, String name) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "jsCallRestoreCB = " + productId + ", name = " + name);
                String js = "cc.vv.IapInit.nativeRestoreCB('" + escapeJs(productId) + "','" + escapeJs(name) + "');";
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Destroys the manager and nulls the field, so a second call does nothing and later
     * queryPurchases calls are skipped.
     */
    public static void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
    }

    /**
     * Asks the manager to query purchases again; any results come back through the BillingCallback
     * registered in init. Does nothing before init or after onDestroy.
     */
    public static void queryPurchases() {
        if (mBillingManager != null) {
            Logger.log(TAG, "queryPurchases = ");
            mBillingManager.queryPurchases();
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, it's becomes it\'s. A null value becomes the text
        // null, which still sits inside the caller's quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
