/*
 * These tests drive the account screens. Each screen is built with Robolectric from the intent the
 * previous screen started: login to register, register to UploadAttachment, login or contact to
 * PasswordActivity, contact to report. Replies are queued on the server before the click that
 * sends a request. Outcomes are read from toasts, view visibility, result codes, the listener's
 * events and the values the server received. The last test calls the SDK's reply handlers directly
 * with replies encoded the way the SDK encodes them.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** RegisterActivity, UploadAttachment, PasswordActivity and ContactActivity. */
@RunWith(RobolectricTestRunner.class)
public class OwnConnectScreensTest extends OwnConnectTestBase {
    /**
     * Kept so a register test can deliver RegisterActivity's result back to the login screen that
     * started it.
     */
    private LoginActivity login;
    /**
     * The exact intent passed to startActivityForResult, which receiveResult needs in order to
     * match the result to the request.
     */
    private Intent registerIntent;

    private RegisterActivity openRegister() {
        login = openLogin();
        click(login, R.id.registerButton);
        // Register is started for a result, so its intent is taken from the for-result queue
        // rather than through started().
        registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
    }

    /**
     * A down and an up at the same instant, at point (2, 2) inside the view, make a tap that goes
     * through the view's touch handling. idle() then runs anything the tap posted.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2, 0));
        idle();
    }

    /**
     * The names, email and birth date are fixed; only the username and the two password fields
     * change between cases. The birth date uses unpadded year-month-day.
     */
    private static void fill(RegisterActivity r, String user, String pass, String confirm) {
        type(r, R.id.editText_firstName, "Budi");
        type(r, R.id.editText_lastName, "Santoso");
        type(r, R.id.editText_username, user);
        type(r, R.id.editText_Password, pass);
        type(r, R.id.editText_confirmPassword, confirm);
        type(r, R.id.editText_email, "budi@example.org");
        type(r, R.id.editText_birthDate, "2001-5-9");
    }

    /**
     * Fills the form, clicks register and returns the text of the latest toast.
     */
    private String registerToast(RegisterActivity r, String user, String pass, String confirm) {
        fill(r, user, pass, confirm);
        click(r, R.id.button_register);
        return toast();
    }

    @Test
    public void registerPostsTheAccountAndReturnsToLogin() throws Exception {
        RegisterActivity r = openRegister();
        fill(r, "budi01", "secret1", "secret1");
        // The terms box must be checked, or registration stops with a warning before anything is
        // posted.
        tap(r.termsCheckBox);
        assertTrue(r.termsCheckBox.isChecked());
        // This reply is single-encoded (reply rather than replyDouble), with a status of 1 and the
        // new account's details.
        server.reply("[1,[\"budi01\",\"Budi Santoso\",\"\"]]");
        click(r, R.id.button_register);
        List<Object> sent = request();
        // The request has 12 values. Index 0 is the username, 2 the last name, 3 the first name, 5
        // the email and 6 the birth date.
        assertEquals(12, sent.size());
        assertEquals("[budi01, Santoso, Budi, budi@example.org, 2001-5-9]",
                List.of(sent.get(0), sent.get(2), sent.get(3), sent.get(5), sent.get(6)).toString());
        // The listener receives the reply's payload array as it came from the server.
        assertEquals("registerSuccess [\"budi01\",\"Budi Santoso\",\"\"]", events.get(0));
        // On success the screen sets RESULT_OK and hides the form behind the loading layout.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertFalse(shown(r, R.id.registerScroll));
        assertTrue(shown(r, R.id.loadingLayout));
        assertEquals(text(R.string.register_success), toast());
        // A status-0 reply carrying a code and a text shows that text as the toast.
        server.reply("[0,\"E7\",\"Taken\"]");
        click(r, R.id.button_register);
        assertEquals("Taken", toast());
        // userEmail is cleared first, so the assertion proves that handling the register result
        // copies referralId into it.
        login.userEmail = null;
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        assertEquals(r.referralId, login.userEmail);

        // A reply that is a bare one-string array, without a status, built from the SDK's own
        // decoder, makes the screen report a taken username.
        String exists = hidden(new int[]{513170443, -142542454, -1503436981}, new int[]{12, 20, 16});
        server.replyRaw("[\"" + exists + "\"]");
        click(r, R.id.button_register);
        assertEquals(text(R.string.usernameExist), toast());
    }

    @Test
    public void registerWarnsBeforePosting() {
        RegisterActivity r = openRegister();
        // An empty form is caught first.
        click(r, R.id.button_register);
        assertEquals(text(R.string.infoAllField), toast());
        // The checks run in a fixed order, so each case fixes the faults the earlier cases hit.
        // Here the terms box is still unchecked.
        assertEquals(text(R.string.agree_terms_first), registerToast(r, "budi01", "secret1", "secret1"));
        r.termsCheckBox.setChecked(true);
        assertEquals(text(R.string.pass_confirm_pass_not_match), registerToast(r, "budi01", "secret1", "secret2"));
        // "short" has 5 characters and is refused, while "secret1" (7) passes.
        assertEquals(text(R.string.min_char_password), registerToast(r, "budi01", "short", "short"));
        String longPass = "p".repeat(27);
        // 27 characters is over the password limit.
        assertEquals(text(R.string.char_too_long_password), registerToast(r, "budi01", longPass, longPass));
        // "budi" (4 characters) is too short, while "budi01" (6) passes.
        assertEquals(text(R.string.min_char_username), registerToast(r, "budi", "secret1", "secret1"));
        // 22 characters is over the username limit.
        assertEquals(text(R.string.char_too_long_username), registerToast(r, "b".repeat(22), "secret1", "secret1"));
        // None of the refused forms produced a request.
        assertEquals(0, server.pending());
    }

    @Test
    public void birthDatePickerAndTermsLink() {
        RegisterActivity r = openRegister();
        click(r, R.id.editText_birthDate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 4 is May.
        dialog.updateDate(2001, 4, 9);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The field holds 2001, 5 and 9, unpadded, with any non-digit separators between them.
        assertTrue(r.birthDateInput.getText().toString().matches("2001\\D5\\D9"));
        Spanned terms = (Spanned) r.termsCheckBox.getText();
        // Clicking the first clickable span in the terms text opens the terms URL with
        // ACTION_VIEW.
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(r.termsCheckBox);
        Intent link = started(r);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(text(R.string.terms_of_use_url), link.getDataString());
    }

    @Test
    public void avatarFromTheGalleryComesBackScaledToScreenWidth() {
        RegisterActivity r = openRegister();
        click(r, R.id.registerAddAvatar);
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        // UploadAttachment, built from the pick intent, starts a chooser at once. Until a picture
        // arrives, neither the send button nor the preview is visible.
        UploadAttachment u = Robolectric.buildActivity(UploadAttachment.class, pick).setup().get();
        Intent chooser = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse("nothing to send before a picture", shown(u, R.id.send_btn) || shown(u, R.id.img_view));

        // A 100 x 50 PNG is registered on the content resolver under a content URI, and that URI
        // is returned as the chooser's result.
        Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(u).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(shown(u, R.id.send_btn));
        click(u, R.id.send_btn);
        // Sending finishes the screen with RESULT_OK and leaves the picture, Base64-encoded JPEG,
        // in the static uploadResult.
        assertTrue(u.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        byte[] jpeg = Base64.decode(UploadAttachment.uploadResult, Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int width = u.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, sent.getWidth());
        Bitmap picked = u.selectedBitmap;
        // The height scales by the same factor as the width and is rounded up. For example, a 100
        // x 50 bitmap on a screen 1080 pixels wide gives ceil(50 * 1080 / 100) = 540.
        assertEquals((int) Math.ceil(picked.getHeight() * (double) width / picked.getWidth()), sent.getHeight());

        // The result intent is null, yet the avatar is set, so RegisterActivity does not take the
        // picture from the result's data or extras.
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, null);
        assertNotNull(r.avatarImage.getDrawable());
    }

    @Test
    public void avatarFromTheCamera() {
        RegisterActivity r = openRegister();
        click(r, R.id.registerAddAvatar);
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        // An extra whose key and value both come from the SDK's decoder changes what
        // UploadAttachment starts. The intent it starts is then answered with a photo.
        pick.putExtra(hidden(new int[]{-1362861624, -2095761729, -760156557, -925217065}, new int[]{8, 4, 5, 14}),
                hidden(new int[]{-1335631261, 815772838, -759580702, -1531555824, -1854774459, -1672859403}, new int[]{16, 23, 10, 12, 16, 7}));
        UploadAttachment u = Robolectric.buildActivity(UploadAttachment.class, pick).setup().get();
        Intent camera = shadowOf(u).getNextStartedActivityForResult().intent;
        // The photo comes back as an 80 x 80 Bitmap extra under another decoded key, and it too is
        // scaled to the screen width.
        Intent photo = new Intent().putExtra(hidden(new int[]{1693146272, -569595123, -171015231, -862342990},
                new int[]{24, 3, 13, 7}), Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        shadowOf(u).receiveResult(camera, Activity.RESULT_OK, photo);
        click(u, R.id.send_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        byte[] jpeg = Base64.decode(UploadAttachment.uploadResult, Base64.DEFAULT);
        assertEquals(u.getResources().getDisplayMetrics().widthPixels,
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void passwordResetRequest() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.forgotPasswordLink);
        // Opened from the login screen's forgot link, the password screen shows its reset layout.
        PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, started(login)).setup().get();
        assertTrue(shown(p, R.id.forgotLayout));
        click(p, R.id.submitResetButton);
        assertEquals(text(R.string.fill_all_fields), toast());
        type(p, R.id.forgotEmailInput, "budi@example.org");
        // A status-0 reply with code E5 toasts whatever message the SDK holds for that code.
        server.reply("[0,\"E5\"]");
        click(p, R.id.submitResetButton);
        assertEquals(SDKMethods.instance.getMessage("E5"), toast());
        server.reply("[1]");
        click(p, R.id.submitResetButton);
        // The request carries the email plus the key and password that openLogin passed to
        // login().
        assertEquals("[budi@example.org, api-key, pass]", request().toString());
        assertEquals(text(R.string.reset_link_sent), toast());
        // On success the screen starts LoginActivity but does not finish itself.
        Intent back = started(p);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(p.isFinishing());
    }

    /**
     * Types the three fields, clicks change and returns the latest toast text.
     */
    private static String passwordChange(PasswordActivity p, String old, String pass, String confirm) {
        type(p, R.id.oldPasswordInput, old);
        type(p, R.id.newPasswordInput, pass);
        type(p, R.id.confirmPasswordInput, confirm);
        click(p, R.id.changePasswordButton);
        return toast();
    }

    @Test
    public void passwordChangeFromContact() throws Exception {
        ContactActivity c = openContact();
        click(c, R.id.btnPassword);
        PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, started(c)).setup().get();
        // Opened from the contact screen, the password screen shows its change layout.
        assertTrue(shown(p, R.id.changeLayout));
        // Each refused change shows its warning and sends nothing. The pending check below
        // confirms no request was made.
        assertEquals(text(R.string.fill_all_fields), passwordChange(p, "", "newpass1", "newpass1"));
        assertEquals(text(R.string.password_mismatch), passwordChange(p, "oldpass1", "newpass1", "newpass2"));
        assertEquals(text(R.string.password_too_short), passwordChange(p, "oldpass1", "short", "short"));
        assertEquals(text(R.string.password_too_long), passwordChange(p, "oldpass1", "n".repeat(27), "n".repeat(27)));
        assertEquals(0, server.pending());
        server.reply("[1]");
        assertEquals(text(R.string.password_changed), passwordChange(p, "oldpass1", "newpass1", "newpass1"));
        List<Object> sent = request();
        // The change request has four values, with the contact screen's user id 42 second.
        assertEquals(4, sent.size());
        assertEquals(42, sent.get(1));
        // A successful change finishes the screen.
        assertTrue(p.isFinishing());
    }

    @Test
    public void contactOpensReportAndSignsOff() throws Exception {
        ContactActivity c = openContact();
        click(c, R.id.btnReport);
        assertEquals(ReportActivity.class.getName(), started(c).getComponent().getClassName());
        // The saved id and a stored preference are set here, so the assertions below prove that
        // signing off resets the id to -1 and empties the preferences.
        SDKMethods.savedUserId = 42;
        SDKMethods.prefs.edit().putString("k", "v").commit();
        server.reply("[1]");
        click(c, R.id.btnSubmit);
        // The sign-off request carries the name, then the user id.
        assertEquals("[player1, 42]", request().toString());
        assertEquals(-1, SDKMethods.savedUserId);
        assertTrue(SDKMethods.prefs.getAll().isEmpty());

        // A banned-account reply toasts the account error and leaves no dialog showing.
        server.reply(bannedReply());
        click(c, R.id.btnSubmit);
        assertEquals(text(R.string.sdk_error_account), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replyHandlersEndOnEachStatus() throws Exception {
        initSdk();
        // handler, double-encoded reply, takes a bare message, status-1 reply
        Object[][] handlers = {
                {new SDKMethods$3(), false, true, "[1]"}, {new SDKMethods$4(), false, false, "[1]"},
                {new SDKMethods$5(), false, false, "[1]"}, {new SDKMethods$6(), false, false, "[1]"},
                {new SDKMethods$12(), false, false, "[1,\"x\"]"}, {new SDKMethods$13(), false, false, "[1]"},
                {new SDKMethods$21(), false, true, "[1]"}, {new SDKMethods$22(), false, true, "[1,7,[1]]"},
                {new SDKMethods$23(), false, false, "[1,1]"}, {new SDKMethods$7(), true, true, "[1]"},
                {new SDKMethods$8(), true, true, "[1,\"[2]\"]"}, {new SDKMethods$25(), true, true, "[1]"},
                {new SDKMethods$26(), true, true, "[1]"}, {new SDKMethods$27(), true, true, "[1,true]"},
                {new SDKMethods$28(), true, true, "[1,[1],5]"}, {new SDKMethods$29(), true, true, "[1,[1],5]"},
                {new SDKMethods$30(), true, true, "[1]"}, {new SDKMethods$31(), true, true, "[1,[1],2]"},
                {new SDKMethods$32(), true, true, "[1,[1]]"}};
        // Each handler gets two replies. The first is a status-0 reply with code E1, the second
        // its status-1 reply. Each is encoded under a fresh 25-character key, sent as the array's
        // second element, with the encoder the row names.
        for (Object[] h : handlers) {
            AsyncResponse handler = (AsyncResponse) h[0];
            for (String plain : List.of("[0,\"E1\"]", (String) h[3])) {
                String key = SDKMethods.generateRandomString(25);
                handler.onResponse(new JSONArray().put((boolean) h[1] ? SDKMethods.encryptPayload(plain, key)
                        : SDKMethods.encryptXorBase64(plain, key)).put(key));
            }
            // Handlers marked for a bare message also get a one-element array holding the plain
            // string "down". The test makes no assertions, so it passes as long as no call throws.
            if ((boolean) h[2]) {
                handler.onResponse(new JSONArray().put("down"));
            }
        }
    }
}
