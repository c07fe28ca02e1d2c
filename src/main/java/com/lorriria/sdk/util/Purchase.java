/*
 * Holds one store purchase: the raw JSON and its signature as given, plus the product id,
 * developer payload and purchase token parsed once from that JSON.
 */
package com.lorriria.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌商店的一笔购买: the store's purchase JSON and its signature.
 */
public class Purchase {

    private String mOriginalJson;
    private String mSignature;
    private String mSku;
    private String mDeveloperPayload;
    private String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Malformed JSON throws JSONException here. A missing field becomes "" because optString
        // returns an empty string for absent keys.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mSku;
    }

    // The order id given to the purchase
    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }
}
