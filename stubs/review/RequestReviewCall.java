// Stand-in for Play Core's review request call: asks the bound review service and completes the
// result task with the ReviewDetails it answers, on the main thread as Play Core's tasks do;
// failures complete the waiting task.
package review;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import playcore.RemoteTask;

public class RequestReviewCall extends RemoteTask {
    private final ReviewService service;
    private final TaskCompletionSource<ReviewDetails> result;

    public RequestReviewCall(ReviewService service, TaskCompletionSource<?> failure, TaskCompletionSource<ReviewDetails> result) {
        super(failure);
        this.service = service;
        this.result = result;
    }

    @Override
    protected void execute(IBinder binder) throws Exception {
        IInterface local = binder.queryLocalInterface(InAppReviewService.DESCRIPTOR);
        if (!(local instanceof InAppReviewService)) {
            throw new RemoteException("Not an in-app review service");
        }
        Bundle answer = ((InAppReviewService) local).requestInAppReview(service.packageName);
        PendingIntent confirmation = answer.getParcelable("confirmation_intent");
        final ReviewDetails details = new ReviewDetails(confirmation, answer.getBoolean("is_no_op"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.trySetResult(details);
            }
        });
    }
}
