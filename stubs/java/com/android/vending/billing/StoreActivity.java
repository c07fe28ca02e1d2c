package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StoreKeys;

/**
 * Stand-in for Google Play billing: the store's purchase screen and the purchases it holds.
 * Started for a result with the product id and developer payload, it answers at once: unpaid
 * (RESULT_CANCELED) unless a test called payNext(); then RESULT_OK with the purchase JSON and its
 * SHA1withRSA signature by StoreKeys' private key. Paid purchases are held until consumed.
 */
public class StoreActivity extends Activity {
    public static final String PRODUCT_ID = "productId";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static boolean payNext;
    private static final Map<String, String[]> held = new LinkedHashMap<>(); // token -> {purchase JSON, signature}

    /** A test's own call: the next purchase is paid (one purchase only). */
    public static synchronized void payNext() {
        payNext = true;
    }

    /** The unconsumed purchases, each {purchase JSON, signature}. */
    public static synchronized List<String[]> getPurchases() {
        return new ArrayList<>(held.values());
    }

    public static synchronized void consume(String purchaseToken) {
        held.remove(purchaseToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (StoreActivity.class) {
            if (payNext) {
                payNext = false;
                try {
                    String token = UUID.randomUUID().toString();
                    String json = new JSONObject()
                            .put("orderId", "GPA." + UUID.randomUUID())
                            .put("packageName", getPackageName())
                            .put(PRODUCT_ID, getIntent().getStringExtra(PRODUCT_ID))
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0)
                            .put(DEVELOPER_PAYLOAD, getIntent().getStringExtra(DEVELOPER_PAYLOAD))
                            .put("purchaseToken", token)
                            .toString();
                    Signature signer = Signature.getInstance("SHA1withRSA");
                    signer.initSign(StoreKeys.get().getPrivate());
                    signer.update(json.getBytes(StandardCharsets.UTF_8));
                    String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                    held.put(token, new String[]{json, signature});
                    setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                            .putExtra(PURCHASE_DATA, json).putExtra(SIGNATURE, signature));
                } catch (JSONException | GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1)); // user cancelled
            }
        }
        finish();
    }
}
