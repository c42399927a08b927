package com.dratatec.pocongoutbreak;

import com.dratatec.ownengine.Helper;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plays the native game: records each native call the Java side makes, in order. */
public class NativeShadows {
    public static final List<String> calls = new ArrayList<>();
    public static boolean internet;

    /** Forgets the once-per-process setup, so each test launches the game afresh. */
    public static void reset() throws Exception {
        calls.clear();
        clear(JavaHelper.class, "Instance");
        clear(MainActivity.class, "mainActivity");
        clear(OwnGameController.class, "Instance");
        clear(OwnBGMPlayer.class, "instance");
        clear(Helper.class, "Instance");
        clear(NotificationController.class, "Instance");
    }

    /** Launches the game as the first start of a process does. */
    public static MainActivity launch() throws Exception {
        reset();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until work other threads finish is done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Counted, not timed: Robolectric freezes the clock that instrumented classes read.
        for (int round = 0; !done.getAsBoolean(); round++) {
            assertTrue("timed out", round < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Implements(MainActivity.class)
    public static class Main extends ShadowActivity {
        @Implementation protected void resumeGame() { calls.add("resumeGame"); }
        @Implementation protected void backPressed() { calls.add("backPressed"); }
        @Implementation protected void paused() { calls.add("paused"); }
    }

    @Implements(MainGame.class)
    public static class Game {
        @Implementation protected void main() { calls.add("main"); }
        @Implementation protected void onTouchBegin(int p, int x, int y) { calls.add("begin " + p + " " + x + " " + y); }
        @Implementation protected void onTouchCancelled(int p, int x, int y) { calls.add("cancel " + p + " " + x + " " + y); }
        @Implementation protected void onTouchDragged(int p, int x, int y) { calls.add("drag " + p + " " + x + " " + y); }
        @Implementation protected void onTouchEnded(int p, int x, int y) { calls.add("end " + p + " " + x + " " + y); }
        @Implementation protected void showPopUpPermissionGagal() { calls.add("popupRationale"); }
        @Implementation protected void showPopUpSettings() { calls.add("popupSettings"); }
        @Implementation protected void setDibukaDariLuar() { calls.add("setDibukaDariLuar"); }
    }

    @Implements(JavaHelper.class)
    public static class Java {
        @Implementation protected void connected() { calls.add("connected"); }
        @Implementation protected void notConnected() { calls.add("notConnected"); }
        /** No test looks a host name up: the answer is the test's own. */
        @Implementation protected boolean isInternetAvailable() { return internet; }
    }
}
