// Stand-in for Play services' Continuation; j is the obfuscated name of then.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult j(Task<TResult> task) throws Exception;
}
