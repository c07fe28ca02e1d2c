/*
 * Robolectric tests that drive the SDK through a GameHost activity and its test server, each test
 * starting a fresh host, calling an SDK entry point, then checking the screen opened, the latest
 * toast, the last started intent or the requests the server recorded. Steps inside a test build on
 * each other: config put on the server before init, the system property set before the second init
 * and the failed init state all feed the calls that follow.
 */
package com.prirovo.fkkgs.abroadgf.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SDK's start, its smaller screens and its server calls. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * Builds an init callback that appends one entry per outcome to reports; on success it reads
     * the privacy policy URL from ModoUtil at callback time, so the entry shows what init stored
     * rather than what the test put.
     */
    private static ModoUtil.ModoInitCallback recorder(List<String> reports) {
        return new ModoUtil.ModoInitCallback() {
            public void success(String msg) {
                reports.add("success " + ModoUtil.getPrivacyPolicyUrl());
            }

            public void failed(String msg) {
                reports.add("failed");
            }
        };
    }

    @Test
    public void initTakesConfigAndFailedQueryReportsFailed() {
        GameHost host = GameHost.start(null);
        List<String> reports = new ArrayList<>();
        // Config put before init is expected back through ModoUtil, for example loginType "[1,4]"
        // as the int array {1, 4}.
        GameHost.server.config.put("loginType", "[1,4]");
        GameHost.server.config.put("privacyPolicyUrl", GameHost.server.url() + "/page/rules");
        ModoUtil.init(host.main, "10001", 1, recorder(reports));
        // The size of reports is the only sign that the asynchronous init has ended, so the host
        // idles until the first entry appears, with a limit of 5000.
        host.idleUntil(() -> reports.size() == 1, 5000);
        assertArrayEquals(new int[]{1, 4}, ModoUtil.getLoginType());
        assertTrue(ModoUtil.isShowCustomer() && ModoUtil.ismIsShowUser() && ModoUtil.getIsNeedNameAuth());
        assertEquals("success " + GameHost.server.url() + "/page/rules", reports.get(0));
        // Points the next init at loopback port 1, where the test expects no answer, so the second
        // callback is expected to be "failed" and init no longer counts as successful.
        System.setProperty("modo.server", "http://127.0.0.1:1");
        ModoUtil.init(host.main, "10001", 1, recorder(reports));
        host.idleUntil(() -> reports.size() == 2, 5000);
        assertEquals("failed", reports.get(1));
        assertFalse(ModoUtil.isIsInitSuccess());
        // With the policy marked agreed and init failed, each of the two login posts is expected
        // to end in the SDK failure toast, so the failure shows again on a repeated attempt and
        // not only once.
        SPUtil.getInstance(host.main).putBoolean("isAgreePolicy", true);
        for (int i = 0; i < 2; i++) {
            // Reset so the latest toast is the one raised by this attempt and not the one left by
            // the previous pass of the loop.
            ShadowToast.reset();
            host.post("login", "{}");
            host.idle(100);
            assertEquals(host.main.getString(R.string.modo_sdk_fail), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ratingOpensStorePageOrCloses() {
        GameHost host = GameHost.start(null);
        ModoUtil.rateNow(host.main);
        host.screen(ScoreActivity.class).findViewById(R.id.modo_rate_btn).performClick();
        host.idle(50);
        Intent store = host.started.get(host.started.size() - 1);
        assertEquals("market://details?id=com.prirovo.fkkgs.abroadgf.android", store.getDataString());
        // Cleared so the next lookup finds the ScoreActivity opened by the second rateNow and not
        // the first one.
        host.screens.clear();
        ModoUtil.rateNow(host.main);
        ScoreActivity score = host.screen(ScoreActivity.class);
        score.findViewById(R.id.modo_later_btn).performClick();
        assertTrue(score.isFinishing());
    }

    @Test
    public void customerIconOnSdkScreenOpensCustomerService() {
        GameHost host = GameHost.start(null);
        ModoMainActivity.login(host.main, true, "", null);
        View icon = host.screen(ModoMainActivity.class).findViewById(R.id.modo_customer_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        String url = host.screen(ModoConversationWebviewActivity.class).getIntent().getStringExtra("url");
        // The data parameter is URL-encoded: %22%7B is a quote followed by an opening brace, so
        // the data is a quoted JSON object; the url is passed as the message to show it on
        // failure.
        assertTrue(url, url.startsWith(GameHost.server.url() + "/page/customer?data=%22%7B"));
    }

    @Test
    public void antiAddictionShowsTipsAndStopsPlayWhereTheTypeSays() {
        GameHost host = GameHost.start(null);
        // Type 1 is a rest tip: its button is expected to finish only the tip screen without
        // exiting.
        ModoUtil.showAntiAddiction(host.main, 1);
        ModoAntiAddictionActivity rest = host.screen(ModoAntiAddictionActivity.class);
        assertTrue(((TextView) rest.findViewById(R.id.modo_tips_tv)).getText().toString().contains("Take a rest"));
        assertFalse(GameHost.exits(() -> rest.findViewById(R.id.modo_anti_btn).performClick()));
        assertTrue(rest.isFinishing());
        host.screens.clear();
        // Type 2 stops play: the same button is expected to exit and finish the host activity as
        // well.
        ModoUtil.showAntiAddiction(host.main, 2);
        ModoAntiAddictionActivity over = host.screen(ModoAntiAddictionActivity.class);
        assertTrue(GameHost.exits(() -> over.findViewById(R.id.modo_anti_btn).performClick()));
        assertTrue(host.main.isFinishing());
    }

    @Test
    public void serverCallsCarryTheirValues() {
        GameHost host = GameHost.start(null);
        // Starts true so that the wait at the end only ends once queryBind reports not bound.
        boolean[] bound = {true};
        GameHost.server.requests.clear();
        ModoUtil.setToken("no-such-token");
        ModoUtil.queryBind(host.main, isB -> bound[0] = isB);
        ModoUtil.addRole("77", "1700");
        ModoUtil.postDeviceActive("dev-3");
        ModoLoginHttp.getInstance().wxLogin(host.main, "10001", "1", "http://127.0.0.1/h.png", "Wu", "wx-open", "wx-union", GameHost.ignored());
        ModoLoginHttp.getInstance().fbBind(host.main, "fb-access", "fb-user", GameHost.ignored());
        ModoLoginHttp.getInstance().postDevice(host.main, "10001", "tok", 1, "dev-3", "push-9", GameHost.ignored());
        // Bodies differ by call: the bind calls send JSON (token, facebookUserId), the others send
        // form fields (roleId=77, deviceId=dev-3), so each check matches its own format.
        assertTrue(host.request("/user/facebook/is/bind").contains("\"token\":\"no-such-token\""));
        assertTrue(host.request("/role/add").contains("roleId=77"));
        assertTrue(host.request("/device/active").contains("deviceId=dev-3"));
        assertTrue(host.request("/user/login/wechat").contains("openid=wx-open&unionId=wx-union"));
        assertTrue(host.request("/user/facebook/bind").contains("\"facebookUserId\":\"fb-user\""));
        assertTrue(host.request("/device/add").contains("deviceToken=push-9"));
        // The bind answer comes asynchronously after the requests are checked, so the host idles
        // until the callback sets bound to false.
        host.idleUntil(() -> !bound[0], 5000);
        assertFalse(bound[0]);
    }
}
