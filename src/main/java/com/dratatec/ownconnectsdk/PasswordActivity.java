/*
 * Screen that either requests a password reset or changes a password, chosen by a mode extra in
 * the launching intent, which shows one of two layouts. Both flows put the inputs and account
 * extras into a one-element JSON array. They pass it to SDKMethods.encryptXorBase64 with a fresh
 * 25-character random string as the key, then post the result and the key through
 * Connect.postWithProgress. A reply with more than one element is read as ciphertext at 0 and key
 * at 1 and decrypted into an inner array whose first element is a status: 0 shows a server
 * message, 1 completes the flow. The change flow sends hex digests of both passwords and stores
 * the new digest in shared preferences on success.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends Activity {

    /**
     * Inputs for both layouts; only the ones in the visible layout are filled in.
     */
    public EditText passwordInput, currentPasswordInput, newPasswordInput, confirmPasswordInput;
    public Button submitButton, changeButton;
    /**
     * mode selects the visible layout. accountId and accountName come from intent extras and are
     * sent with every request.
     */
    public String mode, accountId, accountName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this activity as Connect's current context before any request can be posted
        // from it.
        Connect.activityContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_password);

        passwordInput = findViewById(R.id.forgotEmailInput);
        currentPasswordInput = findViewById(R.id.oldPasswordInput);
        newPasswordInput = findViewById(R.id.newPasswordInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordInput);
        submitButton = findViewById(R.id.submitResetButton);
        changeButton = findViewById(R.id.changePasswordButton);

        Intent intent = this.getIntent();
        accountId = intent.getStringExtra(new String(SDKMethods.decodeString(new int[] {1277861506,1893480214,-598920477,1802181374,-1243559373,21470133},new int[] {21,14,13,24,9,12})));
        // The mode extra must be present, because mode.equals is called on it below and a missing
        // extra gives null.
        mode = intent.getStringExtra(new String(SDKMethods.decodeString(new int[] {1843873929,878269381,-723653404,-1683213133},new int[] {24,14,17,19})));
        accountName = intent.getStringExtra(new String(SDKMethods.decodeString(new int[] {476893350,517264136,474735475,-1393438991},new int[] {16,3,3,21})));
        // Defaults to -1 and is only read from the intent in the change mode. In any other mode,
        // -1 is what the change request would carry.
        int listPosition = -1;
        String newLayoutMode = SDKMethods.decodeString(new int[] {-1666113739,-377103438,-1916010189,554363296,1810248865,-1829598912,1632991305,-136527158,1921363687},new int[] {10,18,21,9,7,2,24,14,1});
        if (mode.equals(new String(newLayoutMode))) listPosition = intent.getIntExtra(new String(SDKMethods.decodeString(new int[] {-1823545342,1113898578,1909806409,-1185467128,-111125814,-842278197},new int[] {19,16,6,12,1,18})),-1);

        String mode = this.mode;

        LinearLayout oldLayout = findViewById(R.id.forgotLayout);
        LinearLayout newLayout = findViewById(R.id.changeLayout);

        // Both layouts start hidden and at most one is shown. A mode matching neither value leaves
        // the screen with no form.
        oldLayout.setVisibility(View.GONE);
        newLayout.setVisibility(View.GONE);

        String oldLayoutMode = SDKMethods.decodeString(new int[] {2022225455,1050307948,2060851543,-957532225,477851014,-1991495455,1966446815,-741469833,-70950598,2031656974,-123488737,1301329712,-1995321392},new int[] {13,8,12,13,5,16,24,13,8,9,4,4,10});
        if (mode.equals(new String(oldLayoutMode))) oldLayout.setVisibility(View.VISIBLE);
        else if (mode.equals(new String(newLayoutMode))) newLayout.setVisibility(View.VISIBLE);

        // A final copy is needed so the anonymous click listener can capture the value.
        final int finalListPosition = listPosition;

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();

                // Only emptiness is checked here; this flow applies no length rule.
                if (!password.isEmpty()) {
                    String defaultProcess = "https://api.example/Forum/OCSDK2/"+new String(SDKMethods.decodeString(new int[] {-110704178,-827272288,2037856274,592194151,1469289499,1927796816,-831865433,-1014746905,-910466595,908670921,730962047,990745304,-1024479805,470339631,-509908159,1392809733},new int[] {12,21,7,13,6,6,21,1,2,7,19,10,20,22,3,4}));

                    // The server gets a one-element array wrapping a single object with the
                    // password and both account values.
                    JSONArray jSend = new JSONArray();
                    JSONObject oToSend = new JSONObject();
                    try {
                        oToSend.put(new String(SDKMethods.decodeString(new int[] {-305810743,409822362,-971055738,-1087149752,-1236345425},new int[] {7,16,2,8,23})), password);
                        oToSend.put(new String(SDKMethods.decodeString(new int[] {1277861506,1893480214,-598920477,1802181374,-1243559373,21470133},new int[] {21,14,13,24,9,12})), accountId);
                        oToSend.put(new String(SDKMethods.decodeString(new int[] {476893350,517264136,474735475,-1393438991},new int[] {16,3,3,21})), accountName);
                        jSend.put(oToSend);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A new random key for each request, sent alongside the ciphertext so the
                    // server can reverse it.
                    String decryptor = SDKMethods.generateRandomString(25);
                    String message = SDKMethods.encryptXorBase64(jSend.toString(), decryptor);

                    // keys[i] is paired with values[i], so the order of the two arrays must match:
                    // ciphertext first, then key.
                    String[] keys = {new String(SDKMethods.decodeString(new int[] {-1496638839,816637515,468169163,921479637},new int[] {6,9,22,20})),new String(SDKMethods.decodeString(new int[] {-155861764},new int[] {20}))};
                    String[] values = {message,decryptor};
                    Connect.postWithProgress(new AsyncResponse() {
                        @Override
                        public void onResponse(JSONArray readerJSON) throws JSONException {
                            String decryptor, error, ret;
                            // A one-element reply is treated as a plain error string. Decryption
                            // only runs for the two-element form.
                            if (readerJSON.length() == 1) {
                                error = readerJSON.getString(0);
                            } else {
                                decryptor = readerJSON.getString(1);
                                ret = readerJSON.getString(0);
                                String strJSON = SDKMethods.getInstance().decryptXorBase64(ret, decryptor);
                                JSONArray readerJSONinner = new JSONArray(strJSON);
                                System.out.println(new StringBuilder("PRINT OUTPUT SENDLUPAPASS ").append(readerJSONinner.toString()).toString());
                                int status = readerJSONinner.getInt(0);
                                // Status 0 carries a server message code at index 1, which
                                // getMessage turns into the text that is shown.
                                if (status == 0) {
                                    String message = readerJSONinner.getString(1);
                                    String messageTranslate = SDKMethods.getInstance().getMessage(message);
                                    Toast.makeText(PasswordActivity.this, messageTranslate, Toast.LENGTH_SHORT).show();
                                } else if (status == 1) {
                                    Toast.makeText(PasswordActivity.this, getString(R.string.reset_link_sent), Toast.LENGTH_SHORT).show();

                                    // On success the login screen opens in a new, cleared task,
                                    // with accountId passed as an extra.
                                    Intent loginActivity = new Intent(PasswordActivity.this, LoginActivity.class);

                                    // NEW_TASK together with CLEAR_TASK removes the existing task
                                    // stack, so pressing back cannot return to this screen.
                                    loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    loginActivity.putExtra(new String(SDKMethods.decodeString(new int[] {1666875906,-1185898975,193442450,-1339947969,1519789351,72858516,932492247},new int[] {9,16,1,12,17,20,9})), accountId);
                                    PasswordActivity.this.startActivity(loginActivity);
                                }
                            }
                        }
                    }, defaultProcess, keys, values);
                } else {
                    Toast.makeText(PasswordActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                }
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentPassword = currentPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String confirmNewPassword = confirmPasswordInput.getText().toString();
                // Checks run in a fixed order: all three fields filled, new and confirm equal,
                // then both current and new passwords 6 to 26 characters. Each failure shows its
                // own toast and stops.
                if (!currentPassword.isEmpty() && !newPassword.isEmpty() && !confirmNewPassword.isEmpty()) {
                    if (newPassword.equals(confirmNewPassword)) {
                        // A 5-character new password fails here with the too-short toast; a
                        // 27-character one passes here and fails on the next check.
                        if (currentPassword.length() >= 6 && newPassword.length() >= 6) {
                            if (currentPassword.length() <= 26 && newPassword.length() <= 26) {
                                String passwordBaru = newPassword;
                                String passwordBaruHash;
                                MessageDigest m = null;
                                SDKMethods.decodeString(new int[] {},new int[] {});
                                try {
                                    // The algorithm name is decoded at runtime. The same name is
                                    // used for both passwords, so both digests have the same form.
                                    m = MessageDigest.getInstance(new String(SDKMethods.decodeString(new int[] {-928603701,-517908475,-93919190,1834716763,-1972924274,839530683,1560389338},new int[] {17,18,5,1,17,8,11})));
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                // getBytes uses the platform default charset, so the digest
                                // depends on that encoding of the characters.
                                m.update(passwordBaru.getBytes());
                                byte[] digest = m.digest();
                                StringBuffer hexString = new StringBuffer();
                                for (int i = 0; i < digest.length; i++) {
                                    // Adding 0x100 forces three hex digits and substring(1) drops
                                    // the leading 1, so every byte gives exactly two characters;
                                    // for example byte 0x0A gives 266, "10a", then "0a".
                                    hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
                                }
                                passwordBaruHash = hexString.toString();

                                String passwordLama = currentPassword;
                                String passwordLamaHash = null;
                                MessageDigest m2 = null;
                                SDKMethods.decodeString(new int[] {},new int[] {});
                                try {
                                    m2 = MessageDigest.getInstance(new String(SDKMethods.decodeString(new int[] {-928603701,-517908475,-93919190,1834716763,-1972924274,839530683,1560389338},new int[] {17,18,5,1,17,8,11})));
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                // The current password goes through the same digest and hex steps
                                // as the new one, so the server compares digests instead of plain
                                // text.
                                m2.update(passwordLama.getBytes());
                                byte[] digest2 = m2.digest();
                                StringBuffer hexString2 = new StringBuffer();
                                for (int i = 0; i < digest2.length; i++) {
                                    hexString2.append(Integer.toString((digest2[i] & 0xff) + 0x100, 16).substring(1));
                                }
                                passwordLamaHash = hexString2.toString();

                                String defaultProcess = "https://api.example/Forum/OCSDK2/"+new String(SDKMethods.decodeString(new int[] {-892897890,-715060606,-261205880,1323852572,-962283097,1339705884,-1240299762,969861762,-1952693391,-1682220379,-1287012479,1491400522,-1833754475,-960999238,-1600571968,1748220686,-1375145045},new int[] {2,16,16,17,2,5,20,23,19,19,10,17,11,2,2,24,21}));

                                JSONArray jSend = new JSONArray();
                                JSONObject oToSend = new JSONObject();
                                try {
                                    oToSend.put(new String(SDKMethods.decodeString(new int[] {1277861506,1893480214,-598920477,1802181374,-1243559373,21470133},new int[] {21,14,13,24,9,12})), accountId);
                                    // Sends the position read from the intent in change mode, or
                                    // -1 when none was supplied.
                                    oToSend.put(new String(SDKMethods.decodeString(new int[] {-1823545342,1113898578,1909806409,-1185467128,-111125814,-842278197},new int[] {19,16,6,12,1,18})), finalListPosition);
                                    oToSend.put(new String(SDKMethods.decodeString(new int[] {853558963,-2108001527,-2026028595,-963949105,-844033698,1228976337,767462207,-1084013025},new int[] {17,3,2,2,18,7,21,4})), passwordLamaHash);
                                    oToSend.put(new String(SDKMethods.decodeString(new int[] {-2029380118,-664067110,-831116367,468612562,382486722,-1330726092,1313707892,1439513324},new int[] {20,22,21,13,13,23,21,7})), passwordBaruHash);
                                    oToSend.put(new String(SDKMethods.decodeString(new int[] {476893350,517264136,474735475,-1393438991},new int[] {16,3,3,21})), accountName);
                                    jSend.put(oToSend);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The change request gets its own random key, independent of any
                                // key used by the reset flow.
                                String decryptor = SDKMethods.generateRandomString(25);
                                String message = SDKMethods.encryptXorBase64(jSend.toString(), decryptor);

                                String[] keys = {new String(SDKMethods.decodeString(new int[] {-1496638839,816637515,468169163,921479637},new int[] {6,9,22,20})),new String(SDKMethods.decodeString(new int[] {-155861764},new int[] {20}))};
                                String[] values = {message,decryptor};
                                Connect.postWithProgress(new AsyncResponse() {
                                    @Override
                                    public void onResponse(JSONArray readerJSON) throws JSONException {
                                        String decryptor, error, ret;
                                        if (readerJSON.length() == 1) {
                                            error = readerJSON.getString(0);
                                        } else {
                                            decryptor = readerJSON.getString(1);
                                            ret = readerJSON.getString(0);
                                            // The reply is decrypted with the key the server sent
                                            // back, not the key this request used.
                                            String strJSON = SDKMethods.getInstance().decryptXorBase64(ret, decryptor);
                                            JSONArray readerJSONinner = new JSONArray(strJSON);
                                            System.out.println(new StringBuilder("PRINT OUTPUT GANTIPASS ").append(readerJSONinner.toString()).toString());
                                            int status = readerJSONinner.getInt(0);
                                            if (status == 0) {
                                                String message = readerJSONinner.getString(1);
                                                String messageTranslate = SDKMethods.getInstance().getMessage(message);
                                                Toast.makeText(PasswordActivity.this, messageTranslate, Toast.LENGTH_SHORT).show();
                                            } else if (status == 1) {
                                                // Once the server confirms, the new digest is stored
                                                // locally so later code reading that preference sees
                                                // the changed password.
                                                PasswordActivity.this.getSharedPreferences(SDKMethods.decodeString(new int[] {2120732279,2127055683,819848941,-595528431,1736436900,-1541839647,-687373935,-1267595697,26629260,885790341},new int[] {5,3,23,22,5,8,20,16,18,17}), Context.MODE_PRIVATE).edit().putString(new String(SDKMethods.decodeString(new int[] {129513414,144857207,2000318010,778927283,1963957731,-1729512195,-1612917867,-1114564838},new int[] {15,6,20,21,6,10,3,18})), passwordBaruHash).apply();

                                                Toast.makeText(PasswordActivity.this, getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
                                                // The activity closes and returns to whatever screen
                                                // launched it, unlike the reset flow, which restarts
                                                // the task at login.
                                                finish();
                                            }
                                        }
                                    }
                                }, defaultProcess, keys, values);
                            } else {
                                Toast.makeText(PasswordActivity.this, getString(R.string.password_too_long), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PasswordActivity.this, getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PasswordActivity.this, getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PasswordActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                }
            }
        });

        View disclaimerLayout = findViewById(R.id.disclaimerLayout);
        TextView copyrightText = disclaimerLayout.findViewById(R.id.copyrightText);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The text is a decoded prefix followed by the current year from Calendar, so it updates
        // without a code change.
        copyrightText.setText(new String(SDKMethods.decodeString(new int[] {-7998263,-11311644,1930499649,705202660,-1759022113,-1795949708,271453690,-1348211347,-126926460,611343171,-2132218692,-1553044559,1511700739,-431328891,1622344333,-155367027,58117195,-1410234334,-1950590392,998015926},new int[] {17,17,1,5,12,3,23,15,2,6,5,13,3,21,12,3,20,6,9,10}))+year);
    }

}
