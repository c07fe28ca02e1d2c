/*
 * Watches store purchases and hands verified ones to the app as EventBus Messages whose obj is the
 * Purchase. The constructor starts a main-thread loop that posts every verified, unconsumed
 * purchase every five seconds, until none remain or cancleLooperSdkSign stops it. onActivityResult
 * must receive the result of buy(), so that a verified paid purchase starts a second loop that
 * posts it until cancleNotifyPay. Both loops share one Handler, which destoryHelper empties, and
 * every purchase passes verify() before it is posted or consumed.
 */
package com.lorriria.sdk.googlePay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.StoreActivity;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.util.Purchase;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * 谷歌支付工具
 * 1: 列出商店中未消耗的购买, 每隔一段时间通过 EventBus 发送 (LOOPER_SDK_SIGN), 直到 cancleLooperSdkSign
 * 2: buy 打开商店购买 (request code 10001), 已付款且签名正确的购买每隔一段时间发送 (NOTIFY_SIGN), 直到 cancleNotifyPay
 * 3: consumeAsync 消耗购买, destoryHelper 停止并释放
 */
public class GooglePlayUtil {

    private static final String TAG = GooglePlayUtil.class.getSimpleName();
    public static final int REQUEST_CODE = 10001;
    /**
     * Both loops repost themselves this many milliseconds apart.
     */
    private static final long PERIOD = 5000;//发送间隔 ms

    private String mPublicKey;
    /**
     * If null, every product is accepted; otherwise only purchases whose sku is in the list are
     * posted by the startup loop.
     */
    private List<String> mSkuList;
    /**
     * The latest verified purchase from buy(), read by mNotifyPay and cleared by destoryHelper.
     */
    private Purchase mPayPurchase;
    /**
     * Bound to the main looper, so both loops and their EventBus posts run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // Posts the store's unconsumed purchases of these products; stops when there are none.
    private final Runnable mLooperSdkSign = new Runnable() {
        @Override
        public void run() {
            boolean posted = false;
            // Each entry is read as the purchase JSON followed by its signature, and entries that
            // fail verify() are skipped.
            for (String[] p : StoreActivity.getPurchases()) {
                Purchase purchase = verify(p[0], p[1]);
                if (purchase != null && (mSkuList == null || mSkuList.contains(purchase.getSku()))) {
                    post(EventBusContents.LOOPER_SDK_SIGN, purchase);
                    posted = true;
                }
            }
            // For example, two matching purchases post two messages and the loop runs again in
            // 5000 ms. Once all of them are consumed, a run posts nothing and the loop stops for
            // good.
            if (posted) {
                mHandler.postDelayed(this, PERIOD);
            }
        }
    };

    // Posts the paid purchase until cancleNotifyPay
    private final Runnable mNotifyPay = new Runnable() {
        @Override
        public void run() {
            post(EventBusContents.NOTIFY_SIGN, mPayPurchase);
            mHandler.postDelayed(this, PERIOD);
        }
    };

    public GooglePlayUtil(Context context, String base64EncodedPublicKey, List<String> skuList) {
        mPublicKey = base64EncodedPublicKey;
        mSkuList = skuList;
        // 查询未消耗的购买
        mHandler.post(mLooperSdkSign);
    }

    // 发起购买, orderId 作为 developer payload
    public void buy(Activity activity, Context context, String productId, String orderId) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra(StoreActivity.PRODUCT_ID, productId);
        intent.putExtra(StoreActivity.DEVELOPER_PAYLOAD, orderId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 未付款 (取消) 不发送任何消息
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Purchase purchase = verify(data.getStringExtra(StoreActivity.PURCHASE_DATA), data.getStringExtra(StoreActivity.SIGNATURE));
        if (purchase != null) {
            mPayPurchase = purchase;
            // Removing first keeps only one loop running when a second purchase arrives, and the
            // new purchase replaces the old one in the messages.
            mHandler.removeCallbacks(mNotifyPay);
            mHandler.post(mNotifyPay);
        }
    }

    // 消耗商品, 之后可以再次购买
    public void consumeAsync(String productId, String orderId) {
        // Every stored purchase that matches both the product and the order id is consumed, so
        // duplicates are all consumed. productId must not be null.
        for (String[] p : StoreActivity.getPurchases()) {
            Purchase purchase = verify(p[0], p[1]);
            // TextUtils.equals treats two nulls as equal, so a null orderId matches purchases that
            // have no payload.
            if (purchase != null && productId.equals(purchase.getSku()) && TextUtils.equals(orderId, purchase.getDeveloperPayload())) {
                StoreActivity.consume(purchase.getToken());
            }
        }
    }

    public void cancleLooperSdkSign() {
        mHandler.removeCallbacks(mLooperSdkSign);
    }

    public void cancleNotifyPay() {
        mHandler.removeCallbacks(mNotifyPay);
    }

    public void destoryHelper() {
        // Stops both loops and clears any other task still pending on this Handler.
        mHandler.removeCallbacksAndMessages(null);
        mPayPurchase = null;
    }

    /**
     * The purchase when its SHA1withRSA signature verifies with the public key, else null.
     */
    private Purchase verify(String json, String signature) {
        // A missing key, missing data or missing signature returns null without writing a log
        // line.
        if (TextUtils.isEmpty(mPublicKey) || TextUtils.isEmpty(json) || TextUtils.isEmpty(signature)) {
            return null;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is base64 text holding an X.509-encoded RSA public key; a bad key or bad
            // base64 throws, and the catch below handles it.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
            sig.update(json.getBytes(StandardCharsets.UTF_8));
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return new Purchase(json, signature);
            }
            LogUtil.e(TAG, "signature verification failed");
        } catch (Exception e) {
            LogUtil.e(TAG, "signature verification failed: " + e.getMessage());
        }
        return null;
    }

    private void post(int what, Purchase purchase) {
        Message message = new Message();
        message.what = what;
        message.obj = purchase;
        EventBus.getDefault().post(message);
    }
}
