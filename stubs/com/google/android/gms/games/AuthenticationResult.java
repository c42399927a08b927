// Stand-in for Play Games' AuthenticationResult; a is isAuthenticated.
package com.google.android.gms.games;

public class AuthenticationResult {
    public final boolean a;

    public AuthenticationResult(boolean authenticated) {
        a = authenticated;
    }
}
