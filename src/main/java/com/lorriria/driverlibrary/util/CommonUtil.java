package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowInsets;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and language helpers.
 */
public class CommonUtil {

    /**
     * A cutout (notch, drop) is known from Android 9 on, once the window is attached.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    /**
     * 1 simplified Chinese, 2 traditional Chinese (zh_TW, zh_HK, zh_MO), 0 any other language.
     */
    public static int getLocale(Context context) {
        String language = getSysLanguage(context);
        if (language.startsWith("zh_TW") || language.startsWith("zh_HK") || language.startsWith("zh_MO")) {
            return 2;
        }
        return language.startsWith("zh") ? 1 : 0;
    }

    /**
     * The system language as language_COUNTRY, such as "en_US" or "zh_TW".
     */
    public static String getSysLanguage(Context context) {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Milliseconds now, as text.
     */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The Android id; null or empty when the system has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The first IPv4 address of this device that is not the loopback one, or "".
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
