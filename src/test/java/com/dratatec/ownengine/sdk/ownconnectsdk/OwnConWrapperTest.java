/*
 * Calls OwnConWrapper as the game does and checks what reaches its native callbacks.
 * OwnConnectTestBase supplies the server, whose replies are queued with reply, replyRaw or
 * replyDouble, and request(), which returns the values of the next request the server took.
 * ShadowOwnConWrapper records each callback in place of native code. setUp clears that record,
 * creates an OwnActivity, passes it to Initialize and only then takes getInstance.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratatec.ownconnectsdk.LoginActivity;
import com.dratatec.ownconnectsdk.OwnConnectTestBase;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.OwnActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** OwnConWrapper as the game calls it, through the server stand-in, up to the native callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnConWrapperTest.ShadowOwnConWrapper.class)
public class OwnConWrapperTest extends OwnConnectTestBase {
    @Implements(OwnConWrapper.class)
    public static class ShadowOwnConWrapper {
        /**
         * The list is only read through calls(), after the main looper has run the posted
         * callbacks.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void onSuccessUserCode(String s) { calls.add("successUserCode " + s); }

        @Implementation
        protected void onFailedUserCode(String s) { calls.add("failedUserCode " + s); }

        @Implementation
        protected void onFailedLogin(String s) { calls.add("failedLogin " + s); }

        @Implementation
        protected void onSuccessLogin(String s) { calls.add("successLogin " + s); }

        @Implementation
        protected void onFailedSetName(String s) { calls.add("failedSetName " + s); }

        @Implementation
        protected void onSuccessSetName(String s) { calls.add("successSetName " + s); }
    }

    private OwnActivity game;
    private OwnConWrapper wrapper;

    @Before
    public void setUp() {
        ShadowOwnConWrapper.calls.clear();
        game = Robolectric.buildActivity(OwnActivity.class).create().get();
        OwnConWrapper.Initialize(game);
        wrapper = OwnConWrapper.getInstance();
    }

    private List<String> calls() {
        // Callbacks are posted to the main looper; idling it runs them before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowOwnConWrapper.calls;
    }

    @Test
    public void tryGetUserCodeGivesTheNewCodeToNative() throws Exception {
        server.reply("[1,\"CODE7\"]");
        wrapper.tryGetUserCode("api-key");
        assertEquals("[successUserCode CODE7]", calls().toString());
        assertEquals("[api-key]", request().toString());
    }

    @Test
    public void userCodeForSavedIdAndFailures() throws Exception {
        // There are three failures in turn. The error reply gives "E2", the malformed reply gives
        // its only element "down", and the third call has no queued reply and fails with some
        // message.
        server.reply("[0,\"E2\"]");
        wrapper.tryGetUserCode("api-key");
        // Once savedUserId is set, it is sent after the key, as the second request shows.
        SDKMethods.savedUserId = 42;
        server.replyRaw("[\"down\"]");
        wrapper.tryGetUserCode("api-key");
        request();
        assertEquals("[api-key, 42]", request().toString());
        wrapper.tryGetUserCode("api-key");
        assertEquals("[failedUserCode E2, failedUserCode down]", calls().subList(0, 2).toString());
        assertTrue(calls().get(2).startsWith("failedUserCode "));
    }

    @Test
    public void openLoginWithoutAccountOpensLoginScreen() {
        // With an empty user code, the login screen opens and nothing is sent to the server.
        wrapper.openLogin("api-key", "pass", "", false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, server.pending());
    }

    @Test
    public void openLoginChecksUserCode() throws Exception {
        server.reply("[0,\"E3\"]");
        wrapper.openLogin("api-key", "pass", "UC1", false);
        // Checking a user code sends the key, the code and 1.
        assertEquals("[api-key, UC1, 1]", request().toString());
        server.replyRaw("[\"down\"]");
        wrapper.openLogin("api-key", "pass", "UC1", false);
        assertEquals("[failedLogin E3, failedLogin down]", calls().toString());
    }

    @Test
    public void storedAccountLogsInAgainThroughOpenLogin() throws Exception {
        wrapper.openLogin("api-key", "pass", "", false);
        ActivityController<LoginActivity> c =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        LoginActivity login = c.get();
        login.emailInput.setText("player1");
        login.passwordInput.setText("secret");
        server.reply("[1,[\"player1\",\"42\",\"tok\",\"act\",0]]");
        // The success reply's array reaches native code as its JSON text, and the wrapper then
        // reports being logged in.
        login.loginButton.performClick();
        assertEquals("[successLogin [\"player1\",\"42\",\"tok\",\"act\",0]]", calls().toString());
        assertTrue(wrapper.isLogin());
        List<Object> first = request();

        server.reply("[1,[\"player1\",\"42\",\"tok\",\"act\",0]]");
        // An empty user code after a login sends values from the first login request again instead
        // of opening the screen. An error answer reports failedLogin and does open the login
        // screen.
        wrapper.openLogin("api-key", "pass", "", false);
        List<Object> again = request();
        assertTrue(again.toString(), again.contains(first.get(0)) && again.contains(first.get(1)));
        assertEquals(2, calls().size());
        server.reply("[0,\"E6\"]");
        wrapper.openLogin("api-key", "pass", "", false);
        assertEquals("failedLogin E6", calls().get(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setPlayerNameReachesNative() throws Exception {
        // On success the whole reply reaches native code; on failure the status is dropped, and
        // the one-element ["down"] is padded to ["down",""].
        server.replyDouble("[1,\"ok\"]");
        wrapper.setPlayerName("s", "UC1", "Budi");
        assertEquals("[s, UC1, Budi]", request().toString());
        server.replyDouble("[0,\"E4\",\"taken\"]");
        wrapper.setPlayerName("s", "UC1", "Budi");
        server.replyRaw("[\"down\"]");
        wrapper.setPlayerName("s", "UC1", "Budi");
        assertEquals("[successSetName [1,\"ok\"], failedSetName [\"E4\",\"taken\"], failedSetName [\"down\",\"\"]]",
                calls().toString());
        // Setting a name does not count as logging in.
        assertFalse(wrapper.isLogin());
    }
}
