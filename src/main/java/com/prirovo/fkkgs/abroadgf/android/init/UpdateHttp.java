/*
 * Requests app update info asynchronously: getUpdate builds a Retrofit client on the shared OkHttp
 * client from BaseHttp, binds UpdateService to it and enqueues the POST. The caller's callback
 * then receives the Gson-parsed ModoBaseJson<AppUpdateBean>, or the failure.
 */
package com.prirovo.fkkgs.abroadgf.android.init;

import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.prirovo.fkkgs.abroadgf.android.http.BaseHttp;
import com.prirovo.fkkgs.abroadgf.android.update.AppUpdateBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateHttp {
    public static final String BASE_URL = "https://updates.example/";

    public static void getUpdate(String appId, Integer clid, Callback<ModoBaseJson<AppUpdateBean>> callback) {
        // A new Retrofit instance and service proxy are built on every call, and nothing is cached
        // between calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient()).build();
        UpdateService httpService = retrofit.create(UpdateService.class);
        Call<ModoBaseJson<AppUpdateBean>> call = httpService.getInfo(appId, clid);
        call.enqueue(callback);
    }

}
