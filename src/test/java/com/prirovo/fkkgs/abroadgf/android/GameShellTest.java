/*
 * Drives the game shell's MainActivity under Robolectric and checks both its start-up and the jobs
 * it does for messages from the game. Each test begins with GameHost.start and then takes one of
 * three routes: it posts messages and reads their answers later by id, it sends one message and
 * gets its JSON answer back, or it reads what the local server recorded for a path with
 * host.request. The tests wait with host.idle and host.idleUntil so that looper work and HTTP
 * answers land before they assert. Several tests change shared state, such as server config maps,
 * system properties and stored preferences, and then read it back.
 */
package com.prirovo.fkkgs.abroadgf.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorriria.driverlibrary.activity.ConsoleActivity;
import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.driverlibrary.content.CommentContents;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.prirovo.fkkgs.abroadgf.android.init.UpdateHttp;
import com.prirovo.fkkgs.abroadgf.android.update.AppUpdateBean;

import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The game shell's start and the bridge's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    @Test
    public void startActivatesDeviceFetchesConfigAndStartsEngineWithGameAddress() {
        GameHost host = GameHost.start(null);
        // The engine must load the game page from the server's own base address, not from a fixed
        // host.
        assertEquals(GameHost.server.url() + "/game/index.html", GameHost.engine().url);
        assertNotNull(host.request("/device/active"));
        assertNotNull(host.request("/game/config/query"));
        // The language query is only checked for a /deviceId/ segment, not for a particular value.
        assertTrue(host.request("/game/init/sysLanguage/").contains("/deviceId/"));
        assertEquals("1", SPUtil.getInstance(host.main).getString("lastTimeGameId"));
    }

    @Test
    public void deniedStoragePermissionsStillStartAndTellTheGame() throws Exception {
        GameHost host = GameHost.start(null);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permissions are denied before a new activity is built, so that activity starts
        // without them and shows the permissions toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        host.main = GameHost.build();
        assertEquals(host.main.getString(R.string.permissions), ShadowToast.getTextOfLatestToast());
        // The current engine is kept so that the wait below can see when the denial result has
        // started a new one.
        EgretNativeAndroid before = GameHost.engine();
        // Both storage permissions come back denied, and the test expects start-up to go on anyway
        // instead of stopping.
        host.main.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        host.idleUntil(() -> GameHost.engine() != before, 5000);
        assertFalse(host.send("init", "{}").getJSONObject("data").getBoolean("haveWriteExtPermission"));
    }

    @Test
    public void failedInitFetchShowsInitFailedTip() {
        GameHost.start(null);
        // The property changes only after a normal start, so the test expects just the newly built
        // activity to fail its init fetch.
        System.setProperty("modo.server", "http://127.0.0.1:1");
        MainActivity main = GameHost.build();
        TextView tips = main.findViewById(R.id.tips_tv);
        // A new GameHost is used only for waiting; the tips view is polled for up to 5000 ms until
        // it shows INIT_FAILED.
        new GameHost().idleUntil(() -> CommentContents.INIT_FAILED.equals(tips.getText().toString()), 5000);
        assertEquals(CommentContents.INIT_FAILED, tips.getText().toString());
    }

    @Test
    public void initAndDoJsReadyAnswerAddressVersionAndFeatures() throws Exception {
        GameHost host = GameHost.start(null);
        assertEquals(GameHost.engine().url, host.send("init", "{}").getJSONObject("data").getString("url"));
        JSONObject ready = host.send("doJsReady", "{}").getJSONObject("data");
        assertEquals("1.0.7", ready.getString("version"));
        // The test expects the numeric 1000007 together with the string 1.0.7, so both must change
        // together.
        assertEquals(1000007, ready.getInt("versionNum"));
        // Features are only matched as text for setLang, so their order and other entries are
        // free.
        assertTrue(ready.getJSONArray("features").toString().contains("setLang"));
    }

    @Test
    public void jsErrorIsPostedWithStoredIds() {
        GameHost host = GameHost.start(null);
        // Account and role ids are posted first so the error report can carry them; roleId goes in
        // as the number 42 and must come out as the string "42".
        host.post("accountCreate", "{\"accountId\":\"acc7\"}");
        host.post("roleLogin", "{\"roleId\":42,\"sdkOpenId\":\"open9\",\"channelId\":\"ch1\",\"gameId\":\"g5\",\"createTime\":\"100\"}");
        host.post("onJSError", "{\"err\":\"TypeError x\"}");
        // All four values must appear in the request recorded for the log path.
        String log = host.request("/proxy/log/receive");
        assertTrue(log, log.contains("TypeError x") && log.contains("acc7") && log.contains("open9") && log.contains("\"roleId\":\"42\""));
    }

    @Test
    public void backKeyTipsThenExitsWithinTwoSeconds() {
        GameHost host = GameHost.start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press must not exit and must show the exit tip; a second press right
        // after must exit, and so must both exit messages from the game.
        assertFalse(GameHost.exits(() -> host.main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals(host.main.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(GameHost.exits(() -> host.main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(GameHost.exits(() -> host.post("exitGame", "{}")));
        assertTrue(GameHost.exits(() -> host.post("modoExitApp", "{}")));
    }

    @Test
    public void backKeyGoesToGameWhenConfigSaysSo() throws Exception {
        GameHost host = GameHost.start(null);
        // androidBtnBack is set on the server's init answer, and requestSdk makes the app fetch it
        // again; the /game/init/ read and the 200 ms idle let that answer land before back is
        // pressed.
        GameHost.server.init.put("androidBtnBack", true);
        host.post("requestSdk", "{}");
        host.request("/game/init/");
        host.idle(200);
        assertFalse(GameHost.exits(() -> host.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        // With the flag on, back does not exit; the message under id 0 must carry the event back.
        assertEquals("back", host.answer(0).getJSONObject("data").getString("event"));
    }

    @Test
    public void progressLoadingAndToastFromGame() {
        GameHost host = GameHost.start(null);
        // Progress 40 of 100 with proText 40% must put 40% in progress_tv and the tipText in
        // tips_tv.
        host.post("runProgress", "{\"total\":100,\"cur\":40,\"proText\":\"40%\",\"tipText\":\"Loading maps\"}");
        host.post("showLoadingMsg", "{\"msgId\":\"1\",\"msg\":\"Almost there\"}");
        host.idle(100);
        assertEquals("40%", ((TextView) host.main.findViewById(R.id.progress_tv)).getText().toString());
        assertEquals("Loading maps", ((TextView) host.main.findViewById(R.id.tips_tv)).getText().toString());
        assertEquals("Almost there", ShadowToast.getTextOfLatestToast());
        // The loading view is checked right after the post, with no idle, so the test expects it
        // to be hidden at once.
        host.post("closeLoading", "{}");
        assertEquals(View.GONE, host.main.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void requestSdkFetchesConfigAgainAndRunningGameKeepsItsAnswers() throws Exception {
        GameHost host = GameHost.start(null);
        EgretNativeAndroid running = GameHost.engine();
        // The recorded requests are cleared so that the /game/init/ check proves requestSdk made a
        // new config fetch and did not just match the start-up one.
        GameHost.server.requests.clear();
        host.post("requestSdk", "{}");
        assertNotNull(host.request("/game/init/"));
        host.idle(200);
        // The engine must be the same instance, because fetching the config again must not restart
        // a running game.
        assertSame(running, GameHost.engine());
        // A later call must still get its answer, with result "1".
        assertEquals("1", host.send("modoVibrateShort", "{}").getJSONObject("data").getString("result"));
    }

    @Test
    public void setLangStoresLanguageAndRestartsInIt() {
        GameHost host = GameHost.start(null);
        MainActivity first = host.main;
        // setLang finishes this activity and builds a new one; the wait ends when host.main has
        // moved to the new one.
        host.post("setLang", "{\"lang\":\"cht\"}");
        host.idleUntil(() -> host.main != first, 5000);
        assertTrue(first.isFinishing());
        assertEquals("cht", SPUtil.getInstance(first).getString(CommentContents.LANGUAGE_CACHE));
        // cht must map to the zh-TW locale, and the next init request must carry
        // /userLanguage/cht.
        assertEquals(new Locale("zh", "TW"), host.main.getResources().getConfiguration().locale);
        assertTrue(host.request("/game/init/").contains("/userLanguage/cht"));
    }

    @Test
    public void consoleShowsLogClearsAndCloses() {
        GameHost host = GameHost.start(null);
        ConsoleLogUtil.logI("hello console");
        host.main.findViewById(R.id.console_btn).performClick();
        ConsoleActivity console = host.screen(ConsoleActivity.class);
        assertTrue(((TextView) console.findViewById(R.id.console_tv)).getText().toString().contains("hello console"));
        console.findViewById(R.id.clear_btn).performClick();
        assertEquals(0, ConsoleLogUtil.stringBuffer.length());
        console.findViewById(R.id.close_btn).performClick();
        assertTrue(console.isFinishing());
        // The console is destroyed explicitly; after a 1100 ms idle, a new log line must not reach
        // its text view.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(console);
        ConsoleLogUtil.logI("after close");
        host.idle(1100);
        assertFalse(((TextView) console.findViewById(R.id.console_tv)).getText().toString().contains("after close"));
    }

    @Test
    public void gameWebviewLoadsAddressOrTellsItIsEmpty() {
        GameHost host = GameHost.start(null);
        ModoGameWebviewActivity.open(host.main, "http://127.0.0.1/page");
        WebView web = host.screen(ModoGameWebviewActivity.class).findViewById(R.id.my_webview);
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
        // An empty address must load nothing and show the address_null toast; the 50 ms idle gives
        // the toast time to post.
        ModoGameWebviewActivity.open(host.main, "");
        host.idle(50);
        assertEquals(host.main.getString(R.string.address_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateInfoComesFromUpdateServer() {
        GameHost host = GameHost.start(null);
        // The server's versionNum feeds the update answer; the callback keeps the body's data in a
        // one-slot array so the wait can see it.
        GameHost.server.config.put("versionNum", "1.0.9");
        AppUpdateBean[] got = new AppUpdateBean[1];
        UpdateHttp.getUpdate("10001", 1, new Callback<ModoBaseJson<AppUpdateBean>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<AppUpdateBean>> call, Response<ModoBaseJson<AppUpdateBean>> response) {
                got[0] = response.body().getData();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<AppUpdateBean>> call, Throwable t) {
            }
        });
        host.idleUntil(() -> got[0] != null, 5000);
        assertEquals("1.0.9", got[0].versionNum);
        // The update request must carry the app id as its appId query parameter.
        assertTrue(host.request("/android/apk/info").contains("appId=10001"));
    }
}
