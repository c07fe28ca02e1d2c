/*
 * Shared constants: production and test base URLs, message codes for window, auth and login
 * results, the HTTP success status, name-auth states and login type keys.
 */
package com.lorriria.sdk.contents;

/**
 * Describe: 内部使用参数
 */
public class ModoContents {

    public static final String BASE_URL = "https://server.example/";//外网环境
    public static final String TEST_BASE_URL = "https://test-server.example/";

    public static final String ANONYMOUS_USER = "anonymous_user";

    /**
     * The message codes are distinct, but their order here does not follow their values; for
     * example, LOGIN_SUCCESS is 100003.
     */
    public static final int CLOSE_WINDOW = 100001;
    public static final int SHOW_MSG = 100002;
    public static final int AUTH_SUCCESS = 100004;
    public static final int AUTH_FAIL = 100005;
    public static final int LOGIN_SUCCESS = 100003;
    public static final int LOGIN_FAIL = 100006;

    public static final int NET_SUCCESS_CODE = 200;//网络请求成功状态码
    public static final int NAME_AUTH_NONE = 0;//未实名制认证
    public static final int NAME_AUTH_HAS = 1;//已进行实名制认证

    public static final String LOGIN_TYPE_GG = "gg";
    public static final String LOGIN_TYPE_FB = "fb";
    public static final String LOGIN_TYPE_WX = "wx";
    public static final String LOGIN_TYPE_MODO = "modo";
}
