/*
 * Carries messages both ways between the game running in the Egret engine and the Android app.
 * setExternalInterface registers the receiver that moves each incoming message onto the UI thread.
 * There onGameMessage parses it, reads its arguments out of data with str, integer or Gson beans,
 * and calls the matching JConnectNCallback method. The app answers through the public callback and
 * result methods, which build data through answer and hand it to send, the one place here that
 * writes to the engine. The callback, the loading view and the engine must all be set before the
 * first message arrives or the first answer goes out.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.driverlibrary.bean.AdjustCustomEventBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.FirebaseBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.RoleLevelUpBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.content.CommentContents;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.sdk.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between the game in the engine and the app. The game sends
 * {"action":"<name>","id":<int>,"data":{...}} on "sendToNative"; the action reaches the callback's
 * method of the same name with its parameters read from data (fields named as the parameters).
 * Each answer goes back on "sendToJS" as {"action","id","data"} with the message's action and id.
 */
public class JConnectN {
    /**
     * Tag of each log line the bridge writes, both to the Android log and to the console buffer.
     */
    private static final String TAG = "JConnectN";

    private final Activity mActivity;
    private final MainView mMainView;
    /**
     * One Gson instance both reads incoming beans and writes outgoing messages; with its defaults,
     * null values are left out of the JSON it writes.
     */
    private final Gson gson = new Gson();
    /**
     * Null until setExternalInterface stores it; getSdkDataSuc reads that null as "the engine has
     * not started yet", and send writes through it without a check.
     */
    private EgretNativeAndroid mNativeAndroid;
    /**
     * Receives every action; onGameMessage calls it without a null check, so setJCNCallback has to
     * run before the engine delivers its first message.
     */
    private JConnectNCallback mCallback;
    private View mLoadingView;
    /**
     * This flag and the next are read only in initCallback, which reports them to the game as
     * isInit and haveWriteExtPermission.
     */
    private boolean isInit;
    private boolean isHaveWriteExtPermisson;

    public JConnectN(Activity activity, MainView mainView) {
        mActivity = activity;
        mMainView = mainView;
    }

    public void setJCNCallback(JConnectNCallback callback) {
        mCallback = callback;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void setHaveWriteExtPermisson(boolean haveWriteExtPermisson) {
        isHaveWriteExtPermisson = haveWriteExtPermisson;
    }

    /**
     * Registers the receiver of the game's messages on the engine.
     */
    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        mNativeAndroid = nativeAndroid;
        // The channel name has to match the one the game posts on; each call carries one message
        // as a JSON string.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // The engine calls from its own thread; the app's work runs on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGameMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread. Arguments come from data in one of three ways: str for text, integer
     * for numbers, or a Gson bean for groups of fields, so a missing field becomes null, 0 or an
     * unset bean field rather than an error.
     */
    private void onGameMessage(String message) {
        ConsoleLogUtil.logI("game: " + message, TAG, 1);
        JsonObject json;
        try {
            // Text that is not JSON, or JSON that is not an object (an array or a bare string),
            // throws a RuntimeException here; the message is logged and dropped without an answer,
            // since there is no id to answer to.
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            ConsoleLogUtil.logE("not a game message: " + message, TAG, 1);
            return;
        }
        // Only action and id are taken from the top level; a message without an id gets 0, and one
        // without an action gets null.
        ConnectionBean bean = gson.fromJson(json, ConnectionBean.class);
        // With data missing or not an object an empty object is used, so every str gives null and
        // every integer gives 0; for example {"action":"onError"} calls onError(null).
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        RoleLevelUpBean role;
        // String.valueOf turns a null action into the text "null", so a message without an action
        // reaches the default branch instead of throwing in the switch.
        switch (String.valueOf(bean.action)) {
            case "init":
                // Actions that pass the bean let the app answer later with the same action and id,
                // as init does through initCallback.
                mCallback.init(bean);
                break;
            case "onJSError":
                mCallback.onJSError(str(data, "err"));
                break;
            case "accountLogin":
                mCallback.accountLogin();
                break;
            case "onError":
                mCallback.onError(str(data, "err"));
                break;
            case "loginSuc":
                mCallback.loginSuc();
                break;
            case "modoShowAppAgreement":
                mCallback.modoShowAppAgreement(bean);
                break;
            case "loginFail":
                mCallback.loginFail(str(data, "err"));
                break;
            case "login":
                mCallback.login(bean);
                break;
            case "pay":
                // Every order field goes through str, so a number the game sends, such as a
                // timestamp of 12345, arrives as the text "12345".
                mCallback.pay(str(data, "cpOrderId"), str(data, "openid"), str(data, "appid"), str(data, "orderName"),
                        str(data, "orderAmount"), str(data, "currency"), str(data, "notifyUrl"), str(data, "signature"),
                        str(data, "timestamp"), str(data, "productId"));
                break;
            case "doJsReady":
                mCallback.doJsReady(bean);
                break;
            case "runProgress":
                // A missing total or cur is 0 through integer.
                runProgress(integer(data, "total"), integer(data, "cur"), str(data, "proText"), str(data, "tipText"));
                break;
            case "closeLoading":
                // Needs setLoadingView to have run; the view is hidden before the callback is
                // told.
                mLoadingView.setVisibility(View.GONE);
                mCallback.closeLoading();
                break;
            case "reloadGame":
                mCallback.reloadGame();
                break;
            case "exitGame":
                mCallback.exitGame();
                break;
            case "modoExitApp":
                mCallback.modoExitApp();
                break;
            case "requestSdk":
                mCallback.requestSdk();
                break;
            case "showConversation":
                mCallback.showConversation(str(data, "contentid"));
                break;
            case "accountCreate":
                mCallback.accountCreate(str(data, "accountId"));
                break;
            case "roleCreate":
                // Gson fills the bean from data; fields the game leaves out keep their unset
                // values.
                role = gson.fromJson(data, RoleLevelUpBean.class);
                mCallback.roleCreate(role.roleId, role.roleName, role.roleServer, role.roleLevel);
                break;
            case "roleLevelUp":
                role = gson.fromJson(data, RoleLevelUpBean.class);
                // The role id goes on as text through String.valueOf, while beforeLevel comes
                // straight from data through str.
                mCallback.roleLevelUp(String.valueOf(role.roleId), str(data, "beforeLevel"), role.roleLevel);
                break;
            case "roleLogin":
                role = gson.fromJson(data, RoleLevelUpBean.class);
                mCallback.roleLogin(role.roleId, role.roleName, role.roleServer, role.roleLevel, role.createTime,
                        role.serverId, role.gameId, role.channelId, role.sdkOpenId, role.serverIndex, role.vipLevel);
                break;
            case "certification":
                mCallback.certification(bean);
                break;
            case "playVideo":
                mCallback.playVideo(bean, integer(data, "adType"));
                break;
            case "playVideoErr":
                mCallback.playVideoErr(bean, integer(data, "errType"), str(data, "errMsg"));
                break;
            case "moreShare":
                // Gson reads shareList into an untyped List, so its JSON numbers become Doubles
                // and its objects become maps; a missing shareList gives null.
                mCallback.moreShare(bean, gson.fromJson(data.get("shareList"), List.class), integer(data, "contentType"),
                        str(data, "shareContent"), str(data, "shareTitle"), str(data, "shareDes"), str(data, "btnContentDis"));
                break;
            case "oneShare":
                mCallback.oneShare(bean, str(data, "shareType"), integer(data, "contentType"),
                        str(data, "shareContent"), str(data, "shareTitle"), str(data, "shareDes"), str(data, "btnContentDis"));
                break;
            case "modoScore":
                mCallback.modoScore(bean);
                break;
            case "showLoadingMsg":
                mCallback.showLoadingMsg(str(data, "msgId"), str(data, "msg"));
                break;
            case "modoVibrateLong":
                mCallback.modoVibrateLong(bean);
                break;
            case "modoVibrateShort":
                mCallback.modoVibrateShort(bean);
                break;
            case "modoBind":
                mCallback.modoBind(bean);
                break;
            case "modoQueryBound":
                mCallback.modoQueryBound(bean);
                break;
            case "modoQueryAppAgreement":
                mCallback.modoQueryAppAgreement(bean);
                break;
            case "modoAgreeAppAgreement":
                // isAgreePolicy is 0 when data lacks it, the same as an explicit 0.
                mCallback.modoAgreeAppAgreement(bean, integer(data, "isAgreePolicy"));
                break;
            case "modoSaveImgToLocal":
                mCallback.modoSaveImgToLocal(bean, str(data, "imgBase64String"));
                break;
            case "loadVideo":
                mCallback.loadVideo(bean, integer(data, "adType"));
                break;
            case "customEvent":
                // The event name is data.key; every field of data goes on as text.
                Map<String, String> gameData = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                    gameData.put(entry.getKey(), str(data, entry.getKey()));
                }
                mCallback.customEvent(bean, gson.fromJson(data, AdjustCustomEventBean.class).key, gameData);
                break;
            case "sdk2Adjust":
                // Passes data as its JSON text, "{}" when the message had none.
                mCallback.sdk2Adjust(data.toString());
                break;
            case "sdk2Firebase":
                mCallback.sdk2Firebase(bean, gson.fromJson(data, FirebaseBean.class));
                break;
            case "setLang":
                // Stored where MainActivity reads the language at start, then the app starts again in it.
                SPUtil.getInstance(mActivity).putString(CommentContents.LANGUAGE_CACHE, str(data, "lang"));
                mCallback.reloadGame();
                break;
            default:
                // No answer is sent for an unknown action, so the game gets no reply for that id.
                ConsoleLogUtil.logE("unknown action: " + bean.action, TAG, 1);
                break;
        }
    }

    /**
     * A data field as text; null when it is missing.
     */
    private String str(JsonObject data, String key) {
        JsonElement element = data.get(key);
        // A primitive comes out as its text (12 gives "12", true gives "true"), an object or array
        // as its JSON text, and a missing field or JSON null as null.
        return element == null || element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * A data field as a number; 0 when it is missing.
     */
    private int integer(JsonObject data, String key) {
        // A number is cut to int (2.7 gives 2) and a numeric string is parsed ("5" gives 5); a
        // JSON null or non-numeric text throws out of onGameMessage.
        return data.has(key) ? data.get(key).getAsInt() : 0;
    }

    /**
     * The loading screen shows the progress first, then the app gets the same four values.
     */
    private void runProgress(int total, int cur, String proText, String tipText) {
        mMainView.showProgress(total, cur, proText, tipText);
        mCallback.runProgress(total, cur, proText, tipText);
    }

    /**
     * The init reply came: the engine starts with its settings and the game address, once; a later
     * reply (requestSdk) leaves the running game's engine as it is.
     */
    public void getSdkDataSuc(InitBean initBean) {
        // Only setExternalInterface sets mNativeAndroid, so once the engine has registered its
        // receiver, this does nothing.
        if (mNativeAndroid == null) {
            mCallback.initEngine(initBean.getData().nativeConfig, initBean.url);
        }
    }

    /**
     * Called from the HTTP thread.
     */
    public void getSdkDataFail(String msg) {
        ConsoleLogUtil.logE("init failed: " + msg, TAG, 1);
        // showTips changes a view, so it is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainView.showTips(CommentContents.INIT_FAILED);
            }
        });
    }

    public void initCallback(ConnectionBean bean, String url) {
        // The game sees the permission flag under haveWriteExtPermission, spelled differently from
        // the field.
        answer(bean, "url", url, "isInit", isInit, "haveWriteExtPermission", isHaveWriteExtPermisson);
    }

    /**
     * A login the game did not ask for (after switching account) has no message: it goes as "login" with id 0.
     */
    public void loginSuccess(ConnectionBean bean, Userinfo userinfo) {
        send("login", bean == null ? 0 : bean.id, userinfo);
    }

    public void doJsReadyCallback(ConnectionBean bean, String version, int versionCode, int versionNum, String sysLanguage,
                                  String language, String buildVersion, List<String> features) {
        // Gson writes features as a JSON array; a null language or buildVersion is left out of
        // data.
        answer(bean, "version", version, "versionCode", versionCode, "versionNum", versionNum, "sysLanguage", sysLanguage,
                "language", language, "buildVersion", buildVersion, "features", features);
    }

    public void playVideoCallback(ConnectionBean bean, String result, String errType, String errMsg) {
        answer(bean, "result", result, "errType", errType, "errMsg", errMsg);
    }

    public void shareCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void modoShowCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void modoScoreCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void vibratorCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void bindCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void queryBindCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void modoQueryCallback(ConnectionBean bean, String result, String text) {
        answer(bean, "result", result, "text", text);
    }

    public void modoAgreeCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void savePhotoCallback(ConnectionBean bean, String result) {
        answer(bean, "result", result);
    }

    public void certificationResult(ConnectionBean bean, boolean result) {
        // Here result is a JSON boolean, where the other answers above send it as text.
        answer(bean, "result", result);
    }

    /**
     * The back key, handed to the game.
     */
    public void modoOnEvent() {
        // Sent without a game message to answer, hence id 0; the game tells it apart from answers
        // by the action modoOnEvent.
        send("modoOnEvent", 0, Collections.singletonMap("event", "back"));
    }

    /**
     * Answers with data made of key, value pairs (a null value is left out).
     */
    private void answer(ConnectionBean bean, Object... keysAndValues) {
        // Insertion order is kept, so the keys appear in data in the order the caller listed them.
        Map<String, Object> data = new LinkedHashMap<>();
        // Pairs are read two at a time, key at an even index and value after it:
        // ("result","ok","text",null) gives {"result":"ok"} once Gson drops the null; the count
        // must be even or the last key reads past the end.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        send(bean.action, bean.id, data);
    }

    private void send(String action, int id, Object data) {
        Map<String, Object> message = new LinkedHashMap<>();
        // The keys keep this order in the JSON, such as {"action":"init","id":3,"data":{...}}.
        message.put("action", action);
        message.put("id", id);
        message.put("data", data);
        String json = gson.toJson(message);
        ConsoleLogUtil.logI("to game: " + json, TAG, 1);
        // Requires the engine stored by setExternalInterface; the message goes out on the calling
        // thread.
        mNativeAndroid.callExternalInterface("sendToJS", json);
    }

    /**
     * Implemented by the app. onGameMessage calls these on the UI thread, at most one per game
     * message, while getSdkDataSuc calls initEngine on its own caller's thread.
     */
    public interface JConnectNCallback {
        void init(ConnectionBean connectionBean);

        void onJSError(String err);

        void accountLogin();

        void onError(String err);

        void loginSuc();

        void modoShowAppAgreement(ConnectionBean connectionBean);

        void loginFail(String err);

        void login(ConnectionBean connectionBean);

        /**
         * The order's values as the game sends them; timestamp is a number.
         */
        void pay(String cpOrderId, String openid, String appid, String orderName, String orderAmount,
                 String currency, String notifyUrl, String signature, String timestamp, String productId);

        void doJsReady(ConnectionBean connectionBean);

        /**
         * Called after MainView already shows these values.
         */
        void runProgress(int total, int cur, String proText, String tipText);

        void closeLoading();

        void reloadGame();

        void exitGame();

        void modoExitApp();

        void requestSdk();

        /**
         * Called by the bridge itself when the init reply came.
         */
        void initEngine(NativeConfigBean nativeConfigBean, String httpUrl);

        void showConversation(String contentid);

        void accountCreate(String accountId);

        void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);

        void roleLevelUp(String roleIdString, String beforeLevel, Long afterLevel);

        void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel,
                       String createTime, Long serverId, String sdkGameId, String channelId, String sdkOpenId,
                       String serverIndex, String vipLevel);

        void certification(ConnectionBean connectionBean);

        void playVideo(ConnectionBean connectionBean, int adType);

        /**
         * errType reaches here through integer, so it is never null: 0 when the game sent none.
         */
        void playVideoErr(ConnectionBean connectionBean, Integer errType, String errMsg);

        void moreShare(ConnectionBean connectionBean, List shareList, int contentType, String shareContent,
                       String shareTitle, String shareDes, String btnContentDis);

        void oneShare(ConnectionBean connectionBean, String shareType, int contentType, String shareContent,
                      String shareTitle, String shareDes, String btnContentDis);

        void modoScore(ConnectionBean connectionBean);

        void showLoadingMsg(String msgId, String msg);

        void modoVibrateLong(ConnectionBean connectionBean);

        void modoVibrateShort(ConnectionBean connectionBean);

        void modoBind(ConnectionBean connectionBean);

        void modoQueryBound(ConnectionBean connectionBean);

        void modoQueryAppAgreement(ConnectionBean connectionBean);

        /**
         * Also from integer: never null, 0 when missing.
         */
        void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer isAgreePolicy);

        void modoSaveImgToLocal(ConnectionBean connectionBean, String imgBase64String);

        void loadVideo(ConnectionBean connectionBean, int adType);

        /**
         * gameData holds every data field as text, the event name's key among them.
         */
        void customEvent(ConnectionBean connectionBean, String eventName, Map<String, String> gameData);

        /**
         * The whole data object as JSON text.
         */
        void sdk2Adjust(String data);

        void sdk2Firebase(ConnectionBean connectionBean, FirebaseBean data);
    }
}
