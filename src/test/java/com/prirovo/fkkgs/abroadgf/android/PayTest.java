/*
 * Checks the game's pay message through order init, the store screen and purchase checks, and also
 * the SDK's web pay. ORDER is the game's pay payload. orderId waits for the order id the app
 * stores from the order init answer, and held scans the store's purchases for one that carries
 * that id as developerPayload. A purchase counts as consumed once held turns false, so most tests
 * end by waiting for that.
 */
package com.prirovo.fkkgs.abroadgf.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.vending.billing.StoreActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's pay through order init and the store, and the SDK's pay helper. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Every value differs, so the init check can tell that each one reached its own query field.
     */
    private static final String ORDER = "{\"cpOrderId\":\"cp-1\",\"openid\":\"open9\",\"appid\":\"10001\",\"orderName\":\"Gems\","
            + "\"orderAmount\":\"4.99\",\"currency\":\"USD\",\"notifyUrl\":\"http://127.0.0.1/notify\",\"signature\":\"sig7\","
            + "\"timestamp\":1700000000,\"productId\":\"product_1\"}";

    /** The order id the app stored from the order init answer, waiting for it. */
    private static String orderId(GameHost host) {
        // Polled because the id only arrives with the order init answer; an empty string means it
        // is not stored yet.
        host.idleUntil(() -> !SPUtil.getInstance(host.main).getString("orderUuid").isEmpty(), 5000);
        return SPUtil.getInstance(host.main).getString("orderUuid");
    }

    /** Whether the store still holds a purchase made for this order. */
    private static boolean held(String orderId) {
        for (String[] purchase : StoreActivity.getPurchases()) {
            // The first entry of each purchase is its JSON text, which carries the
            // developerPayload.
            if (purchase[0].contains("\"developerPayload\":\"" + orderId + "\"")) return true;
        }
        return false;
    }

    @Test
    public void payInitsOrderWithEachValueInItsFieldThenStoreAnswersUnpaid() {
        GameHost host = GameHost.start(null);
        host.post("pay", ORDER);
        String init = host.request("/order/init");
        for (String field : new String[]{"appid=10001", "openid=open9", "cpOrderId=cp-1", "orderAmount=4.99", "currency=USD",
                "timestamp=1700000000", "notifyUrl=http://127.0.0.1/notify", "orderName=Gems", "signature=sig7"}) {
            // Each field must sit after & or ? and before an &, so a value run into its neighbour,
            // or one that only matches as a prefix, fails.
            assertTrue(field + " in " + init, init.contains("&" + field + "&") || init.contains("?" + field + "&"));
        }
        String orderId = orderId(host);
        assertTrue(host.request("/pay/google").contains("ucOrderId=" + orderId));
        // The store screen must start with the payload's productId.
        assertEquals("product_1", host.screen(StoreActivity.class).getIntent().getStringExtra(StoreActivity.PRODUCT_ID));
        host.idle(300);
        // Without payNext the store answers unpaid: after 300 ms no success request is recorded
        // and nothing is held.
        assertNull(host.request("/order/success"));
        assertFalse(held(orderId));
    }

    @Test
    public void paidPurchaseIsCheckedWithServerAndConsumed() {
        GameHost host = GameHost.start(null);
        // The test expects payNext to make the next store purchase succeed, so a success check
        // with the order id must reach the server and the purchase must be consumed.
        GameHost.payNext = true;
        host.post("pay", ORDER);
        String orderId = orderId(host);
        assertTrue(host.request("/order/success/google?orderUuid=" + orderId) != null);
        host.idleUntil(() -> !held(orderId), 5000);
        assertFalse(held(orderId));
    }

    @Test
    public void purchaseLeftInStoreIsCheckedAtNextStartWithStoredOrder() throws Exception {
        GameHost host = GameHost.start(null);
        host.post("pay", ORDER);
        host.screen(StoreActivity.class);
        String orderId = orderId(host);
        // A purchase is put into the store directly, then googleInitData runs as at a later start
        // and must check it against the stored order.
        GameHost.pay(host.main, "product_1", orderId);
        ModoUtil.googleInitData(host.main);
        assertTrue(host.request("/order/success/google?orderUuid=" + orderId) != null);
        host.idleUntil(() -> !held(orderId), 5000);
        assertFalse(held(orderId));
    }

    @Test
    public void checkV2ConsumesAndWrongSignatureDoesNot() throws Exception {
        GameHost host = GameHost.start(null);
        host.post("pay", ORDER);
        host.screen(StoreActivity.class);
        String orderId = orderId(host);
        GameHost.pay(host.main, "product_2", orderId);
        ModoUtil.googleDestroy();
        String[] purchase = null;
        for (String[] p : StoreActivity.getPurchases()) {
            if (p[0].contains(orderId)) purchase = p;
        }
        // substring(4) plus AAAA keeps the length of the second entry but changes its content, so
        // the v2 check must leave the purchase held; the unchanged value then consumes it.
        ModoUtil.paySuccess(host.main, orderId, purchase[1].substring(4) + "AAAA", purchase[0]);
        host.request("/order/success/google/v2");
        host.idle(300);
        assertTrue(held(orderId));
        ModoUtil.paySuccess(host.main, orderId, purchase[1], purchase[0]);
        host.idleUntil(() -> !held(orderId), 5000);
        assertFalse(held(orderId));
    }

    @Test
    public void webPayOpensPayAddressAndReportsPageResult() {
        GameHost host = GameHost.start(null);
        List<String> reports = new ArrayList<>();
        // The extra &role=3 must come at the very end of the pay address, after platform, area and
        // lang.
        ModoUtil.modoPay(host.main, "cp-1", "open9", "10001", "Gems", "4.99", "http://127.0.0.1/notify", "sig7", "1700",
                "product_1", "&role=3", new PayCallback() {
                    public void paySuccess(String msg) {
                        reports.add("success " + msg);
                    }

                    public void payFail(String msg) {
                        reports.add("fail " + msg);
                    }
                });
        WebView web = host.screen(ModoPayWebView.class).findViewById(R.id.modo_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ModoUtil.getBaseUrl() + "pay/init?cpOrderId=cp-1&openid=open9&appid=10001&orderName=Gems&orderAmount=4.99")
                && url.endsWith("&platform=Android&area=1&lang=en_US&role=3"));
        ((ModoPayWebView.JsBridge) shadowOf(web).getJavascriptInterface("modo")).paySuccess("paid");
        // The page's paySuccess call must reach the callback as "success paid" after a short idle.
        host.idle(50);
        assertEquals("[success paid]", reports.toString());
    }
}
