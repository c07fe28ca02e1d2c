package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.driverlibrary.util.CommonUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * MODO平台 OkHttp基础类
 * 可配置拦截器用户发送请求前，处理请求内容
 */
public class BaseHttp {

    private static OkHttpClient.Builder httpClient;

    /**
     * okhttp配置
     * @param mContext
     * @return
     */
    public static OkHttpClient getOkHttpClient(final Context mContext) {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder();

            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request orig = chain.request();
                    Request.Builder requestBuilder = orig.newBuilder();
                    // System property modo.server (e.g. http://127.0.0.1:8790), read at each request: when set, the
                    // request goes to that server with its path and query; unset, the address stands.
                    HttpUrl server = HttpUrl.parse(System.getProperty("modo.server", ""));
                    if (server != null) {
                        requestBuilder.url(orig.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build());
                    }

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            };

            httpClient.addInterceptor(interceptor);
        }
        return httpClient.build();
    }

    /**
     * 请求中添加语言头并移除User-Agent
     * @param request
     * @param context
     * @return
     */
    public static Request addLanguageHeader(Request request, Context context) {
        return request.newBuilder()
                .header("lang", CommonUtil.getSysLanguage(context))
                .removeHeader("User-Agent")
                .build();
    }

}
