// Stand-in for the Play Games sign-in client: b() is the silent isAuthenticated check, a() the
// interactive signIn, which signs in only when the player accepts (GamesBackend.acceptsSignIn).
package com.google.android.gms.internal.games_v2;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class zzco implements GamesSignInClient {
    public zzco(GamesBackend signIn, GamesBackend achievements) {
    }

    @Override
    public Task<AuthenticationResult> a() {
        if (GamesBackend.acceptsSignIn) {
            GamesBackend.signedIn = true;
        }
        return b();
    }

    @Override
    public Task<AuthenticationResult> b() {
        return Tasks.forResult(new AuthenticationResult(GamesBackend.signedIn));
    }
}
