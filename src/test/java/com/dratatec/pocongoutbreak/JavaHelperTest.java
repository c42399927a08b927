/*
 * Exercises the game's Java helper inside a running MainActivity: time conversion, the internet
 * check that answers native code, remote config defaults, the in-app review flow, the support
 * email and the result path. The native shadows record the helper's calls into native code in
 * NativeShadows.calls. Answers that arrive from other threads are awaited by polling. The review
 * flow gets a Play Store review service by registering a component and binding a local Binder to
 * it.
 */
package com.dratatec.pocongoutbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

import review.InAppReviewService;
import review.ReviewService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeShadows.Main.class, NativeShadows.Game.class, NativeShadows.Java.class})
public class JavaHelperTest {
    private MainActivity activity;
    private JavaHelper helper;
    private Application app;

    @Before
    public void setUp() throws Exception {
        NativeShadows.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = JavaHelper.getInstance();
        app = RuntimeEnvironment.getApplication();
        // Activities started during setup are cleared, so each test sees only the ones it causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void clocksUseOneBasedMonthAnd24HourTime() {
        // both keep the current millisecond, so whole seconds are compared
        long target = helper.getTimeMillis(10, 3, 2030, 15, 4, 5) / 1000 * 1000;
        assertEquals("2030-3-10 15:4:5", helper.printymdhms(target - helper.getCurrentTimeMillis()));
        // An hour of -1 gives midnight with minutes and seconds also zeroed, so the two times
        // differ by 15 h 4 min 5 s, which is 54,245,000 ms.
        long midnight = helper.getTimeMillis(10, 3, 2030, -1, 4, 5) / 1000 * 1000;
        assertEquals("2030-3-10 0:0:0", helper.printymdhms(midnight - helper.getCurrentTimeMillis()));
        assertEquals(15 * 3600_000L + 4 * 60_000L + 5000L, target - midnight);
    }

    @Test
    public void internetCheckAnswersNativeFromItsOwnThread() throws Exception {
        // The internet flag decides which answer the shadow's check gives; each answer is awaited
        // before the next call, so the two arrive in order.
        NativeShadows.calls.clear();
        NativeShadows.internet = true;
        helper.cekInternetConnection();
        waitForCalls(1);
        NativeShadows.internet = false;
        helper.cekInternetConnection();
        waitForCalls(2);
        assertEquals(Arrays.asList("connected", "notConnected"), NativeShadows.calls);
    }

    // Polls up to 500 times 10 ms apart, about five seconds, and returns quietly on timeout; the
    // list assertion after it then reports the failure.
    private static void waitForCalls(int n) throws InterruptedException {
        for (int i = 0; i < 500 && NativeShadows.calls.size() < n; i++) Thread.sleep(10);
    }

    @Test
    public void remoteConfigReadsRegisteredDefaults() {
        // Each key resolves to its registered default value, returned as a string.
        assertEquals("false", helper.remoteConfigGetString("isIndo"));
        assertEquals("false", helper.remoteConfigGetString("isAvailFBAds"));
        assertEquals("", helper.remoteConfigGetString("data_battlepass"));
    }

    @Test
    public void reviewOpensOnlyWithThePlayStoreService() throws Exception {
        // With no review service installed, the request starts nothing.
        helper.openReviewWindow();
        idleUntilStarted();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Request code 7 and the action only make this PendingIntent distinct; it is later
        // compared with the one the service hands back.
        final PendingIntent dialog = PendingIntent.getActivity(app, 7, new Intent("review"), PendingIntent.FLAG_IMMUTABLE);
        provideReviewService(dialog);
        helper.openReviewWindow();
        Intent started = idleUntilStarted();

        // The helper wraps the service's confirmation PendingIntent in Play Core's dialog
        // activity, passing the decor view's system UI flags and a ResultReceiver for the outcome.
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(dialog, started.getParcelableExtra("confirmation_intent"));
        assertEquals(activity.getWindow().getDecorView().getWindowSystemUiVisibility(), started.getIntExtra("window_flags", -1));
        assertTrue(started.getParcelableExtra("result_receiver") instanceof ResultReceiver);
    }

    // Makes the package manager resolve the review action to a service in the Play Store package,
    // and binds that component to a local Binder that answers every review request with the given
    // PendingIntent.
    private void provideReviewService(final PendingIntent dialog) {
        ComponentName store = new ComponentName(ReviewService.PLAY_STORE_PACKAGE, "ReviewServiceImpl");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(ReviewService.ACTION));
        class Service extends Binder implements InAppReviewService {
            /**
             * attachInterface registers the binder under the interface descriptor, so a client
             * asking it for that interface gets this object directly instead of a remote proxy.
             */
            Service() { attachInterface(this, DESCRIPTOR); }
            @Override public IBinder asBinder() { return this; }
            @Override public Bundle requestInAppReview(String packageName) {
                Bundle answer = new Bundle();
                answer.putParcelable("confirmation_intent", dialog);
                return answer;
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(store, new Service());
    }

    // Peeks first so the intent is taken off the queue only when one is there; tries 100 times 10
    // ms apart and returns null if nothing starts.
    private Intent idleUntilStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null) return shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void emailGoesOutOnlyWhenSomeAppTakesIt() {
        // While no app handles a mailto SENDTO, nothing is started; once one is registered, the
        // helper sends the mail with a single recipient, the game master.
        helper.sendEmailToGameMaster();
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new android.content.pm.ActivityInfo();
        mailer.activityInfo.packageName = "mail.app";
        mailer.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailer);
        helper.sendEmailToGameMaster();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(Collections.singletonList("gamemaster@studio.example"),
                Arrays.asList(sent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    @Test
    public void resultAndBundleFlagReachTheirPlaces() {
        // The bundle flag is written to the PoBK_DATA preferences under bundle_aktif.
        helper.setBundleAktif(true);
        assertTrue(app.getSharedPreferences("PoBK_DATA", Context.MODE_PRIVATE).getBoolean("bundle_aktif", false));

        // sendResult sets the activity result, finishes the activity and kills the process, which
        // Robolectric records instead of carrying out.
        helper.sendResult(Activity.RESULT_FIRST_USER);
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
