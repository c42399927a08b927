/*
 * Receives the alarm broadcast and turns it into a posted notification. onReceive takes a static
 * screen wake lock, builds the notification from the intent extras with custom collapsed and
 * expanded layouts, and then releases the lock, so the screen lights up while the notification is
 * posted. The notification channel is created again on every receipt, and tapping the notification
 * brings MainActivity to the front.
 */
package com.dratatec.pocongoutbreak;

import a0.o_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Keep;

import b0.a_2;

@Keep
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Static so that acquire and release share one lock across receiver instances; it is null when
     * no lock is held.
     */
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context){
        // Releasing first keeps at most one lock held if acquire runs again before release.
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and ON_AFTER_RELEASE
        // keeps it on a little longer after release.
        wakeLock = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "TahuBulat::tag");
        wakeLock.acquire();
    }

    private void createNotification(Context context, Intent intent){
        Intent tapIntent;
        // When the live activity exists, it is used in place of the receiver's context.
        if (MainActivity.mainActivity!=null){context=MainActivity.mainActivity;}
        tapIntent=new Intent(context.getApplicationContext(), MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of starting
        // another.
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The cast keeps the low 32 bits of the current time, so each notification gets its own
        // request code and earlier tap intents are not overwritten.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), tapIntent, PendingIntent.FLAG_IMMUTABLE);

        Bundle bundle = intent.getExtras();
        String channelID=createNotificationChannel(context);
        String title="Tahu Bulat";
        String text="";
        String id_layout="default";
        int id_notification=0;

        // NotificationController sets neither the layout key nor the channel key, so its alarms
        // use the default layout and id 0, and each new one replaces the previous notification
        // with that id.
        if (bundle!=null){
            title=bundle.getString("title_notification", "Tahu Bulat");
            text=bundle.getString("content_notification", "");
            id_layout=bundle.getString("id_layout_notification", "default");
            id_notification=bundle.getInt("channel_notification", 0);
            bundle.getBoolean("expandable_notification",false);
        }

        RemoteViews remoteViews=null,remoteExpandable=null;

        if (id_layout.compareTo("default")==0){
            // collapsed notification layout
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed);
            remoteViews.setTextViewText(com.inmobi.ads.R.id.title, title);
            remoteViews.setTextViewText(com.inmobi.ads.R.id.text, text);

            // expanded notification layout
            remoteExpandable=new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
            remoteExpandable.setTextViewText(com.inmobi.ads.R.id.title, title);
            remoteExpandable.setTextViewText(com.inmobi.ads.R.id.text, text);
        }

        // Only the default layout builds views, so any other id_layout value posts nothing.
        if(remoteViews!=null) {
            o_2 mBuilder = new o_2(context.getApplicationContext(),channelID);
            // small icon
            mBuilder.q.icon = R.drawable.notification_small_icon;
            // accent color
            mBuilder.n = a_2.b(context, R.color.notification_accent);
            // default priority
            mBuilder.i = Notification.PRIORITY_DEFAULT;
            // Set the intent that will fire when the user taps the notification
            mBuilder.g = pendingIntent;
            mBuilder.q.vibrate = new long[]{1000, 1000, 1000, 1000, 1000};

            // Hide the notification after its selected

            mBuilder.c(true);
            mBuilder.d(title);
            mBuilder.f = o_2.b(text);
            // large icon
            mBuilder.e(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_icon));

            Notification notification = mBuilder.a();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Build notification and issues it with notification manager.
            notificationManager.notify(id_notification, notification);
        }
    }

    /**
     * Before Android 8 channels don't exist, and the constant ID is only handed to the builder.
     * Creating a channel whose ID already exists makes no duplicate, so calling this for each
     * notification keeps one channel.
     */
    public static String createNotificationChannel(Context context) {
        String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL";

        String channelName = "Application_name";
        String channelDescription = "Application_name Alert";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = "Channel_id_";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            return NOTIFICATION_CHANNEL_ID;
        } else {
            return NOTIFICATION_CHANNEL_ID;
        }
    }

    /**
     * Setting the field to null stops a later acquire from releasing the same lock a second time.
     */
    public static void release(){
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        Log.d("NOTIFTB","NotificationReceiver - onReceive");
        // The screen is woken before the notification is posted, and the lock is let go right
        // after.
        acquire(context);
        createNotification(context, intent);
        release();
    }
}
