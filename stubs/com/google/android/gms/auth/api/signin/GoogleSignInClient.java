/*
 * Stand-in for Google sign-in: the sign-in screen's intent, and silent sign-in of the account
 * already signed in on this device.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent(options.scopes);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedIn;
        // Status 4: sign-in required.
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException(4));
    }
}
