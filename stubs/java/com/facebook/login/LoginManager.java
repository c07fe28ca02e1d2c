package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager: a login succeeds at once, posting on the main
 * looper a new user id and access token to the callback registered last.
 */
public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final AccessToken token = new AccessToken("fb-token-" + UUID.randomUUID(), "fb-user-" + UUID.randomUUID());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
