/*
 * Robolectric tests that drive the whole app through GameHost. Each test starts a fresh host with
 * MainActivity and the local server, then posts game messages made of an action name and JSON
 * data. The tests check the JSON answers sent back under the message id, the screens and intents
 * started, the vibrator pattern, stored preferences, requests seen by the server, and the Adjust
 * and Firebase logs. send posts a message and waits for its first answer. post alone is used where
 * no answer comes, several come, or the effect is checked elsewhere.
 */
package com.prirovo.fkkgs.abroadgf.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;

import com.facebook.share.widget.ShareDialog;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.util.SPUtil;
import com.prirovo.fkkgs.abroadgf.android.playvideo.GoogleVideo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the game asks of the phone: share, video, rating, vibration, agreement, gallery, events, customer service. */
@RunWith(RobolectricTestRunner.class)
public class GameFeaturesTest {

    /**
     * getString coerces values, so a numeric 1 and the text "1" both equal "1". A missing data or
     * result throws and fails the test.
     */
    private static String result(JSONObject answer) throws Exception {
        return answer.getJSONObject("data").getString("result");
    }

    /**
     * A real 4x4 PNG is needed because GameHost disables Robolectric's acceptance of invalid image
     * data, so only genuine image bytes decode.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The JSON is built by concatenation, so content must not contain quotes or backslashes.
     */
    private static String share(String type, int contentType, String content) {
        return "{\"shareType\":\"" + type + "\",\"contentType\":" + contentType + ",\"shareContent\":\"" + content + "\",\"shareTitle\":\"Play\"}";
    }

    @Test
    public void shareByChooserOrFacebookAnswersResult() throws Exception {
        GameHost host = GameHost.start(null);
        assertEquals("success", result(host.send("oneShare", share("SYSTEM", 2, "http://127.0.0.1/invite"))));
        // A SYSTEM share of a link goes out as a chooser intent, and started records every intent,
        // so the last one is this share.
        assertEquals(Intent.ACTION_CHOOSER, host.started.get(host.started.size() - 1).getAction());
        assertEquals("success", result(host.send("oneShare", share("FACEBOOK", 2, "http://127.0.0.1/invite"))));
        // Makes the next Facebook share dialog report cancel, which the app passes through as the
        // result.
        ShareDialog.nextResult = "cancel";
        assertEquals("cancel", result(host.send("oneShare", share("FACEBOOK", 2, "http://127.0.0.1/invite"))));
        File image = new File(host.main.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png());
        }
        // With contentType 1, an existing PNG file shares successfully and a path that does not
        // exist answers fail.
        assertEquals("success", result(host.send("oneShare", share("SYSTEM", 1, "file://" + image))));
        assertEquals("fail", result(host.send("oneShare", share("SYSTEM", 1, "file:///no/such.png"))));
        // The failed share started no intent, so this is still the earlier chooser. Its stream is
        // a media-store image row whose id plus one predicts the next insert.
        Intent shared = host.started.get(host.started.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        long next = ContentUris.parseId(shared.getParcelableExtra(Intent.EXTRA_STREAM)) + 1;
        // Writing that next row throws, so the third image share must answer fail.
        shadowOf(host.main.getContentResolver()).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next), () -> {
            throw new IllegalStateException("The gallery is full");
        });
        assertEquals("fail", result(host.send("oneShare", share("SYSTEM", 1, "file://" + image))));
        // An unsupported share type gets no answer within the wait, only the share_tip toast.
        assertNull(host.answer(host.post("oneShare", share("WECHAT", 2, "http://127.0.0.1/invite"))));
        assertEquals(host.main.getString(R.string.share_tip), ShadowToast.getTextOfLatestToast());
        assertNull(host.answer(host.post("moreShare", "{\"shareList\":[\"SYSTEM\"],\"contentType\":2,\"shareContent\":\"x\"}")));
    }

    @Test
    public void videosLoadPlayRewardAndClose() throws Exception {
        GameHost host = GameHost.start(null);
        // For adType 1 and 2, playing before loading answers "0" with errType "1003", and loading
        // answers "1". A play after loading then answers several times under one id, first "1" and
        // last "-1".
        for (int adType = 1; adType <= 2; adType++) {
            JSONObject notLoaded = host.send("playVideo", "{\"adType\":" + adType + "}").getJSONObject("data");
            assertEquals("0", notLoaded.getString("result"));
            assertEquals("1003", notLoaded.getString("errType"));
            assertEquals("1", result(host.send("loadVideo", "{\"adType\":" + adType + "}")));
            // answers gathers every message with this id after 300 ms, because a played video
            // answers more than once.
            List<JSONObject> played = host.answers(host.post("playVideo", "{\"adType\":" + adType + "}"), 300);
            assertEquals("1", result(played.get(0)));
            assertEquals("-1", result(played.get(played.size() - 1)));
        }
        // Calls GoogleVideo directly: a load with true, then one with false 100 ms later, must
        // give a valid video within one second.
        GoogleVideo video = new GoogleVideo(host.main, null);
        video.adLoadGoogleVideo(host.main, null, true);
        host.idle(100);
        video.adLoadGoogleVideo(host.main, null, false);
        assertTrue(host.idleUntil(video::isValidVideo, 1000));
    }

    @Test
    public void scoreOpensRatingAndVibrationPlaysPatterns() throws Exception {
        GameHost host = GameHost.start(null);
        assertEquals("1", result(host.send("modoScore", "{}")));
        // screen waits up to five seconds for the ScoreActivity that modoScore must open.
        assertTrue(host.screen(ScoreActivity.class) != null);
        Vibrator vibrator = (Vibrator) host.main.getSystemService(Context.VIBRATOR_SERVICE);
        // Each vibrate message replaces the vibrator's pattern, so the long and short patterns are
        // checked one after the other.
        assertEquals("1", result(host.send("modoVibrateLong", "{}")));
        assertArrayEquals(new long[]{500, 3000}, shadowOf(vibrator).getPattern());
        assertEquals("1", result(host.send("modoVibrateShort", "{}")));
        assertArrayEquals(new long[]{100, 500}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void agreementShownQueriedAndStored() throws Exception {
        GameHost host = GameHost.start(null);
        // Posted without waiting, because the answer comes only after a button is pressed on
        // PolicyActivity.
        int shown = host.post("modoShowAppAgreement", "{}");
        host.screen(PolicyActivity.class).findViewById(R.id.modo_disagree_btn).performClick();
        // Disagreeing sends "-1" as the answer to the original message id.
        assertEquals("-1", result(host.answer(shown)));
        // Until the user agrees, the query answers "-1" together with the agree_text resource.
        JSONObject query = host.send("modoQueryAppAgreement", "{}").getJSONObject("data");
        assertEquals("-1", query.getString("result"));
        assertEquals(host.main.getString(R.string.agree_text), query.getString("text"));
        // isAgreePolicy 1 stores agreement and 0 clears it, as the queries after each call show.
        assertEquals("1", result(host.send("modoAgreeAppAgreement", "{\"isAgreePolicy\":1}")));
        assertEquals("1", result(host.send("modoQueryAppAgreement", "{}")));
        host.send("modoAgreeAppAgreement", "{\"isAgreePolicy\":0}");
        assertEquals("-1", result(host.send("modoQueryAppAgreement", "{}")));
    }

    @Test
    public void base64ImageIsSavedToGalleryAndTextIsNot() throws Exception {
        GameHost host = GameHost.start(null);
        String image = Base64.encodeToString(png(), Base64.NO_WRAP);
        // The data-URI prefix is stripped before decoding. Text that does not decode to an image
        // answers "0".
        assertEquals("1", result(host.send("modoSaveImgToLocal", "{\"imgBase64String\":\"data:image/png;base64," + image + "\"}")));
        assertEquals("0", result(host.send("modoSaveImgToLocal", "{\"imgBase64String\":\"not an image!\"}")));
    }

    @Test
    public void accountAndRoleEventsAreStoredSentAndRecorded() {
        GameHost host = GameHost.start(null);
        // These events are only posted. Their effects are read afterwards from preferences, server
        // requests and logs.
        host.post("accountCreate", "{\"accountId\":\"acc7\"}");
        host.post("roleLogin", "{\"roleId\":42,\"gameId\":\"g5\",\"channelId\":\"ch1\",\"sdkOpenId\":\"open9\",\"createTime\":\"1700\"}");
        host.post("roleCreate", "{\"roleId\":42,\"roleName\":\"Kai\",\"roleLevel\":1}");
        host.post("roleLevelUp", "{\"roleId\":42,\"beforeLevel\":\"1\",\"roleLevel\":2}");
        host.post("customEvent", "{\"key\":\"tutorial_done\",\"step\":3}");
        host.post("sdk2Adjust", "{\"key\":\"abc123\"}");
        host.post("sdk2Firebase", "{\"platform\":\"Android\",\"evenCode\":\"paying\"}");
        SPUtil sp = SPUtil.getInstance(host.main);
        // The expected values come from the messages above: accountId from accountCreate, and
        // roleId, sdkOpenId, channelId and gameId from roleLogin.
        assertEquals("acc7|42|open9|ch1|g5", sp.getString("mAccountId") + "|" + sp.getString("mRoleId") + "|"
                + sp.getString("mOpenId") + "|" + sp.getString("mChannelId") + "|" + sp.getString("mGameId"));
        // roleLogin must upload the role to /role/add, carrying its createTime as roleTime.
        assertTrue(host.request("/role/add").contains("roleId=42") && host.request("/role/add").contains("roleTime=1700"));
        String adjust = ShadowLog.getLogsForTag("Adjust").toString();
        // The Adjust log must show the custom event with its data map, the key from sdk2Adjust,
        // and the register token.
        assertTrue(adjust, adjust.contains("tutorial_done {key=tutorial_done, step=3}") && adjust.contains("abc123")
                && adjust.contains(com.prirovo.fkkgs.abroadgf.android.adjust.AdjustUtil.REGISTER_TOKEN));
        // The evenCode from sdk2Firebase must reach the FirebaseAnalytics log.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("paying"));
    }

    @Test
    public void conversationOpensWithIdInAddress() {
        GameHost host = GameHost.start(null);
        host.post("showConversation", "{\"contentid\":\"ticket-5\"}");
        String url = host.screen(ModoConversationWebviewActivity.class).getIntent().getStringExtra("url");
        // contentid is JSON-quoted and then URL-encoded into data, so "ticket-5" becomes
        // %22ticket-5%22 after the server's /page/customer path.
        assertEquals(GameHost.server.url() + "/page/customer?data=%22ticket-5%22", url);
    }
}
