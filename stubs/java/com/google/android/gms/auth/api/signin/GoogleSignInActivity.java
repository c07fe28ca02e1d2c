package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google sign-in's screen: it answers at once (RESULT_OK) with the stand-in's one account.
 */
public class GoogleSignInActivity extends Activity {
    static final String ID = "id";
    static final String DISPLAY_NAME = "displayName";
    static final String EMAIL = "email";
    static final String PHOTO_URL = "photoUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always answers OK with one fixed account; real sign-in shows a chooser.
        setResult(RESULT_OK, new Intent().putExtra(ID, "100000000000000000001").putExtra(DISPLAY_NAME, "Stand-in User")
                .putExtra(EMAIL, "standin.user@example.com").putExtra(PHOTO_URL, "https://example.com/standin-user.png"));
        finish();
    }
}
