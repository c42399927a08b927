// Stand-in for Play Games' GamesSignInClient: a() is signIn (interactive), b() isAuthenticated.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> a();

    Task<AuthenticationResult> b();
}
