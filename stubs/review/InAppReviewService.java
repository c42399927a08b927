// Stand-in for the Play Store's in-app review service interface, as its binder offers it
// (queryLocalInterface under DESCRIPTOR). The answer holds "confirmation_intent" (a PendingIntent
// for the review dialog) and "is_no_op".
package review;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface InAppReviewService extends IInterface {
    String DESCRIPTOR = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";

    Bundle requestInAppReview(String packageName) throws RemoteException;
}
