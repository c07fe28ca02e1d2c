package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Google sign-in's client: its sign-in intent opens the stand-in's sign-in screen.
 */
public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, GoogleSignInActivity.class);
    }
}
