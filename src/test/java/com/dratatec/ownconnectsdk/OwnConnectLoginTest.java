/*
 * Robolectric tests drive LoginActivity through the base class's helpers: they type into fields,
 * queue a server reply, click a button, then check the request sent, the toasts, which panels are
 * shown and the listener events recorded in order. A reply is a JSON array whose first entry is
 * the outcome, 1 for success with the player's data. The tests cover password login, banned and
 * not-activated players, long multi-byte replies, activation codes and resending, screen
 * navigation, and Facebook login.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** LoginActivity: password, activation code, resend, navigation and Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class OwnConnectLoginTest extends OwnConnectTestBase {
    /**
     * The data array holds the name, the id as a string, a token, the activation code and a
     * trailing 0; the tests expect the id 42 to be saved as a number.
     */
    private static final String PLAYER = "[1,[\"player1\",\"42\",\"tok\",\"ACT9\",0]]";

    /**
     * The reply is queued before the click that sends the login request.
     */
    private void logIn(LoginActivity a, String reply) {
        type(a, R.id.emailInput, "player1");
        type(a, R.id.passwordInput, "secret");
        server.reply(reply);
        click(a, R.id.loginButton);
    }

    /**
     * Gives the visibility of the five panels as one string in a fixed order, login, register,
     * activation, forgot, code; for example falsetruefalsefalsefalse means only the second,
     * register, is shown.
     */
    private String panels(LoginActivity a) {
        return "" + shown(a, R.id.loginPanel) + shown(a, R.id.registerPanel) + shown(a, R.id.activationPanel)
                + shown(a, R.id.forgotPanel) + shown(a, R.id.codePanel);
    }

    @Test
    public void passwordLoginSavesTheAccount() throws Exception {
        LoginActivity a = openLogin();
        // Clicking with empty fields only toasts fill_all_fields and sends nothing, so the next
        // request() returns the login's.
        click(a, R.id.loginButton);
        assertEquals(text(R.string.fill_all_fields), toast());
        logIn(a, PLAYER);
        List<Object> sent = request();
        // The request has six entries; entries 0, 2, 3 and 5 are the typed name, the api key, pass
        // and 1.
        assertEquals(6, sent.size());
        assertEquals("[player1, api-key, pass, 1]", List.of(sent.get(0), sent.get(2), sent.get(3), sent.get(5)).toString());
        assertEquals("[loginSuccess [\"player1\",\"42\",\"tok\",\"ACT9\",0]]", events.toString());
        assertEquals(42, SDKMethods.savedUserId);
        assertEquals(text(R.string.ACCOUNT_LOGED_IN), toast());
        // After success the latest dialog is closed and the panel left on screen shows the
        // switch-account button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue("switch account is on the panel shown", a.findViewById(R.id.switchAccountButton).isShown());
    }

    @Test
    public void bannedAndNotActivatedRepliesShowTheirPanel() {
        LoginActivity a = openLogin();
        // Five logins run in turn: a banned reply, a failure whose text comes from hidden, a
        // success whose data gains a sixth entry from hidden, a failure with code E9, and a raw
        // reply holding only one string.
        logIn(a, bannedReply());
        String banned = panels(a);
        logIn(a, "[0,\"" + hidden(new int[]{1697569350, -851549336, -1397799191, 674653347}, new int[]{24, 21, 4, 9}) + "\"]");
        String notActivated = panels(a);
        logIn(a, "[1,[\"player1\",\"42\",\"tok\",\"ACT9\",0,\""
                + hidden(new int[]{-1228887255, 389332138, 925332062, 1297900827}, new int[]{3, 15, 23, 9}) + "\"]]");
        // The toast shows the third entry, Wrong password, while the event carries the second, E9.
        logIn(a, "[0,\"E9\",\"Wrong password\"]");
        assertEquals("Wrong password", toast());
        // A one-element reply is reported as loginFailed with its only string.
        server.replyRaw("[\"down\"]");
        click(a, R.id.loginButton);
        assertEquals("falsetruefalsefalsefalse", banned);
        assertEquals("falsefalsetruefalsefalse", notActivated);
        // After the last failure only the login panel is visible again.
        assertEquals("truefalsefalsefalsefalse", panels(a));
        assertEquals("[banned, notActivated, notActivated, loginFailed E9, loginFailed down]", events.toString());
        // The not-activated success kept its data: the status line ends with the activation code
        // and userId holds 42.
        assertTrue(a.statusText.getText().toString().endsWith("ACT9"));
        assertEquals(42, a.userId);
    }

    @Test
    public void replyOverOneKilobyteKeepsItsMultiByteText() {
        // three-byte characters, so the reads' 1024-byte boundary falls inside one
        String message = "\u20ac".repeat(400);
        LoginActivity a = openLogin();
        type(a, R.id.emailInput, "player1");
        type(a, R.id.passwordInput, "secret");
        server.replyRaw("[\"" + message + "\"]");
        click(a, R.id.loginButton);
        // 400 characters of 3 bytes are 1200 bytes, so the reply spans two reads; the event must
        // carry the text exactly, so a character split between reads has to be decoded whole.
        assertEquals("[loginFailed " + message + "]", events.toString());
    }

    @Test
    public void activationCodeAndResendOncePerDay() throws Exception {
        LoginActivity a = openLogin();
        logIn(a, "[1,[\"player1\",\"42\",\"tok\",\"ACT9\",0,\""
                + hidden(new int[]{-1228887255, 389332138, 925332062, 1297900827}, new int[]{3, 15, 23, 9}) + "\"]]");
        // Discards the login request so the next request() returns the resend's.
        request();
        server.reply("[1]");
        click(a, R.id.resendButton);
        // Resend sends the id, the activation code, the api key and pass.
        assertEquals("[42, ACT9, api-key, pass]", request().toString());
        assertEquals(text(R.string.activation_sent), toast());
        // A second resend on the same day is refused with a wait toast and sends nothing, leaving
        // nothing pending on the server.
        click(a, R.id.resendButton);
        assertTrue(toast().startsWith(text(R.string.resend_wait_before)));
        assertEquals(0, server.pending());

        // Back from the activation screen lands on the code panel.
        click(a, R.id.backButton);
        assertTrue(shown(a, R.id.codePanel));
        click(a, R.id.submitCodeButton);
        assertEquals(text(R.string.fill_all_fields), toast());
        // Submitting the code the player already has, ACT9, is rejected locally with
        // code_already_used.
        type(a, R.id.codeInput, "ACT9");
        click(a, R.id.submitCodeButton);
        assertEquals(text(R.string.code_already_used), toast());
        type(a, R.id.codeInput, "NEWCODE");
        // A new code is sent with the id, and success returns to the login panel.
        server.reply("[1,\"mail@example.org\"]");
        click(a, R.id.submitCodeButton);
        assertEquals("[42, NEWCODE, api-key, pass]", request().toString());
        assertEquals(text(R.string.account_activated), toast());
        assertTrue(shown(a, R.id.loginPanel));
    }

    @Test
    public void buttonsOpenTheOtherScreens() {
        LoginActivity a = openLogin();
        // The forgot link starts PasswordActivity directly, while register starts RegisterActivity
        // for a result.
        click(a, R.id.forgotPasswordLink);
        assertEquals(PasswordActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.registerButton);
        Intent register = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Switch account restarts LoginActivity with exactly NEW_TASK and CLEAR_TASK set, so the
        // old task is cleared.
        click(a, R.id.switchAccountButton);
        Intent restart = started(a);
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        click(a, R.id.closeButton);
        assertTrue(a.isFinishing());
        // A second activity built from the restart intent finishes on back.
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void facebookLoginThroughItsStandIn() throws Exception {
        // A value set through o2.a_2.c before the screen opens is cleared by opening it, so
        // o2.a_2.b() reads null.
        o2.a_2.c(new o2.a_2("old"));
        LoginActivity a = openLogin();
        assertNull(o2.a_2.b());
        click(a, R.id.login_button);
        // This first OK result sends no request and records no event, as the later count of one
        // event shows.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(0, server.pending());

        // A value without the e-mail gives exactly one loginFailed event and still sends nothing.
        o2.a_2.c(new o2.a_2("tok", "fb-1", "Budi"));
        click(a, R.id.login_button);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("a profile without its e-mail fails the login", 1, events.size());
        assertTrue(events.remove(0).startsWith("loginFailed "));
        assertEquals(0, server.pending());

        // With the e-mail present, the request carries the id, name and e-mail along with the api
        // key and pass, and the reply's id 43 is saved.
        o2.a_2.c(new o2.a_2("tok", "fb-1", "Budi", "budi@example.org", "x", "y"));
        click(a, R.id.login_button);
        server.reply("[1,[\"budi\",\"43\",\"tok\",\"ACT9\",0]]");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        List<Object> sent = request();
        assertTrue(sent.toString(), sent.containsAll(List.of("fb-1", "Budi", "budi@example.org", "api-key", "pass")));
        assertEquals(43, SDKMethods.savedUserId);
        assertEquals("[loginSuccess [\"budi\",\"43\",\"tok\",\"ACT9\",0]]", events.toString());
    }
}
