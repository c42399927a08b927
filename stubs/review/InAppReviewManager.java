// Stand-in for Play Core's ReviewManager: the review service client and the main-thread handler
// on which the review dialog's result arrives.
package review;

import android.os.Handler;
import android.os.Looper;

public class InAppReviewManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public InAppReviewManager(ReviewService service) {
        this.service = service;
    }
}
