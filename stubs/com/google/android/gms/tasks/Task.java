// Stand-in for Google Play services' Task (com.google.android.gms.tasks), not the real library.
// It carries both the plain names and the obfuscated ones the code calls (o = isSuccessful,
// l = getResult, b = addOnCompleteListener, e = addOnSuccessListener, g = continueWith,
// j = continueWithTask, p = onSuccessTask). Listeners run at once when the task is already
// complete, else on the thread that completes it; an Executor given with a call runs that call.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (pending) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (pending) {
            return complete && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (pending) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (pending) {
            return exception;
        }
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        whenDone(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        whenDone(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public boolean o() {
        return isSuccessful();
    }

    public TResult l() {
        return getResult();
    }

    public Task<TResult> b(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> b(final OnCompleteListener.Callback<TResult> listener) {
        whenDone(() -> listener.a(this));
        return this;
    }

    public Task<TResult> e(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(listener);
    }

    /**
     * The continuation runs inline here, while Play services' continueWith without an executor
     * runs it on the main thread; a RuntimeExecutionException it throws fails the next task as is,
     * where Play services fails it with the cause.
     */
    public <R> Task<R> g(final Continuation<TResult, R> continuation) {
        final TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(() -> {
            try {
                next.setResult(continuation.j(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }

    /**
     * Here too a thrown RuntimeExecutionException fails the next task whole, not unwrapped to its
     * cause as Play services does.
     */
    public <R> Task<R> j(final Executor executor, final Continuation<TResult, Task<R>> continuation) {
        final TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(() -> executor.execute(() -> {
            try {
                Task<R> inner = continuation.j(this);
                inner.b((OnCompleteListener.Callback<R>) next::completeFrom);
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next.getTask();
    }

    public <R> Task<R> p(final Executor executor, final SuccessContinuation<TResult, R> continuation) {
        final TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(() -> executor.execute(() -> {
            if (!isSuccessful()) {
                next.setException(exception);
                return;
            }
            try {
                continuation.then(result).b((OnCompleteListener.Callback<R>) next::completeFrom);
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next.getTask();
    }

    /**
     * A task here can only succeed or fail; Play services tasks can also end canceled.
     */
    boolean finish(TResult value, Exception error) {
        List<Runnable> run;
        synchronized (pending) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        return true;
    }

    private void whenDone(Runnable r) {
        synchronized (pending) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }
}
