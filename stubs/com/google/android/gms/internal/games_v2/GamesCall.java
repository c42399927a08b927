// Stand-in base of the Play Games request objects that the inlined client calls hand to
// GamesBackend.b(...); run() does the request against the service stand-in.
package com.google.android.gms.internal.games_v2;

public abstract class GamesCall<T> {
    abstract T run() throws Exception;
}
