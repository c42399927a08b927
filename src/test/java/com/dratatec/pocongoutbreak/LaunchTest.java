/*
 * Starts the game the way the launcher would and checks what is running afterwards. The manifest's
 * launch intent must name MainActivity, every listed manager must have an instance,
 * MainActivity.mainActivity must point at the game, and the GL surface view must hang under the
 * content view. The view tree and the managers are printed to standard output for reading. A
 * second launch while the first is alive must finish with RESULT_OK and end the process, leaving
 * the first activity in place.
 */
package com.dratatec.pocongoutbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: launches the manifest's launcher activity under Robolectric, resumes it and prints
 * the view tree and the managers that are up (README: "Start the game").
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void freshProcess() throws Exception {
        NativeShadows.reset();
    }

    @Test
    public void launcherStartsTheGameOnceAndASecondLaunchFinishes() {
        // Resolved from the package's manifest, so this is null and the test fails if no launcher
        // activity is declared.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dratatec.pocongoutbreak");
        assertNotNull("the manifest names a launcher activity", launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start and resume, so the managers below are checked as they stand
        // after a full start.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View content = game.findViewById(android.R.id.content);
        System.out.println("== View tree");
        print(content, "");
        System.out.println("== Managers");
        // Names and instances are matched by index, so both arrays must keep the same order and
        // length.
        String[] names = {"JavaHelper", "OwnConWrapper", "NotificationController", "PlayServiceManager",
                "AdsManager", "IAPManager", "AnalyticsManager", "AppOpenManager", "OwnBGMPlayer"};
        Object[] managers = {JavaHelper.getInstance(), OwnConWrapper.getInstance(),
                NotificationController.getInstance(), PlayServiceManager.getInstance(),
                AdsManager.getInstance(), IAPManager.getInstance(), AnalyticsManager.getInstance(),
                AppOpenManager.getInstance(), OwnBGMPlayer.getInstance()};
        for (int i = 0; i < names.length; i++) {
            System.out.println(names[i] + ": " + (managers[i] != null ? "up" : "not started"));
            assertNotNull(names[i] + " is up", managers[i]);
        }

        assertSame(game, MainActivity.mainActivity);
        // The GL surface view is reached through the engine's static controller; contains walks up
        // its parents looking for content.
        assertTrue("the game view is in the content",
                contains(content, OwnGameController.Instance.getmGLSurfaceView()));

        // A second MainActivity built while the first exists finishes at once with RESULT_OK and
        // kills the process; the static reference stays on the first.
        Activity second = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
        assertTrue("and ends the process", ShadowProcess.wasKilled(Process.myPid()));
        assertSame(game, MainActivity.mainActivity);
    }

    /**
     * Prints one line per view, indented two spaces per level: class name, resource entry name or
     * numeric id, and "(hidden)" when not visible. It then recurses into the children in order.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException notAResource) {
                id = " #" + view.getId();
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static boolean contains(View root, View target) {
        // Walks from target up through its parents; the chain stops at a parent that is not a
        // View, such as the window's root, and the method returns false if root was never met.
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
