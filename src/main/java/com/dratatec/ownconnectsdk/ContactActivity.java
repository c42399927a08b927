/*
 * Shows a contact screen with three buttons, each starting its own flow. The report and password
 * buttons open other activities and pass on the user id and name read from the launching Intent.
 * The password flow also adds one fixed string value. Submit builds a one-element JSON array of
 * name and id, encrypts it with a random 25-character key, and posts it with that key to a server
 * script. The reply is decrypted with the key it carries. Status 1 clears stored preferences and
 * resets the saved user id, and status 0 shows a message.
 */
package com.dratatec.ownconnectsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import compat.CompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends CompatActivity {
    @Override
    public void onBackPressed() {
        // Back closes this screen and returns to the activity below it in the task.
        finish();
    }

    public Button reportButton;
    public Button submitButton;
    public Button passwordButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_contact);
        // Stores this activity in Connect's static field, where it stays until another screen
        // replaces it.
        Connect.activityContext = this;
    Intent i = getIntent();
    // A missing extra yields -1, the same value later written to savedUserId when stored data is
    // cleared.
    final int userId = i.getIntExtra(new String(SDKMethods.decodeString(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508},new int[]{18, 1, 18, 1, 12, 20})), -1);
    // Null when the extra is absent, and that null is forwarded as is; org.json's put with a null
    // value leaves the key out of the request object.
    final String userName = i.getStringExtra(new String(SDKMethods.decodeString(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013},new int[]{3, 12, 13, 10, 1, 21})));

        reportButton = findViewById(R.id.btnReport);
        submitButton = findViewById(R.id.btnSubmit);
        passwordButton = findViewById(R.id.btnPassword);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this, ReportActivity.class);
                intent.putExtra(new String(SDKMethods.decodeString(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013},new int[]{3, 12, 13, 10, 1, 21})),userName);
                intent.putExtra(new String(SDKMethods.decodeString(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508},new int[]{18, 1, 18, 1, 12, 20})),userId);
                startActivity(intent);
            }
        });

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this, PasswordActivity.class);
                intent.putExtra(new String(SDKMethods.decodeString(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013},new int[]{3, 12, 13, 10, 1, 21})),userName);
                // Besides name and id, the password screen gets a second key holding a fixed
                // string value.
                intent.putExtra(new String(SDKMethods.decodeString(new int[]{-1228026145, -681141046, -1600417954, 152523596},new int[]{23, 1, 14, 12})),new String(SDKMethods.decodeString(new int[]{-193780070, 1526402916, 729168242, -1505875223, -564382543, 1852219883, -1100876742, -1905236241, 965534081},new int[]{20, 11, 19, 1, 7, 9, 16, 21, 23})));
                intent.putExtra(new String(SDKMethods.decodeString(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508},new int[]{18, 1, 18, 1, 12, 20})),userId);
                startActivity(intent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray requestArray = new JSONArray();
                JSONObject feedNode = new JSONObject();
                // A JSON error is only logged, and the request is still sent with whatever was
                // added before the failure.
                try {
                    feedNode.put(new String(SDKMethods.decodeString(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013},new int[]{3, 12, 13, 10, 1, 21})),userName);
                    feedNode.put(new String(SDKMethods.decodeString(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508},new int[]{18, 1, 18, 1, 12, 20})),userId);
                    requestArray.put(feedNode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new key is generated for each submit and sent next to the ciphertext as the
                // second parameter, so the server gets both.
                String key = SDKMethods.generateRandomString(25);
				String encryptedPayload = SDKMethods.encryptXorBase64(requestArray.toString(), key);
				String scriptPath = new String(SDKMethods.decodeString(new int[]{1853039615, -2049282613, -160973260, 886904668, 444356905, 1713784554, 1986183399, 1743113258, 122051646, -575401990, 1975007893},new int[]{21, 14, 16, 17, 19, 24, 20, 13, 6, 15, 15}));
				String finalUrl = "https://api.service.example/Forum/OCSDK2/" + scriptPath;
				// Parameter names pair with paramValues by index: the first name carries the
				// payload and the second carries the key.
				String[] paramNames = new String[]{new String(SDKMethods.decodeString(new int[]{1758590676, 1194665666, -537358856, -287558116},new int[]{1, 20, 5, 17})), new String(SDKMethods.decodeString(new int[]{1864038073},new int[]{14}))};
				String[] paramValues = new String[]{encryptedPayload, key};
				Connect.postWithProgress(new AsyncResponse() {
												@Override
												public void onResponse(JSONArray response) {
													try {
														// The reply array holds the ciphertext at index 0
														// and its key at index 1; getString throws if either
														// is missing.
														String pk = response.getString(1);
														String enc = response.getString(0);
														SDKMethods.getInstance();
														String dec = SDKMethods.decryptXorBase64(enc, pk);
														JSONArray responseFeed = new JSONArray(dec);
														// The decrypted payload is an array whose first
														// element is a status code, and any status other
														// than 1 or 0 is ignored.
														int status = responseFeed.getInt(0);
														if (status == 1) {
															SharedPreferences prefs = SDKMethods.prefs;
															// The guard is needed because SDKMethods.prefs is a
															// static field that may not have been set yet.
															if (prefs != null) {
																SharedPreferences.Editor editor = prefs.edit();
																editor.clear();
																editor.apply();
															}
															// -1 marks that no user is saved, matching the
															// default used for a missing userId extra.
															SDKMethods.savedUserId = -1;
															SDKMethods.getInstance();
														} else if (status == 0) {
															// Index 1 of the decrypted array is turned into
															// display text through getMessage.
															Toast.makeText(ContactActivity.this, SDKMethods.getInstance().getMessage(responseFeed.getString(1)), Toast.LENGTH_SHORT).show();
														}
													} catch (Throwable catchedException) {
														// Any failure, including JSONException, leaves the
														// callback unchanged instead of being wrapped,
														// because onResponse here declares no exceptions.
														throw rethrow(catchedException);
													}
												}
											}
					, finalUrl, paramNames, paramValues);
            }
        });
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown; the return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
