// Stand-in for Play Core's in-app review service client. The Play Store's review service counts as
// present when some app answers its bind action in the Play Store package; otherwise connection
// stays null and every request fails.
package review;

import android.content.Context;
import android.content.Intent;

import playcore.PlayCoreLogger;
import playcore.ServiceConnectionManager;

public class ReviewService {
    public static final String ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");

    public final String packageName;
    public final ServiceConnectionManager connection;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        Intent intent = new Intent(ACTION).setPackage(PLAY_STORE_PACKAGE);
        connection = context.getPackageManager().resolveService(intent, 0) != null
                ? new ServiceConnectionManager(context, logger, intent) : null;
    }
}
