package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's entry point.
 */
public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * The account the sign-in screen answered with; a task with no result when it was cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(GoogleSignInActivity.ID)) {
            return new Task<>(null);
        }
        String photoUrl = data.getStringExtra(GoogleSignInActivity.PHOTO_URL);
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(GoogleSignInActivity.ID),
                data.getStringExtra(GoogleSignInActivity.DISPLAY_NAME), data.getStringExtra(GoogleSignInActivity.EMAIL),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
