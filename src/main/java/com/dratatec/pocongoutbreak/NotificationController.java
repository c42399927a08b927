/*
 * Schedules an exact wake-up alarm that later broadcasts to NotificationReceiver, carrying a
 * title, body text and expandable flag as extras. Initialize creates the single instance from the
 * main activity, and getInstance returns null until Initialize has run. Both overloads build the
 * same extras and broadcast PendingIntent: one takes an absolute local time string, the other a
 * delay from now. Both use the same request code, so a new alarm replaces any alarm still pending.
 */
package com.dratatec.pocongoutbreak;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Calendar;

@Keep
public class NotificationController {
    /**
     * Holds the activity passed to Initialize; only the time-string overload uses it, while the
     * delay overload goes through MainActivity.mainActivity instead.
     */
    private Context context;
    private static NotificationController Instance;
    /**
     * Every alarm's PendingIntent uses this code, so for matching intents the system reuses one
     * PendingIntent and scheduling again cancels the earlier alarm.
     */
    public final static int REQUEST_CODE=1234;

    private  NotificationController(MainActivity activity){
        this.context=activity;
    }

    public static void Initialize(MainActivity activity){
        Instance=new NotificationController(activity);
    }

    public static NotificationController getInstance(){
        return Instance;
    }

    public void startServiceAlarm(String title,String text,String time,boolean expandable){
        Log.d("NOTIFTB","NotificationController - startServiceAlarm");

        Intent alarmIntent = new Intent(context, NotificationReceiver.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_notification",title);
        bundle.putString("content_notification",text);
        bundle.putBoolean("expandable_notification",expandable);
        final Calendar calendar = Calendar.getInstance();
        // Starting from now means that fields not set below, such as the milliseconds, keep their
        // current values.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // time is expected as JavaHelper.printymdhms writes it: "year-month-day hour:minute:second",
        // 1-based month and 24-hour clock
        String TempDate[]=time.split(" ");
        // A string without a space, or with too few parts, throws ArrayIndexOutOfBoundsException,
        // and non-numeric parts throw NumberFormatException.
        String date[]=TempDate[0].split("-");
        String clock[]=TempDate[1].split(":");

        calendar.set(Calendar.YEAR, Integer.parseInt(date[0]));
        // Calendar months count from zero, so a month part of 3 becomes 2.
        calendar.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));

        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clock[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(clock[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(clock[2]));

        alarmIntent.putExtras(bundle);
        PendingIntent pendingIntent;
        // From Android 12 a mutability flag is required, and FLAG_UPDATE_CURRENT puts the new
        // extras into an existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, alarmIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExactAndAllowWhileIdle lets the alarm fire during Doze, and RTC_WAKEUP uses
        // wall-clock time and wakes the device; a time already past fires right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("NOTIFTB","NotificationController - setExactAndAllowWhileIdle");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pendingIntent);
        } else{
            Log.d("NOTIFTB","NotificationController - setExact");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public void startServiceAlarm(String title,String text,long delay,boolean expandable){
        Log.d("NOTIFTB","NotificationController - startServiceAlarm");

        Intent alarmIntent = new Intent(context, NotificationReceiver.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_notification",title);
        bundle.putString("content_notification",text);
        bundle.putBoolean("expandable_notification",expandable);

        alarmIntent.putExtras(bundle);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Needs MainActivity.mainActivity to be set, otherwise this throws
            // NullPointerException.
            pendingIntent = PendingIntent.getBroadcast(MainActivity.mainActivity.getApplicationContext(), REQUEST_CODE, alarmIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent = PendingIntent.getBroadcast(MainActivity.mainActivity.getApplicationContext(), REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) MainActivity.mainActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("NOTIFTB","NotificationController - setExactAndAllowWhileIdle");
            // delay is in milliseconds added to the current wall clock, so 60000 fires about one
            // minute from now.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+delay, pendingIntent);
        } else{
            Log.d("NOTIFTB","NotificationController - setExact");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+delay, pendingIntent);
        }
    }
}
