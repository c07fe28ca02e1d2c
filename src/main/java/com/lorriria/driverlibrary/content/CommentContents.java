/*
 * Shared string constants: a cache key name and user-facing error messages carrying codes 101, 102
 * and 104, plus a network-error message written in Chinese.
 */
package com.lorriria.driverlibrary.content;

public class CommentContents {
    public static final String LANGUAGE_CACHE = "LANGUAGE_CACHE";


    public static final String ON_ERROR = "Game engine initialization failed, please restart or contact customer service! Error code 102 Error";

    public static final String INIT_FAILED = "SDK initialization failed, please restart or contact customer service! Error code 101 Error";
    public static final String GOOGLE_LOGIN_FAILED = "Account login failed, please restart or contact customer service! Error code 104 Error";

    public static final String INTERNET_FAILED = "网络错误，请检查网络";


}
