// Stand-in for Play services' GoogleSignInOptions: l is the games sign-in default; Builder(options)
// copies it, b(Scope) adds a scope and a() builds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions l = new GoogleSignInOptions(new HashSet<>());

    private final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = Collections.unmodifiableSet(scopes);
    }

    public static final class Builder {
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new HashSet<>(options.scopes);
        }

        public Builder b(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(new HashSet<>(scopes));
        }
    }
}
