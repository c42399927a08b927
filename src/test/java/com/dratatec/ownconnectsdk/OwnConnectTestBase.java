/*
 * Shared setup for the SDK screen tests. Before each test it makes AsyncTask work run inline,
 * clears every static the SDK keeps, and starts a fresh server, which is stopped after the test.
 * Helpers set up the SDK with a listener that records each callback, open the login and contact
 * screens, type into and click views, and read toasts, strings, started intents and the requests
 * the server received.
 */
package com.dratatec.ownconnectsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ownconnect.server.OwnConnectServer;

/** Starts the OwnConnect server stand-in and clears the SDK's statics before each test. */
public abstract class OwnConnectTestBase {
    protected OwnConnectServer server;
    protected final List<String> events = new ArrayList<>();
    protected Activity game;

    @Before
    public void startServer() throws Exception {
        // Background work then runs on the calling thread during execute, so a reply must already
        // be queued before the click that sends its request. The result callback is posted to the
        // main looper and runs on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a single test. Without this reset, a test would see the SDK,
        // preferences, database helper and upload result that an earlier test left behind.
        SDKMethods.instance = null;
        SDKMethods.prefs = null;
        SDKMethods.context = null;
        SDKMethods.savedUserId = -1;
        DBHelper.instance = null;
        Connect.activityContext = null;
        o2.a_2.c(null);
        UploadAttachment.uploadResult = null;
        server = OwnConnectServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The SDK as the game sets it up, with a listener that records each call. */
    protected void initSdk() {
        // A plain Activity plays the game. It gives the SDK a context, and openLogin reads the
        // intents the SDK starts from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKMethods.instance = new SDKMethods(game);
        // Each callback appends a string to events, so tests can check which callbacks ran, in
        // call order and with their payloads.
        SDKMethods.instance.loginListener = new LoginAndRegisterListener() {
            public void isLoginSuccess(JSONArray a) { events.add("loginSuccess " + a); }
            public void isLoginFailed(String s) { events.add("loginFailed " + s); }
            public void isLoginBanned(JSONArray a) { events.add("banned"); }
            public void isLoginNotActivated(JSONArray a) { events.add("notActivated"); }
            public void isRegisterSuccess(JSONArray a) { events.add("registerSuccess " + a); }
            public void isRegisterFailed(String s) { events.add("registerFailed " + s); }
        };
    }

    /**
     * Runs every task already queued on the main looper, including AsyncTask results and posted
     * view work.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A hidden string, made by the code's own decoder from the arrays the code holds. */
    protected static String hidden(int[] values, int[] shifts) {
        return new String(SDKMethods.decodeString(values, shifts));
    }

    /** A status-0 reply with the code LoginActivity takes for a banned account. */
    protected static String bannedReply() {
        return "[0,\"" + hidden(new int[]{-1772956767, 2094747552, -562379917, 1818363537}, new int[]{20, 11, 3, 17}) + "\"]";
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * idle() after the click lets the request, its reply handling and any toast finish before the
     * test asserts.
     */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Removes and returns the next intent the activity started, so each call yields the following
     * intent, or null when none is left.
     */
    protected static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The login screen as the SDK opens it for a player without a stored account. */
    protected LoginActivity openLogin() {
        initSdk();
        // login() with an empty third argument and false starts the login screen from the game
        // activity, and that intent is used to build it.
        SDKMethods.instance.login("api-key", "pass", "", false);
        return Robolectric.buildActivity(LoginActivity.class, started(game)).setup().get();
    }

    /** The contact screen, opened for player 42 (nothing in the tree starts it). */
    protected ContactActivity openContact() {
        initSdk();
        // The extras' keys come from the SDK's decoder. Their values, 42 and "player1", reappear
        // in the requests the contact, report and password tests check.
        Intent i = new Intent(game, ContactActivity.class)
                .putExtra(hidden(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508},
                        new int[]{18, 1, 18, 1, 12, 20}), 42)
                .putExtra(hidden(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013},
                        new int[]{3, 12, 13, 10, 1, 21}), "player1");
        return Robolectric.buildActivity(ContactActivity.class, i).setup().get();
    }

    protected List<Object> request() throws InterruptedException {
        // Takes the oldest request the server received and returns its values. Tests that call
        // request() once just to skip a sync rely on this first-in order.
        return server.take().values;
    }
}
