/*
 * Retrofit declaration of the update-info endpoint used by UpdateHttp; appId and clid go out as
 * URL query parameters on a POST with no body.
 */
package com.prirovo.fkkgs.abroadgf.android.init;

import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.prirovo.fkkgs.abroadgf.android.update.AppUpdateBean;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateService {
    @POST("/android/apk/info")
    Call<ModoBaseJson<AppUpdateBean>> getInfo(@Query("appId") String appId,
                                              @Query("clid") Integer clid);

}
