// Stand-in for Play services' OnCompleteListener. The code overrides it under the plain name
// (onComplete) and under the obfuscated one (a), so each form calls the other; Callback is the
// functional form that Task.b takes from a lambda.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    default void onComplete(Task<TResult> task) {
        a(task);
    }

    default void a(Task<TResult> task) {
        onComplete(task);
    }

    interface Callback<TResult> {
        void a(Task<TResult> task);
    }
}
