/*
 * Checks login, the user center, binding and name auth, partly through messages from the game and
 * partly by clicking through the SDK's own screens. guestLogin is the shared path: post login,
 * agree on the policy screen, press the guest button, then read the answer for that message id.
 * loginScreen opens the login screen directly with a callback that adds one short report per
 * outcome. Reports pile up across calls, so later reports sit at higher indexes. Some tests
 * rewrite the server property or the stored user partway through to force failure or expiry.
 */
package com.prirovo.fkkgs.abroadgf.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, the user center and name auth, from the game's side and on the SDK's screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test sets this from GameHost.start, and the helpers read it, so they must not run
     * before that assignment.
     */
    private GameHost host;

    /** The game asks to log in; the policy is agreed and the guest way is taken. */
    private JSONObject guestLogin() {
        // The id that post returns is kept so the answer can be matched once the guest click
        // finishes.
        int id = host.post("login", "{}");
        // Agreeing here is what opens the login screen that the next step clicks on.
        host.screen(PolicyActivity.class).findViewById(R.id.modo_agree_btn).performClick();
        host.screen(ModoMainActivity.class).findViewById(R.id.modo_guest_btn).performClick();
        return host.answer(id);
    }

    /**
     * The cast means the id must name an EditText on that screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the login screen directly, recording what it reports. */
    private ModoMainActivity loginScreen(List<String> reports) {
        // The screens are cleared first so that host.screen below finds the login screen this call
        // opens and not an earlier one.
        host.screens.clear();
        ModoMainActivity.login(host.main, true, "Please log in", new ModoMainActivity.ModoLoginCallback() {
            public void success(ModoUserinfo userinfo) {
                // Each success report carries the token, so tests can tell successes apart.
                reports.add("success " + userinfo.getToken());
            }

            public void fail() {
                reports.add("fail");
            }

            public void initFail() {
                reports.add("initFail");
            }
        });
        return host.screen(ModoMainActivity.class);
    }

    @Test
    public void loginShowsPolicyThenLoginScreenAndUserCenterButton() throws Exception {
        host = GameHost.start(null);
        JSONObject user = guestLogin().getJSONObject("data");
        // The guest token only has to be non-empty; appId must be 10001.
        assertFalse(user.getString("token").isEmpty());
        assertEquals("10001", user.getString("appId"));
        assertTrue(SPUtil.getInstance(host.main).getBoolean("isAgreePolicy"));
        // The floating user-center button is expected to be the last child of the content view, so
        // any view added after it would break this lookup.
        ViewGroup content = host.main.findViewById(android.R.id.content);
        FloatingMagnetView button = (FloatingMagnetView) content.getChildAt(content.getChildCount() - 1);
        button.performClick();
        assertNotNull(host.screen(ModoUserCenterWebviewActivity.class));
    }

    @Test
    public void leavingPolicyScreenWithBackGoesOnToLoginScreen() {
        host = GameHost.start(null);
        host.post("login", "{}");
        // Backing out of the policy screen must still lead on to the login screen instead of
        // ending the login.
        host.screen(PolicyActivity.class).onBackPressed();
        assertNotNull(host.screen(ModoMainActivity.class));
    }

    @Test
    public void cachedTokenLogsInAtOnceAndExpiredOneShowsLoginScreen() throws Exception {
        host = GameHost.start(null);
        String token = guestLogin().getJSONObject("data").getString("token");
        // Cleared so that the check below shows a second login with a cached token opens no screen
        // at all.
        host.screens.clear();
        assertEquals(token, host.send("login", "{}").getJSONObject("data").getString("token"));
        assertTrue(host.screens.isEmpty());
        // With the server unreachable, the cached token must be kept: after the address is
        // restored, login still gives the same token.
        System.setProperty("modo.server", "http://127.0.0.1:1");
        host.post("login", "{}");
        host.idle(300);
        System.setProperty("modo.server", GameHost.server.url());
        assertEquals(token, host.send("login", "{}").getJSONObject("data").getString("token"));
        // A stored user whose token the server doesn't know must make the next login fall back to
        // the login screen with a toast.
        SPUtil.getInstance(host.main).putString(ModoUtil.LOCAL_USER, "{\"token\":\"gone\"}");
        host.post("login", "{}");
        assertNotNull(host.screen(ModoMainActivity.class));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherServerVersionShowsUpdateDialogBeforeLogin() {
        host = GameHost.start(null);
        GameHost.server.config.put("versionNum", "1.0.8");
        // Running init again against a server that reports 1.0.8 stores that version; the wait
        // polls getVersionNum until it changes.
        ModoUtil.init(host.main, "10001", 1, null);
        host.idleUntil(() -> "1.0.8".equals(ModoUtil.getVersionNum()), 5000);
        // The policy is agreed in advance, so the update dialog is all that shows before login; no
        // screen opens until its negative button is clicked.
        SPUtil.getInstance(host.main).putBoolean("isAgreePolicy", true);
        host.post("login", "{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.0.8"));
        assertTrue(host.screens.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(host.screen(ModoMainActivity.class));
    }

    @Test
    public void bindOpensUserCenterAndAnswersWhenItCloses() throws Exception {
        host = GameHost.start(null);
        guestLogin();
        int id = host.post("modoBind", "{}");
        ModoUserCenterWebviewActivity center = host.screen(ModoUserCenterWebviewActivity.class);
        // There is no answer while the user center is open; closing it is what produces result 1.
        assertNull(host.answer(id));
        center.findViewById(R.id.modo_close_btn).performClick();
        assertEquals("1", host.answer(id).getJSONObject("data").getString("result"));
    }

    @Test
    public void queryBoundAsksServerOnceThenAnswersFromCache() throws Exception {
        host = GameHost.start(null);
        guestLogin();
        // The first query asks the server and answers 0; after the clear, a second query must make
        // no request, so it comes from the cache.
        assertEquals("0", host.send("modoQueryBound", "{}").getJSONObject("data").getString("result"));
        GameHost.server.requests.clear();
        assertEquals("0", host.send("modoQueryBound", "{}").getJSONObject("data").getString("result"));
        assertTrue(GameHost.server.requests.isEmpty());
        // A bind goes to the server, and then the cached isFBBind is blanked so the next query
        // asks again and now answers 1.
        ModoLoginHttp.getInstance().fbBind(host.main, "fb-access", "fb-user-1", GameHost.ignored());
        host.request("/user/facebook/bind");
        SPUtil.getInstance(host.main).putString("isFBBind", "");
        assertEquals("1", host.send("modoQueryBound", "{}").getJSONObject("data").getString("result"));
    }

    @Test
    public void certificationSendsNameAndIdAndAnswersResult() throws Exception {
        host = GameHost.start(null);
        guestLogin();
        int left = host.post("certification", "{}");
        // Backing out of the auth screen must answer result false.
        host.screen(ModoAuthActivity.class).onBackPressed();
        assertFalse(host.answer(left).getJSONObject("data").getBoolean("result"));
        host.screens.clear();
        int id = host.post("certification", "{}");
        ModoAuthActivity auth = host.screen(ModoAuthActivity.class);
        // Empty fields only show a toast; the short id answers false; the longer id must add a
        // second answer of true for the same id, and the request must carry the typed name as
        // cardName.
        auth.findViewById(R.id.modo_auth_btn).performClick();
        assertEquals(auth.getString(R.string.modo_input_empty), ShadowToast.getTextOfLatestToast());
        type(auth, R.id.modo_name_et, "Lee");
        type(auth, R.id.modo_id_et, "12345");
        auth.findViewById(R.id.modo_auth_btn).performClick();
        assertFalse(host.answer(id).getJSONObject("data").getBoolean("result"));
        type(auth, R.id.modo_id_et, "110101199001011234");
        auth.findViewById(R.id.modo_auth_btn).performClick();
        host.idleUntil(() -> host.answers(id, 0).size() == 2, 5000);
        assertTrue(host.answers(id, 0).get(1).getJSONObject("data").getBoolean("result"));
        assertTrue(host.request("/user/name/auth").contains("cardName=Lee"));
    }

    @Test
    public void switchingAccountInUserCenterLogsInAgainOnLoginScreen() throws Exception {
        host = GameHost.start(null);
        guestLogin();
        // The user center opens with a close callback that does nothing; the screens are cleared
        // so the login screen that switchAccount opens can be found.
        ModoUtil.showWindow(host.main, () -> { });
        ModoUserCenterWebviewActivity center = host.screen(ModoUserCenterWebviewActivity.class);
        host.screens.clear();
        WebView web = center.findViewById(R.id.modo_webview);
        ((ModoUserCenterWebviewActivity.JsBridge) shadowOf(web).getJavascriptInterface("modo")).switchAccount();
        host.screen(ModoMainActivity.class).findViewById(R.id.modo_guest_btn).performClick();
        // The new guest login after switchAccount must reach the game as a login action under id
        // 0.
        assertEquals("login", host.answer(0).getString("action"));
    }

    @Test
    public void accountRegisterAndLoginCheckFieldsAndPassword() {
        host = GameHost.start(null);
        List<String> reports = new ArrayList<>();
        ModoMainActivity screen = loginScreen(reports);
        // Login with empty fields only shows a toast; register with both fields filled must report
        // success and store the token in the local user.
        screen.findViewById(R.id.modo_login_btn).performClick();
        assertEquals(screen.getString(R.string.modo_input_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.modo_account_et, "mia");
        type(screen, R.id.modo_password_et, "secret1");
        screen.findViewById(R.id.modo_register_btn).performClick();
        host.idleUntil(() -> !reports.isEmpty(), 5000);
        assertTrue(reports.get(0).startsWith("success "));
        assertTrue(SPUtil.getInstance(host.main).getString(ModoUtil.LOCAL_USER).contains(ModoUtil.getToken()));
        screen = loginScreen(reports);
        type(screen, R.id.modo_account_et, "mia");
        type(screen, R.id.modo_password_et, "wrong");
        // A wrong password must leave the screen open; the login request and a 200 ms idle let the
        // rejection arrive before the check.
        screen.findViewById(R.id.modo_login_btn).performClick();
        host.request("/user/login/username");
        host.idle(200);
        assertFalse(screen.isFinishing());
        type(screen, R.id.modo_password_et, "secret1");
        // The right password must add the second success and finish the screen.
        screen.findViewById(R.id.modo_login_btn).performClick();
        host.idleUntil(() -> reports.size() == 2, 5000);
        assertTrue(screen.isFinishing());
        screen = loginScreen(reports);
        // Back on a new login screen must add fail as the third report, since all three screens
        // share one list.
        screen.onBackPressed();
        assertEquals("fail", reports.get(2));
    }

    @Test
    public void phoneGoogleAndFacebookLoginsGiveUsers() {
        host = GameHost.start(null);
        List<String> reports = new ArrayList<>();
        ModoMainActivity screen = loginScreen(reports);
        type(screen, R.id.modo_phone_et, "5550100");
        screen.findViewById(R.id.modo_send_code_btn).performClick();
        host.request("/common/smscode/send");
        // The code typed in is the one the server issued for that phone, read after the send
        // request was recorded.
        type(screen, R.id.modo_code_et, GameHost.server.smsCode("5550100"));
        screen.findViewById(R.id.modo_phone_login_btn).performClick();
        host.idleUntil(() -> reports.size() == 1, 5000);
        // Google login must report success; after that, a cancelled sign-in result on a new screen
        // must leave the screen open.
        loginScreen(reports).findViewById(R.id.modo_google_btn).performClick();
        host.idleUntil(() -> reports.size() == 2, 5000);
        Intent signIn = host.screen(GoogleSignInActivity.class).getIntent();
        screen = loginScreen(reports);
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        host.idle(100);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.modo_facebook_btn).performClick();
        host.idleUntil(() -> reports.size() == 3, 5000);
        // Phone, Google and Facebook each add one report, and all three must be successes.
        for (String report : reports) {
            assertTrue(report, report.startsWith("success "));
        }
    }

    @Test
    public void policyOpensBothAddressesAndReportsChoice() {
        host = GameHost.start(null);
        List<String> reports = new ArrayList<>();
        PolicyActivity.PolicyCallBack callBack = new PolicyActivity.PolicyCallBack() {
            public void comfirm(boolean isAgreePolicy) {
                reports.add("comfirm " + isAgreePolicy);
            }

            public void cancel(boolean isAgreePolicy) {
                reports.add("cancel " + isAgreePolicy);
            }
        };
        PolicyActivity.open(host.main, "http://127.0.0.1/privacy", "http://127.0.0.1/agreement", callBack);
        PolicyActivity policy = host.screen(PolicyActivity.class);
        policy.findViewById(R.id.modo_agreement_btn).performClick();
        // The agreement button must open the game web view with the agreement address as its url
        // extra.
        assertEquals("http://127.0.0.1/agreement", host.screen(ModoGameWebviewActivity.class).getIntent().getStringExtra("url"));
        // Disagreeing reports cancel false and leaves isAgreePolicy false; the second open then
        // agrees, so the reports must read cancel first, then comfirm.
        policy.findViewById(R.id.modo_disagree_btn).performClick();
        assertFalse(SPUtil.getInstance(host.main).getBoolean("isAgreePolicy"));
        PolicyActivity.open(host.main, "http://127.0.0.1/privacy", "http://127.0.0.1/agreement", callBack);
        host.screens.clear();
        host.screen(PolicyActivity.class).findViewById(R.id.modo_agree_btn).performClick();
        assertEquals("[cancel false, comfirm true]", reports.toString());
        assertTrue(SPUtil.getInstance(host.main).getBoolean("isAgreePolicy"));
    }

    @Test
    public void userCenterAddressCarriesUserAndRoleAndReportsClose() throws Exception {
        host = GameHost.start(null);
        String token = guestLogin().getJSONObject("data").getString("token");
        // Only roleId, roleName and createTime are sent, so every other role field must appear as
        // the text null in the address.
        host.post("roleLogin", "{\"roleId\":42,\"roleName\":\"Kai\",\"createTime\":\"100\"}");
        boolean[] closed = new boolean[1];
        ModoUtil.showWindow(host.main, () -> closed[0] = true);
        ModoUserCenterWebviewActivity center = host.screen(ModoUserCenterWebviewActivity.class);
        String url = shadowOf((WebView) center.findViewById(R.id.modo_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("appid=10001&token=" + token + "&platform=Android&clid=1&lang=en_US&version=v1.0.7&area=1")
                && url.endsWith("&roleId=42&roleName=Kai&roleServer=null&roleLevel=null&createTime=100&serverId=null&sdkGameId=null&channelId=null&sdkOpenId=null&serverIndex=null&vipLevel=null"));
        // Back on the user center must run the close callback given to showWindow.
        center.onBackPressed();
        assertTrue(closed[0]);
    }
}
