/*
 * Stand-in for Google sign-in (sign-in is not rebuilt here). The device starts signed out; the
 * sign-in screen is the intent that the client gives, and the person finishing it hands that
 * intent back as the result data, which signs in a new account holding the scopes it carries.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_SCOPES = "scopes";
    private static final String DEVICE_PLAYER = "player";

    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        Set<Scope> asked = new HashSet<>(account.scopes);
        asked.addAll(Arrays.asList(scopes));
        activity.startActivityForResult(signInIntent(asked), requestCode);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            // Status 12501: the person cancelled sign-in.
            return Tasks.forException(new ApiException(12501));
        }
        Set<Scope> scopes = new HashSet<>();
        for (String uri : data.getStringArrayListExtra(EXTRA_SCOPES)) {
            scopes.add(new Scope(uri));
        }
        // Every sign-in gets the same id, so all sign-ins share one set of saves; real ids differ
        // per Google account.
        signedIn = new GoogleSignInAccount(DEVICE_PLAYER, scopes);
        return Tasks.forResult(signedIn);
    }

    static Intent signInIntent(Collection<Scope> scopes) {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_SCOPES, uris);
    }
}
