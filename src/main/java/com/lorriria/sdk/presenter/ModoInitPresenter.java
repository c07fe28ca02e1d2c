/*
 * Sends three asynchronous requests through the login HTTP singleton: fetching the app config,
 * uploading a role, and activating a device. Only the config query reports back, through the
 * ModoConfigCallback given at construction. Role upload and device activation only log the HTTP
 * status code or the failure message. The stored context is passed to every HTTP call, and
 * queryConfi calls the callback in every outcome, so a null callback there throws.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;

import com.lorriria.driverlibrary.bean.ModoBaseJson;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 初始化: 获取配置, 上传角色, 设备激活
 */
public class ModoInitPresenter {

    private static final String TAG = ModoInitPresenter.class.getSimpleName();
    private Context mContext;
    private ModoConfigCallback mCallback;

    public interface ModoConfigCallback {
        void success(ModoConfigBean bean);

        void failed(String msg);
    }

    public ModoInitPresenter(Context context, ModoConfigCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    // 获取配置信息
    public void queryConfi(String appId) {
        ModoLoginHttp.getInstance().queryConfig(mContext, appId, new Callback<ModoConfigBean>() {
            @Override
            public void onResponse(Call<ModoConfigBean> call, Response<ModoConfigBean> response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors land in failed
                // too. For example, a 404 whose status message is "Not Found" produces "404 Not
                // Found".
                if (response.body() != null) {
                    mCallback.success(response.body());
                } else {
                    mCallback.failed(response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ModoConfigBean> call, Throwable t) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null to the callback.
                mCallback.failed(String.valueOf(t.getMessage()));
            }
        });
    }

    // 上传角色信息
    public void addRole(String appId, String roleId, String roleTime, int clid, String token) {
        ModoLoginHttp.getInstance().addRole(mContext, appId, roleId, clid, roleTime, token, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Only the status code is logged and the body is ignored, so an error status still
                // ends here rather than in onFailure.
                LogUtil.i(TAG, "addRole: " + response.code());
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.e(TAG, "addRole: " + t.getMessage());
            }
        });
    }

    // 设备激活
    public void deviceActive(String appId, int clid, String deviceId) {
        ModoLoginHttp.getInstance().deviceActive(mContext, appId, clid, deviceId, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                LogUtil.i(TAG, "deviceActive: " + response.code());
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.e(TAG, "deviceActive: " + t.getMessage());
            }
        });
    }
}
