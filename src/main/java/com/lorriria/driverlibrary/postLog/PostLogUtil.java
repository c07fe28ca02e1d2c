/*
 * Fire-and-forget wrapper: postLog forwards its eleven strings to the PostLogHttp singleton with a
 * callback that does nothing, so callers get no result back.
 */
package com.lorriria.driverlibrary.postLog;

import com.lorriria.driverlibrary.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostLogUtil {
    public static void postLog(String appVersion, String openId, String accountId, String roleId, String channelId, String gameId,
                               String ms, String isOld, String deviceId, String platform, String errorMsg){
        PostLogHttp.getInstance()
                .postLog(appVersion,openId,accountId,roleId,channelId,gameId,ms,isOld,deviceId,platform,errorMsg, new Callback<ModoBaseJson>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                    }
                });
    }
}
