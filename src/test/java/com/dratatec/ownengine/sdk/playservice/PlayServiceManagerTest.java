/*
 * Drives PlayServiceManager through GamesBackend, which is signed out until a test sets signedIn
 * or acceptsSignIn. NativePlay records the native callbacks and answers the internet check.
 * launch() resets the backend and the record before launching, and leave() resets the launch. The
 * request codes 8999 for game screens and 9009 for the save picker are checked as they are
 * returned.
 */
package com.dratatec.ownengine.sdk.playservice;

import static com.dratatec.pocongoutbreak.NativeShadows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dratatec.pocongoutbreak.NativeShadows;
import com.dratatec.pocongoutbreak.MainActivity;
import com.google.android.gms.internal.games_v2.GamesBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Play Games through PlayServiceManager as MainActivity starts it and native code calls it, on the
 * games stand-in (GamesBackend), which stays signed out until a test signs the player in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServiceManagerTest.NativePlay.class)
public class PlayServiceManagerTest {

    /** What reached native code; the internet check answers as the test sets it. */
    @Implements(PlayServiceManager.class)
    public static class NativePlay {
        /**
         * Synchronized because cloud data arrives on another thread while the test polls with
         * waitFor.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * Static, so the value stays set between tests; only the dialog test sets it.
         */
        static boolean internet;

        @Implementation
        protected void callListenerFinishLogin() {
            calls.add("login finished");
        }

        @Implementation
        protected void callListenerFailedLogin() {
            calls.add("login failed");
        }

        @Implementation
        protected void onLoadCloudFinish(String data) {
            calls.add("cloud " + data);
        }

        @Implementation
        protected boolean isInternetAvailable() {
            return internet;
        }
    }

    MainActivity activity;
    PlayServiceManager play;

    @Before
    public void launch() throws Exception {
        GamesBackend.reset();
        NativePlay.calls.clear();
        activity = NativeShadows.launch();
        play = PlayServiceManager.getInstance();
    }

    /** Leaves the next test class a first launch. */
    @After
    public void leave() throws Exception {
        NativeShadows.reset();
    }

    @Test
    public void signedOutPlayerStaysSignedOutAndNativeCodeIsTold() {
        // A failed silent sign-in reports "login failed" and leaves the player disconnected.
        play.tryConnect();
        assertFalse(play.isGoogleAccountConnected());
        assertEquals(Arrays.asList("login failed"), NativePlay.calls);

        // Without sign-in no screen starts, but one more native call is made.
        play.openAchievement();
        assertNull("no screen without sign-in", shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, NativePlay.calls.size());
    }

    @Test
    public void silentSignInConnectsAndScoresReachTheService() {
        GamesBackend.signedIn = true;
        // Scores and achievements sent before tryConnect are dropped, even when the player could
        // sign in.
        play.submitScoreToLeaderboard("lb-1", 10);
        play.unlockAchievement("ach-1");
        assertTrue("dropped before tryConnect", GamesBackend.scores.isEmpty() && GamesBackend.unlocked.isEmpty());

        play.tryConnect();
        assertTrue(play.isGoogleAccountConnected());
        assertEquals(Arrays.asList("login finished"), NativePlay.calls);
        assertEquals(GamesBackend.DISPLAY_NAME, play.getName());

        play.submitScoreToLeaderboard("lb-1", 1234L);
        play.unlockAchievement("ach-1");
        assertEquals(Long.valueOf(1234L), GamesBackend.scores.get("lb-1"));
        assertTrue(GamesBackend.unlocked.contains("ach-1"));
    }

    @Test
    public void screensOpenForResult8999AfterAnInteractiveSignIn() {
        // The screen request starts an interactive sign-in, which succeeds here and then opens the
        // leaderboard; no login callback is made.
        GamesBackend.acceptsSignIn = true;
        play.openLeaderboard("lb-1");
        assertTrue(play.isGoogleAccountConnected());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("the requested leaderboard", "lb-1", started.intent.getStringExtra(GamesBackend.EXTRA_LEADERBOARD_ID));
        assertEquals(8999, started.requestCode);
        assertTrue("a resumed screen replaces the login report", NativePlay.calls.isEmpty());

        play.openLeaderboard();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GamesBackend.ACTION_LEADERBOARDS, started.intent.getAction());
        assertEquals(8999, started.requestCode);

        play.openLeaderboard("lb-1");
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("lb-1", started.intent.getStringExtra(GamesBackend.EXTRA_LEADERBOARD_ID));
        assertEquals(8999, started.requestCode);

        play.openAchievement();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GamesBackend.ACTION_ACHIEVEMENTS, started.intent.getAction());
        assertEquals(8999, started.requestCode);
    }

    @Test
    public void pickedCloudSaveLoadsWhatWasSaved() throws Exception {
        // Asked while signed out, the picker waits and opens once tryConnect signs in.
        play.openLoadCloudData();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        GamesBackend.acceptsSignIn = true;
        play.tryConnect();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("the pending picker opens after sign-in", 9009, picker.requestCode);
        assertEquals(GamesBackend.ACTION_SELECT_SNAPSHOT, picker.intent.getAction());
        NativePlay.calls.clear();

        play.syncCloudSave("slot-1", "{\"level\":5,\"coins\":120}", "Level 5");
        play.syncCloudSave("slot-2", "other", "Level 1");

        // Picking slot-1 loads what syncCloudSave stored under that name; the slot-2 save is not
        // read.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, GamesBackend.pickSnapshot("slot-1"));
        waitFor(() -> !NativePlay.calls.isEmpty());
        assertEquals(Arrays.asList("cloud {\"level\":5,\"coins\":120}"), NativePlay.calls);
        assertEquals("{\"level\":5,\"coins\":120}", play.getTheCloudData());

        play.syncCloudSave("slot-1", "{\"level\":6}", "Level 6");
        NativePlay.calls.clear();
        // A later sync replaces the slot's data, and calling handleOnActivityResult directly loads
        // it the same way.
        play.handleOnActivityResult(9009, Activity.RESULT_OK, GamesBackend.pickSnapshot("slot-1"));
        waitFor(() -> !NativePlay.calls.isEmpty());
        assertEquals(Arrays.asList("cloud {\"level\":6}"), NativePlay.calls);

        NativePlay.calls.clear();
        // A cancelled picker reports empty data, a result for 8999 reports nothing, and
        // getTheCloudData keeps the last loaded value.
        play.handleOnActivityResult(9009, Activity.RESULT_CANCELED, null);
        play.handleOnActivityResult(8999, Activity.RESULT_OK, new Intent());
        assertEquals("a cancelled picker still reports", Arrays.asList("cloud "), NativePlay.calls);
        assertEquals("{\"level\":6}", play.getTheCloudData());
    }

    @Test
    public void signInErrorDialogNamesTheCause() throws Exception {
        // With matching signatures and no internet, the dialog gives one cause; with different
        // signatures and internet, it gives another.
        play.setSignatures("AA:BB", "AA:BB");
        NativePlay.internet = false;
        play.cekInternetConnection(12500);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Can't sign in. Error code: 7\n"));

        dialog.dismiss();
        // The dialog record is cleared so that the second waitFor only sees the new dialog.
        ShadowAlertDialog.reset();
        play.setSignatures("AA:BB", "CC:DD");
        NativePlay.internet = true;
        play.cekInternetConnection(12500);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("This game is not downloaded from Play Store."));
    }
}
