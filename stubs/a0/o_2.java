// Stand-in for androidx.core's NotificationCompat.Builder (obfuscated a0.o). Fields q (the base
// Notification: icon, vibrate), n (colour), i (priority), g (content intent), f (content text);
// c = setAutoCancel, d = setContentTitle, e = setLargeIcon, b = limitCharSequenceLength, a = build,
// which builds a real Notification with the framework builder.
package a0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class o_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public Notification q = new Notification();
    public int n = 0;
    public int i;
    public PendingIntent g;
    public CharSequence f;

    private final Context context;
    private final String channelId;
    private CharSequence title;
    private Bitmap largeIcon;
    private boolean autoCancel;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        q.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence cs) {
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    public o_2 c(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public o_2 d(CharSequence title) {
        this.title = b(title);
        return this;
    }

    public o_2 e(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(q.when)
                .setSmallIcon(q.icon)
                .setVibrate(q.vibrate)
                .setColor(n)
                .setPriority(i)
                .setContentIntent(g)
                .setContentTitle(title)
                .setContentText(f)
                .setAutoCancel(autoCancel);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }
}
