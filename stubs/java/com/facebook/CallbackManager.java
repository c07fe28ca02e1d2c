package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager: the stand-ins deliver their results straight to
 * the callbacks registered with it, so an activity result carries nothing for it.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
