/*
 * Stand-in for Google sign-in: a signed-in account of this device's player and the scopes it holds.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    final String id;
    final Set<Scope> scopes;

    GoogleSignInAccount(String id, Set<Scope> scopes) {
        this.id = id;
        this.scopes = scopes;
    }

    public String getId() {
        return id;
    }
}
