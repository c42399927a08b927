/*
 * Robolectric tests of NotificationController's alarm scheduling and of what is posted when the
 * alarm fires, with native calls shadowed as in NativeShadows. setUp clears the singletons and
 * launches MainActivity as a fresh process would, then keeps the shadow AlarmManager so the tests
 * can inspect and fire alarms. One test schedules from a printed time string and checks the alarm
 * type, the trigger second and the intent extras. The other schedules twice, checks that only the
 * later alarm remains, and checks that firing it posts that notification and leaves no wake lock
 * held.
 */
package com.dratatec.pocongoutbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeShadows.Main.class, NativeShadows.Game.class, NativeShadows.Java.class})
public class NotificationTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        NativeShadows.reset();
        // The activity is not kept; only the state its launch sets up is needed.
        Robolectric.buildActivity(MainActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void timeStringAlarmFiresAtTheTimePrintymdhmsWrote() {
        // in the afternoon, where a 12-hour reading of the hour goes wrong; an hour on, rounded
        // down to the second the string keeps
        JavaHelper helper = JavaHelper.getInstance();
        Calendar afternoon = Calendar.getInstance();
        afternoon.setTimeInMillis(helper.getCurrentTimeMillis());
        afternoon.set(Calendar.HOUR_OF_DAY, 13);
        // Moves Robolectric's wall clock to that afternoon instant. now is read back afterwards,
        // so the expected trigger is based on what the helper reports.
        SystemClock.setCurrentTimeMillis(afternoon.getTimeInMillis());
        long now = helper.getCurrentTimeMillis();
        // The alarm time reaches startServiceAlarm as this string, an hour after now, and not as a
        // number of milliseconds.
        String when = helper.printymdhms(3600_000L);
        NotificationController.getInstance().startServiceAlarm("Tahu", "Hot", when, true);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.allowWhileIdle);
        // Whole seconds are compared, so a trigger of 7,200,000 ms against an expected 7,200,250
        // ms still matches: both divide to 7200.
        assertEquals((now + 3600_000L) / 1000, alarm.triggerAtTime / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Tahu", fired.getStringExtra("title_notification"));
        assertEquals("Hot", fired.getStringExtra("content_notification"));
        assertTrue(fired.getBooleanExtra("expandable_notification", false));
    }

    @Test
    public void firedAlarmPostsTheLatestScheduledNotification() {
        NotificationController controller = NotificationController.getInstance();
        controller.startServiceAlarm("Old", "old text", 30_000L, false);
        // This second schedule replaces the first, so the scheduled list below holds a single
        // alarm, the later one.
        controller.startServiceAlarm("Tahu Bulat", "Fresh and hot", 60_000L, false);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Adding 500 before dividing rounds to the nearest second, so a trigger 59,999 ms or
        // 60,400 ms away both count as 60.
        assertEquals(60, (scheduled.get(0).triggerAtTime - JavaHelper.getInstance().getCurrentTimeMillis() + 500) / 1000);

        alarms.fireAlarm(scheduled.get(0));
        // Runs the work that the fired broadcast left on the main looper before the notification
        // manager is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Tahu Bulat", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh and hot", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Channel_id_", n.getChannelId());
        assertEquals(0x7f0700ad, n.getSmallIcon().getResId());
        assertEquals(app.getColor(0x7f050036), n.color);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The most recent wake lock must already be released once the notification has been
        // posted.
        assertFalse(lock.isHeld());
    }
}
