/*
 * Checks MainActivity's start-up and lifecycle wiring under Robolectric, with the native game
 * calls recorded by NativeShadows. launch builds the activity with an optional "Message" extra.
 * Its value decides which open event reaches the analytics object and whether native is told the
 * game was opened from outside. Other tests drive pause, resume, back and window focus, and the
 * permission answers that let a pending share or save go ahead or raise one of two native popups.
 */
package com.dratatec.pocongoutbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.dratatec.ownengine.Helper;
import com.dratatec.ownengine.sound.OwnBGMPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeShadows.Main.class, NativeShadows.Game.class, NativeShadows.Java.class})
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        NativeShadows.reset();
    }

    // A null message leaves the extra out entirely, which is the normal open.
    private MainActivity launch(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (message != null) intent.putExtra("Message", message);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Event names the analytics object recorded for the application, in order.
    private List<String> events() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).eventNames;
    }

    @Test
    public void launchFromOutsideSetsUpGameAndReportsSource() {
        // A DrataTec message with a source after # makes native hear setDibukaDariLuar and logs
        // opened_by_ followed by that source.
        MainActivity activity = launch("DrataTec#promo");

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game's wrapper sits inside doubleWrap, which is the first child of the content view.
        assertEquals(activity.doubleWrap, content.getChildAt(0));
        assertEquals(activity.mainGame.getWrapper(), activity.doubleWrap.getChildAt(0));
        assertTrue(OwnBGMPlayer.getInstance() != null && Helper.getInstance() != null);
        assertTrue(NativeShadows.calls.contains("setDibukaDariLuar"));
        assertEquals(Collections.singletonList("opened_by_promo"), events());
    }

    @Test
    public void launchMessageDecidesTheOpenEvent() throws Exception {
        launch(null);
        assertEquals(Collections.singletonList("opened_normal"), events());

        // a message from someone else, or one without a source, sends no event
        NativeShadows.reset();
        launch("Other#promo");
        assertFalse(NativeShadows.calls.contains("setDibukaDariLuar"));
        NativeShadows.reset();
        // A message with no # source falls back to the normal open event.
        launch("DrataTec");
        assertEquals(Collections.singletonList("opened_normal"), events());
    }

    @Test
    public void lifecycleReachesNativeInOrder() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Calls from setup are cleared so that only the ones caused below are compared.
        NativeShadows.calls.clear();

        // Pause and resume reach native as paused and resumeGame, and back reaches it as
        // backPressed without finishing the activity; the focus change adds no native call.
        controller.pause().resume();
        activity.onBackPressed();
        activity.onWindowFocusChanged(true);

        assertEquals(Arrays.asList("paused", "resumeGame", "backPressed"), NativeShadows.calls);
        // Only the three immersive bits are masked out and checked, so other flags on the decor
        // view do not matter.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionResultsResumeOrExplain() {
        MainActivity activity = launch(null);
        NativeShadows.calls.clear();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // the share and the save wait for the permission each asks for, and run once it is granted
        String image = writeImage(activity);
        Helper.getInstance().share(image, "my score");
        assertEquals(2100, shadowOf(activity).getLastRequestedPermission().requestCode);
        Helper.getInstance().save(image);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2101, request.requestCode);
        assertEquals(Collections.singletonList(write), Arrays.asList(request.requestedPermissions));
        ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
        assertEquals(0, gallery.getInsertStatements().size());

        // The permission is granted to the application before the answers arrive. The request
        // dialogs started earlier are cleared, so the next started activity is the share's.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        shadowOf(activity).clearNextStartedActivities(); // the permission dialogs
        // The grant for 2100 runs the share: a chooser wrapping an intent that carries the text,
        // plus one image inserted into the gallery. The grant for 2101 inserts a second image and
        // starts nothing.
        activity.onRequestPermissionsResult(2100, new String[]{write}, granted);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, gallery.getInsertStatements().size());
        activity.onRequestPermissionsResult(2101, new String[]{write}, granted);
        assertEquals(2, gallery.getInsertStatements().size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A denial with no rationale to show leads to the settings popup; once the rationale flag
        // is set, a denial leads to the rationale popup; an answer with empty arrays adds no
        // native call.
        activity.onRequestPermissionsResult(2101, new String[]{write}, denied);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        activity.onRequestPermissionsResult(2100, new String[]{write}, denied);
        activity.onRequestPermissionsResult(2101, new String[0], new int[0]);
        assertEquals(Arrays.asList("popupSettings", "popupRationale"), NativeShadows.calls);
    }

    // Writes a 4 by 4 PNG into the files directory and returns its absolute path for share and
    // save.
    private static String writeImage(Activity activity) {
        java.io.File file = new java.io.File(activity.getFilesDir(), "shot.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }
}
