/*
 * Sends one error-log record as a JSON POST. postLog packs its eleven string arguments into a
 * JSONObject, wraps that as a UTF-8 JSON request body and enqueues it on the PostService call,
 * leaving the outcome to the caller's callback. The singleton lazily builds a Retrofit on the
 * shared BaseHttp OkHttp client with a Gson converter, then lazily creates the service from it.
 * Both are made on the first send and reused after that.
 */
package com.lorriria.driverlibrary.postLog;

import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.driverlibrary.http.BaseHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostLogHttp {
    private PostService mPostService;
    private Retrofit mRetrofit;
    private static PostLogHttp mInstance;

    private PostLogHttp() {
    }

    public static PostLogHttp getInstance() {
        if (mInstance == null) {
            mInstance=new PostLogHttp();
        }
        return mInstance;
    }

    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl("https://log-api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient())
                    .build();
        }
        return mRetrofit;
    }

    private PostService getService() {
        if (mPostService == null) {
            // Retrofit generates the PostService implementation from the interface annotations; it
            // is cached in the field after the first call.
            mPostService = getRetrofit().create(PostService.class);
        }
        return mPostService;
    }

    public void postLog(String appVersion, String openId, String accountId, String roleId, String channelId, String gameId,
                        String ms, String isOld, String deviceId, String platform, String errorMsg, Callback<ModoBaseJson> callback) {
        // With org.json, putting a null value removes the key, so null arguments are left out of
        // the sent JSON rather than sent as null.
        JSONObject json = new JSONObject();
        try {
            json.put("appVersion", appVersion);
            json.put("openId", openId);
            json.put("accountId", accountId);
            json.put("roleId", roleId);
            json.put("channelId", channelId);
            json.put("gameId", gameId);
            json.put("ms", ms);
            json.put("isOld", isOld);
            json.put("deviceId", deviceId);
            json.put("platform", platform);
            json.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            // Only a null key or a non-finite number makes put throw, which these string keys and
            // values don't cause.
            e.printStackTrace();
        }
        // The charset in the media type makes the string body encode as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        // Runs asynchronously; the callback receives either the parsed ModoBaseJson response or
        // the failure.
        getService().postLog(body).enqueue(callback);
    }
}
