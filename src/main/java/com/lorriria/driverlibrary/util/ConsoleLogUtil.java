package com.lorriria.driverlibrary.util;

import android.util.Log;

/**
 * Log lines kept for ConsoleActivity (stringBuffer) and written to the Android log.
 * type is the caller's kind of line; the console shows every kind.
 */
public class ConsoleLogUtil {
    public static StringBuffer stringBuffer = new StringBuffer();

    public static void logI(String msg) {
        logI(msg, "console", 0);
    }

    public static void logI(String msg, String tag, int type) {
        Log.i(tag, msg);
        stringBuffer.append("I/").append(tag).append(": ").append(msg).append('\n');
    }

    public static void logE(String msg, String tag, int type) {
        Log.e(tag, msg);
        stringBuffer.append("E/").append(tag).append(": ").append(msg).append('\n');
    }
}
