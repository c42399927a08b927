/*
 * Groups the Java-side services behind a singleton that Initialize builds from the main activity.
 * These cover a connectivity check reported through two native callbacks, clock and date helpers,
 * remote config reads, a contact email intent, result passing and the bundle_aktif preference.
 * openReviewWindow asks the Play Store service for an in-app review. When the answer is not a
 * no-op, it launches the review dialog activity over the main activity.
 */
package com.dratatec.pocongoutbreak;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;

import java.net.InetAddress;
import java.util.Calendar;

import playcore.BindAndRunTask;
import playcore.PlayCoreLogger;
import playcore.RemoveSourceListener;
import playcore.ServiceConnectionManager;

import review.InAppReviewManager;
import review.RequestReviewCall;
import review.ReviewDetails;
import review.ReviewRequestException;
import review.ReviewService;

import reviewresult.ReviewResultReceiver;

@Keep
public class JavaHelper {
    private static JavaHelper Instance = null;

    private MainActivity mainActivity;

    public static void Initialize(MainActivity mainActivity){
        Instance = new JavaHelper(mainActivity);
    }

    public static JavaHelper getInstance(){
        return Instance;
    }

    public JavaHelper(MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        // Defaults for three keys are put in before startInitialize is called.
        RemoteConfigManager.getInstance().putDefaults("data_battlepass", "");
        RemoteConfigManager.getInstance().putDefaults("isIndo", "false");
        RemoteConfigManager.getInstance().putDefaults("isAvailFBAds", "false");
        RemoteConfigManager.getInstance().startInitialize();
    }


    // INTERNET CHECKING

    public void cekInternetConnection(){
        // The host lookup blocks on the network, so it runs on a new thread. connected or
        // notConnected is then called from that thread, not from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isInternetAvailable()){
                    connected();
                }else{
                    notConnected();
                }
            }
        }).start();
    }

    public native void connected();
    public native void notConnected();

    public long getCurrentElapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }

    public long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }

    public long getTimeMillis(int tanggal, int bulan, int tahun, int jam, int menit, int detik){
        Calendar targetCal = Calendar.getInstance();
        // The time parts are used only when all three are non-negative; any negative part selects
        // midnight of that day. bulan is 1-based while Calendar months are 0-based, so bulan 1
        // becomes month 0. set leaves the millisecond field as getInstance filled it from the
        // current time.
        if(jam >= 0 && menit >= 0 && detik >= 0){
            targetCal.set(tahun, (bulan-1), tanggal, jam, menit, detik);
        }else{
            targetCal.set(tahun, (bulan-1), tanggal, 0, 0, 0);
        }

        return targetCal.getTimeInMillis();
    }

    public boolean isInternetAvailable(){
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            // A lookup that resolves returns true. An unknown host or any other exception returns
            // false.
            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    public void openReviewWindow(){
        // The application context is used when present; otherwise the activity itself is used.
        Context context = mainActivity.getApplicationContext() != null ? mainActivity.getApplicationContext() : mainActivity;
        final InAppReviewManager reviewManager = new InAppReviewManager(new ReviewService(context));

        // request the review flow from the Play Store service
        ReviewService reviewService = reviewManager.service;
        PlayCoreLogger logger = ReviewService.logger;
        logger.info("requestInAppReview (%s)", reviewService.packageName);
        Task<ReviewDetails> requestReviewFlow;
        // Without a service connection the request fails at once with a ReviewRequestException of
        // code -1. The listener below then sees an unsuccessful task and does nothing.
        if(reviewService.connection == null) {
            if(Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.prefix,
                        "Play Store app is either not installed or not the official version", new Object[0]));
            }
            requestReviewFlow = Tasks.forException(new ReviewRequestException(-1));
        } else {
            TaskCompletionSource<ReviewDetails> source = new TaskCompletionSource<>();
            ServiceConnectionManager connection = reviewService.connection;
            RequestReviewCall call = new RequestReviewCall(reviewService, source, source);
            // Under the connection lock, the source is queued in pendingSources and a
            // RemoveSourceListener is attached to its task.
            synchronized (connection.lock) {
                connection.pendingSources.add(source);
                source.getTask().addOnCompleteListener(new RemoveSourceListener(connection, source));
            }
            synchronized (connection.lock) {
                // getAndIncrement counts this request in every case. A previous count above zero
                // only adds the debug log.
                if(connection.bindCount.getAndIncrement() > 0) {
                    PlayCoreLogger connectionLogger = connection.logger;
                    if(Log.isLoggable("PlayCore", Log.DEBUG)) {
                        Log.d("PlayCore", PlayCoreLogger.format(connectionLogger.prefix,
                                "Already connected to the service.", new Object[0]));
                    }
                }
            }
            // The BindAndRunTask is posted to the connection's handler, so the request runs there
            // and the task completes later.
            connection.getHandler().post(new BindAndRunTask(connection, source, call));
            requestReviewFlow = source.getTask();
        }

        requestReviewFlow.addOnCompleteListener(new OnCompleteListener<ReviewDetails>() {
            @Override
            public void onComplete(Task<ReviewDetails> task) {
                if(task.isSuccessful()) {
                    ReviewDetails reviewInfo = task.getResult();

                    // launch the review dialog unless there is nothing to show
                    Task<Void> flow;
                    // A no-op result completes at once with null and opens no screen.
                    if(reviewInfo.isNoOp()) {
                        flow = Tasks.forResult(null);
                    } else {
                        // The dialog activity receives three extras: the confirmation intent, the
                        // main window's current system UI visibility flags, and a result receiver
                        // on the manager's handler that completes flowSource.
                        Intent intent = new Intent(mainActivity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                        intent.putExtra("window_flags",
                                mainActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskCompletionSource<Void> flowSource = new TaskCompletionSource<>();
                        intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, flowSource));
                        mainActivity.startActivity(intent);
                        flow = flowSource.getTask();
                    }
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    });
                }
            }
        });
    }


    public String printymdhms(long waktu){
        Calendar calendar = Calendar.getInstance();
        // waktu is an offset in milliseconds from now, so 0 prints the current time and 3,600,000
        // prints the time one hour ahead. The month is shifted up from 0-based and no field is
        // zero-padded, so 9:05 appears as 9:5.
        calendar.setTimeInMillis(System.currentTimeMillis()+waktu);

        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("-");
        sb.append(calendar.get(Calendar.MONTH)+1);
        sb.append("-");
        sb.append(calendar.get(Calendar.DATE));
        sb.append(" ");
        sb.append(calendar.get(Calendar.HOUR_OF_DAY));
        sb.append(":");
        sb.append(calendar.get(Calendar.MINUTE));
        sb.append(":");
        sb.append(calendar.get(Calendar.SECOND));

        return sb.toString();
    }

    public String remoteConfigGetString(String key){
        return RemoteConfigManager.getInstance().getString(key);
    }

    public void sendEmailToGameMaster(){
        // SENDTO with a bare mailto: URI matches only email handlers. The resolveActivity check
        // skips the launch when no handler exists, which avoids ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"gamemaster@studio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Pocong Buster King! Contact");
        if(intent.resolveActivity(mainActivity.getPackageManager()) != null){
            mainActivity.startActivity(intent);
        }
    }

    public void sendResult(int result){
        // Ends the activity with this result code, as MainActivity.sendResult does.
        mainActivity.sendResult(result);
    }

    public void setBundleAktif(boolean bundleAktif){
        // Writes the key that AppOpenManager reads in its constructor and on every foreground.
        // AppOpenManager.Initialize must have run first, because getInstance is dereferenced
        // directly. apply saves asynchronously.
        SharedPreferences sharedPreferences = AppOpenManager.getInstance().getMyApplication().getSharedPreferences("PoBK_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("bundle_aktif", bundleAktif);
        editor.apply();
    }
}
