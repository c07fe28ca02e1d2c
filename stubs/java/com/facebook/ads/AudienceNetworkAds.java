package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's AudienceNetworkAds: initialize completes at once and tells its
 * listener; isInitialized is true after that.
 */
public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult initResult);
    }

    /** The result handed to the init listener. */
    public static class InitResult {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult());
            }
        }
    }
}
