package com.facebook.ads;

import java.util.List;

/**
 * Stand-in for Audience Network's AdSettings: the settings have nothing to act on here.
 */
public class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void addTestDevices(List<String> deviceIds) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
