/*
 * Fetches the game config from the init server. It builds the request URL from the system language
 * and device id, sends a GET on the driver library's shared OkHttp client, and passes either the
 * body text or an error string to the caller's RequestCallback.
 */
package com.prirovo.fkkgs.abroadgf.android.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The game config from the init server.
 */
public class InitHttp {
    public static final String BASE_URL = "https://init-api.example";

    /**
     * lastTimeGameId and userLanguage are whole path segments ("/lastTimeGameId/<id>",
     * "/userLanguage/<code>") or empty. The answer comes on the HTTP thread.
     */
    public static void queryInitUrl(String sysLanguage, String deviceId, String lastTimeGameId, String userLanguage,
                                    final BaseHttp.RequestCallback callback) {
        // Values are appended without escaping. For example, sysLanguage "en", deviceId "d1",
        // lastTimeGameId "/lastTimeGameId/7" and userLanguage "" give the path
        // /game/init/sysLanguage/en/deviceId/d1/lastTimeGameId/7.
        String url = BASE_URL + "/game/init/sysLanguage/" + sysLanguage + "/deviceId/" + deviceId + lastTimeGameId + userLanguage;
        Request request = new Request.Builder().url(url).build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    callback.success(response.body().string());
                } else {
                    callback.fail(response.code() + " " + response.message());
                }
                // Closing after either branch returns the connection to the client's pool; the
                // body text was already read in full by string().
                response.close();
            }
        });
    }
}
