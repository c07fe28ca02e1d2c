/*
 * Retrofit interface whose postLog sends the given body as a POST to /proxy/log/receive and
 * returns a call yielding ModoBaseJson.
 */
package com.lorriria.driverlibrary.postLog;

import com.lorriria.driverlibrary.bean.ModoBaseJson;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostService {
    @POST("/proxy/log/receive")
    Call<ModoBaseJson> postLog(@Body RequestBody json);
}
