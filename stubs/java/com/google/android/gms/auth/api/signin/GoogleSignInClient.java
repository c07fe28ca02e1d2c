package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's client: a silent sign-in gives back the stand-in's one account.
 */
public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(new GoogleSignInAccount("100000000000000000001", "Stand-in User",
                "standin.user@example.com", Uri.parse("https://example.com/standin-user.png")));
    }
}
