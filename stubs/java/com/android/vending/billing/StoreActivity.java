package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play billing: the store's purchase screen and the purchases it holds.
 * Started for a result with the product id and developer payload, it answers at once, unpaid
 * (RESULT_CANCELED). The purchases it holds are listed until consumed.
 */
public class StoreActivity extends Activity {
    public static final String PRODUCT_ID = "productId";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final Map<String, String[]> held = new LinkedHashMap<>(); // token -> {purchase JSON, signature}

    /** Holds a purchase, its JSON and signature, until it is consumed. */
    public static synchronized void hold(String purchaseToken, String json, String signature) {
        held.put(purchaseToken, new String[]{json, signature});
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
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1)); // user cancelled
        finish();
    }
}
