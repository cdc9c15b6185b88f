/*
 * Runs purchases through BillingUtil against BillingManager's setPays switch and reads the
 * cc.vv.IapInit answers. Unpaid and unknown products fail with different codes. A consumable is
 * consumed and a non-consumable is restored, each keeping its purchase token. A refresh lists
 * every product id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class BillingUtilTest {
    /**
     * setPays is static, so it is turned off after each test and a paying state does not carry
     * into the next one.
     */
    @After
    public void stopPaying() {
        BillingManager.setPays(false);
    }

    /** The app's answers to the purchase scripts (the start may answer others). */
    private static List<String> iap() {
        // Only answers with the cc.vv.IapInit. prefix are kept, so anything the start logs does
        // not shift the counts below.
        List<String> answers = new ArrayList<>();
        for (String answer : Launcher.answers()) {
            if (answer.startsWith("cc.vv.IapInit.")) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Each pay call is settled before the next one, so the answers arrive in call order: code 1
     * for the known but unpaid product and code 4 for the unknown id.
     */
    @Test
    public void unpaidAndUnknownFail() {
        Launcher.start();
        BillingUtil.jsCallPay("bbm.100diamonds");
        Launcher.settle();
        BillingUtil.jsCallPay("bbm.nothing");
        Launcher.settle();
        assertEquals(Arrays.asList("cc.vv.IapInit.nativeIapPayFailCB(1);", "cc.vv.IapInit.nativeIapPayFailCB(4);"),
                iap());
    }

    @Test
    public void paidConsumableIsConsumed() {
        Launcher.start();
        // Paying is switched on only after the start, so nothing bought during the start affects
        // the counts.
        BillingManager.setPays(true);
        BillingUtil.jsCallPay("bbm.315diamonds");
        Launcher.settle();
        List<String> answers = iap();
        assertEquals(2, answers.size());
        // The greedy .* runs up to the last "','" and the group captures what lies before "');".
        // For cc.vv.IapInit.nativeIapPaySuccessCB('bbm.315diamonds','abc'); this gives abc, and
        // the same token must then appear in the consume answer.
        String token = answers.get(0).replaceAll(".*','(.*)'\\);", "$1");
        assertEquals("cc.vv.IapInit.nativeIapPaySuccessCB('bbm.315diamonds','" + token + "');", answers.get(0));
        assertEquals("cc.vv.IapInit.nativeIapPayConsumeCB('bbm.315diamonds','" + token + "');", answers.get(1));
    }

    /**
     * Exactly two answers means no consume answer for bbm.remove.ads. queryPurchases reports it as
     * restored with the token from the purchase.
     */
    @Test
    public void paidNonConsumableIsRestored() {
        Launcher.start();
        BillingManager.setPays(true);
        BillingUtil.jsCallPay("bbm.remove.ads");
        Launcher.settle();
        BillingUtil.queryPurchases();
        Launcher.settle();
        List<String> answers = iap();
        assertEquals(2, answers.size());
        String token = answers.get(0).replaceAll(".*','(.*)'\\);", "$1");
        assertEquals("cc.vv.IapInit.nativeIapPaySuccessCB('bbm.remove.ads','" + token + "');", answers.get(0));
        assertEquals("cc.vv.IapInit.nativeRestoreCB('bbm.remove.ads','" + token + "');", answers.get(1));
    }

    @Test
    public void refreshListsEveryProduct() {
        Launcher.start();
        BillingUtil.jsCallIapRefresh();
        Launcher.settle();
        List<String> answers = iap();
        assertEquals(1, answers.size());
        String answer = answers.get(0);
        // The list comes as a JSON array inside single quotes in one answer.
        assertTrue(answer, answer.startsWith("cc.vv.IapInit.nativeIapRefreshCB('[") && answer.endsWith("]');"));
        for (String id : new String[] {"pack00", "100diamonds", "315diamonds", "550diamonds", "1150diamonds",
                "3600diamonds", "6250diamonds", "15000diamonds", "pack01", "pack02", "pack03", "pack04",
                "golden.aim", "remove.ads"}) {
            // Each match starts at "{" and ends at "}", so each product appears as an object whose
            // only key is productId. Fourteen ids are checked, but other entries are not ruled
            // out.
            assertTrue(id, answer.contains("{\"productId\":\"bbm." + id + "\"}"));
        }
    }
}
