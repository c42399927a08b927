/*
 * Checks when the app-open ad manager shows its ad. It loads on the first start without showing,
 * shows on a later return to the foreground, is held back while the bundle flag is set, and shows
 * at once from the third launch on. A show is counted from the manager's "Will show ad." log
 * lines. Each test first resets the native shadows and the static isShowingAd flag, so a show from
 * an earlier test cannot block the next.
 */
package com.dratatec.pocongoutbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeShadows.Main.class, NativeShadows.Game.class, NativeShadows.Java.class})
public class AppOpenManagerTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        NativeShadows.reset();
        Field showing = AppOpenManager.class.getDeclaredField("isShowingAd");
        showing.setAccessible(true);
        showing.set(null, false);
        app = RuntimeEnvironment.getApplication();
        // PoBK_DATA is the preference file that holds the launch counter ctr_open and the bundle
        // flag.
        prefs = app.getSharedPreferences("PoBK_DATA", Context.MODE_PRIVATE);
    }

    private static long shows() {
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("Will show ad.")).count();
    }

    // Takes the activity through stop and restart so the app goes to the background and back, then
    // runs the work posted on the main looper.
    private static void foreground(ActivityController<MainActivity> controller) {
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartLoadsTheAdAndTheNextForegroundShowsIt() {
        // The counter is already 1 before any activity is built, because the application's start
        // counted this launch.
        assertEquals(1, prefs.getInt("ctr_open", 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shows());
        // The first start loads an ad and keeps it; only the later return to the foreground shows
        // it.
        assertEquals(true, AppOpenManager.getInstance().isAdAvailable());

        foreground(controller);
        assertEquals(1, shows());
        // dismissed, and the next ad is loaded already
        assertEquals(true, AppOpenManager.getInstance().isAdAvailable());
    }

    @Test
    public void activeBundleSuppressesTheAd() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With the bundle flag on, a return to the foreground shows nothing; clearing the flag
        // lets the next one show.
        JavaHelper.getInstance().setBundleAktif(true);
        foreground(controller);
        assertEquals(0, shows());

        JavaHelper.getInstance().setBundleAktif(false);
        foreground(controller);
        assertEquals(1, shows());
    }

    @Test
    public void fromTheThirdLaunchTheFirstLoadShowsAtOnce() {
        // the application's own manager was the second launch; a third one starts now
        prefs.edit().putInt("ctr_open", 2).commit();
        // The application's manager is detached from activity callbacks and from the process
        // lifecycle, so only the manager that Initialize creates reacts. The stored counter is
        // still 2 after it shows.
        AppOpenManager second = AppOpenManager.getInstance();
        app.unregisterActivityLifecycleCallbacks(second);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(second);
        AppOpenManager.Initialize((MainApplication) app);

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shows());
        assertEquals(2, prefs.getInt("ctr_open", 0));
    }

    @Test
    public void aScreenClosedOverTheGameLeavesTheGameAsTheAdsActivity() throws Exception {
        // The game is paused, a plain Activity is opened over it and paused, the game is resumed,
        // then the screen is destroyed. The manager's currentActivity, read by reflection, must
        // still be the game.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.pause();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause();
        game.resume();
        screen.stop().destroy();
        Field current = AppOpenManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        assertSame(game.get(), current.get(AppOpenManager.getInstance()));
    }
}
