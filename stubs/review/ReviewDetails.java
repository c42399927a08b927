// Stand-in for Play Core's ReviewInfo: the review dialog's intent, or a no-op when none is to be shown.
package review;

import android.app.PendingIntent;

public class ReviewDetails {
    private final PendingIntent confirmationIntent;
    private final boolean noOp;

    public ReviewDetails(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }

    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }

    public boolean isNoOp() {
        return noOp;
    }
}
