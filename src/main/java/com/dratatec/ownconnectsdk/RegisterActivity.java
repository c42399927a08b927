/*
 * Collects sign-up details on a form, checks them on the device, and posts them as an encoded JSON
 * array through Connect.postWithProgress. onCreate finds every view and attaches the listeners.
 * The avatar button opens UploadAttachment, and onActivityResult copies that screen's static
 * result into avatarData. The register button reads the referral and session extras from the
 * launching intent before it builds the request. RegisterReplyHandler decodes the reply, tells the
 * SDK's loginListener when one is set, and on success returns the referral id as this activity's
 * result.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the registration screen. Its fields are public and the static reply handler
 * reads scrollView, loadingLayout and referralId through its own reference, so those fields must
 * stay reachable from it.
 */
public class RegisterActivity extends Activity {
    /**
     * Text inputs are read only when the register button is tapped. Phone is the one field that
     * may stay empty.
     */
    public EditText firstNameInput, lastNameInput, usernameInput, passwordInput,
            confirmPasswordInput, emailInput, birthDateInput, phoneInput;
    /**
     * Holds the Base64 image text copied from UploadAttachment.uploadResult after a successful
     * pick. It is sent unchanged as the photo value.
     */
    public String avatarData = new String(SDKMethods.decodeString( new int[]{}, new int[]{}));
    public LinearLayout loadingLayout;
    public Button registerButton, loginButton;
    public TextView attachButton;
    public CircleImageView avatarImage;
    public ScrollView scrollView;
    /**
     * Referral values are reloaded from the launching intent on every login or register tap, so
     * anything stored here earlier is overwritten then.
     */
    public String referralName = new String(SDKMethods.decodeString( new int[]{}, new int[]{}));
    public String referralId = new String(SDKMethods.decodeString( new int[]{}, new int[]{}));
    public CheckBox termsCheckBox;

    /**
     * Acts only on request code 1, the code the avatar button uses. The image comes from the
     * static UploadAttachment.uploadResult, not from the returned intent. It is decoded from
     * Base64 to bytes and then to a bitmap for the circular preview. A cancelled pick leaves
     * avatarData and the preview as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                avatarData = UploadAttachment.uploadResult;
                byte[] decodedAvatar = Base64.decode(avatarData, Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedAvatar, 0, decodedAvatar.length);
                avatarImage.setImageBitmap(decodedBitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Objects.requireNonNull(SDKMethods.getInstance());
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.activity_register);

        // Stores this activity in the static Connect.activityContext, which the SDK shares across
        // screens. It is assigned again right before the request is posted.
        Connect.activityContext = this;
        firstNameInput = findViewById(R.id.editText_firstName);
        lastNameInput = findViewById(R.id.editText_lastName);
        usernameInput = findViewById(R.id.editText_username);
        passwordInput = findViewById(R.id.editText_Password);
        confirmPasswordInput = findViewById(R.id.editText_confirmPassword);
        registerButton = findViewById(R.id.button_register);
        attachButton = findViewById(R.id.registerAddAvatar);
        avatarImage = findViewById(R.id.avatarPropic);

        // The form starts visible. On success the reply handler swaps it for loadingLayout.
        scrollView = findViewById(R.id.registerScroll);
        scrollView.setVisibility(View.VISIBLE);

        loadingLayout = findViewById(R.id.loadingLayout);

        loginButton = findViewById(R.id.loginView);
        emailInput = findViewById(R.id.editText_email);
        birthDateInput = findViewById(R.id.editText_birthDate);
        phoneInput = findViewById(R.id.editText_phoneNumber);

        termsCheckBox = findViewById(R.id.terms_checkBox);
        // The movement method is what lets the ClickableSpan below receive taps inside the
        // checkbox text.
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        termsCheckBox.setLinksClickable(false);
        termsCheckBox.setClickable(false);
        String agree= getString(R.string.agree_terms1);
        String open= getString(R.string.agree_terms2);
        // The label is built as the agree text, then a decoded separator, then the open text.
        String terms= ConnectUtils.appendBoth(new StringBuilder(agree), new String(SDKMethods.decodeString( new int[]{1644494976}, new int[]{20})), open);
        SpannableString ss = new SpannableString(terms);
        // The span runs from the end of the agree text to the end of the label. Only the separator
        // and the open text are underlined, coloured and open the terms link.
        int start = agree.length();
        int end = ss.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View widget) {
                // Opens the terms URL from resources with ACTION_VIEW, and the system picks the
                // viewer.
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url)));
                startActivity(urlIntent);
            }

        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), start, end,0);
        // The colour comes from a decoded string passed to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(new String(SDKMethods.decodeString( new int[]{1174237766, -1271687946, -627776731, -1432728121, 1101988824, 1907066961, 2122876550}, new int[]{1, 16, 4, 6, 19, 5, 5})))),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsCheckBox.setText(ss);

        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // The dialog opens on the device calendar's current day.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet( DatePicker view, int yearData, int monthData, int dayData) {
                        // DatePicker months are zero-based, so one is added before the text is
                        // written. Picking January gives monthData 0, which is written as 1
                        // between the year and the day, with the same decoded separator on both
                        // sides.
                        birthDateInput.setText(yearData + new String(SDKMethods.decodeString( new int[]{2091048622}, new int[]{12})) + (monthData + 1) + new String(SDKMethods.decodeString( new int[]{2091048622}, new int[]{12})) + dayData);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Reads both referral extras from the intent that started this screen. Only the id
                // is passed on to LoginActivity; the name is just kept in its field.
                Intent i = getIntent();
                referralId = i.getStringExtra(new String(SDKMethods.decodeString( new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})));
                referralName = i.getStringExtra(new String(SDKMethods.decodeString( new int[]{-241749148, 1789671510, 57528397, 1290367366}, new int[]{3, 13, 13, 21})));
                Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                loginIntent.putExtra(new String(SDKMethods.decodeString( new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})), referralId);
                startActivity(loginIntent);
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Hides the soft keyboard before the upload screen opens, using this window's
                // token.
                InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent(RegisterActivity.this, UploadAttachment.class);
                intent.putExtra(new String(SDKMethods.decodeString( new int[]{512208017, -919552965, 245833893, 1114256594}, new int[]{5, 15, 12, 1})), new String(SDKMethods.decodeString( new int[]{676631309, 2032872518, 698267652, -1772360393, 845508838, -1094238201, -1722664025, 2146122061, 1205759237, -547517316, 1659668289, 1302598650, 898223818, -434664749, -965472389, 434535273}, new int[]{14, 11, 18, 5, 1, 12, 22, 7, 2, 5, 4, 18, 5, 1, 16, 18})));
                intent.putExtra(new String(SDKMethods.decodeString( new int[]{-1362861624, -2095761729, -760156557, -925217065}, new int[]{8, 4, 5, 14})), new String(SDKMethods.decodeString( new int[]{-1537418812, -454926007, -807807568, 908376342, 1972214165, -1003246003, -1763806065}, new int[]{6, 8, 2, 23, 2, 5, 14})));
                // Request code 1 links this launch to the check in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Checks run in a fixed order and stop at the first failure, showing one toast:
                // required fields, the terms box, password match, password length 6 to 26, then
                // username length 6 to 21. A five-character password fails, 26 characters pass and
                // 27 fail. A mismatched password is reported before any length rule is applied.
                final String firstName = firstNameInput.getText().toString();
                final String lastName = lastNameInput.getText().toString();
                final String username = usernameInput.getText().toString();
                final String password = passwordInput.getText().toString();
                final String confirmPassword = confirmPasswordInput.getText().toString();
                final String email = emailInput.getText().toString();
                String birthDate = birthDateInput.getText().toString();
                String phoneNumber = phoneInput.getText().toString();
                // Phone number is not part of this check, so it can be sent empty.
                if (firstName.isEmpty() || lastName.isEmpty() || username.isEmpty() || password.isEmpty() || confirmPassword.isEmpty() ||
                        email.isEmpty() || birthDate.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.infoAllField), Toast.LENGTH_SHORT).show();
                }
                else if(!termsCheckBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.agree_terms_first), Toast.LENGTH_SHORT).show();
                }
                else {
                    if (!password.equals(confirmPassword)) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.pass_confirm_pass_not_match), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(password.length() < 6) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.min_char_password), Toast.LENGTH_SHORT).show();
                        }
                        else if(password.length() > 26) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.char_too_long_password), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if(username.length() < 6) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.min_char_username), Toast.LENGTH_SHORT).show();
                            }
                            else if(username.length() > 21) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.char_too_long_username), Toast.LENGTH_SHORT).show();
                            }
                            else{
                                getSharedPreferences(new String(SDKMethods.decodeString( new int[]{872631924, -673118585, -1710127393, -591424131, -1885781572, 1076662879, -2029943854, -443691447, -952998710, -25513143}, new int[]{5, 4, 10, 22, 14, 13, 20, 5, 1, 7})), Context.MODE_PRIVATE);
                                MessageDigest digest = null;
                                try {
                                    digest = MessageDigest.getInstance(new String(SDKMethods.decodeString( new int[]{648446388, -1471632719, 326375451, -1761755986, 1292186391, -2088637863, 1496627798}, new int[]{17, 16, 12, 23, 8, 20, 16})));
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                // The digest covers the password's bytes in the platform default
                                // charset.
                                digest.update(password.getBytes());
                                byte[] messageDigest = digest.digest();
                                StringBuffer Buff = new StringBuffer();
                                for (int i = 0; i < messageDigest.length; i++) {
                                    // Each byte becomes two lowercase hex digits. Adding 0x100
                                    // always gives a three-digit hex string, and its leading 1 is
                                    // dropped. Byte 0x0A gives 266, then "10a", then "0a"; byte -1
                                    // gives 511, then "1ff", then "ff". Only this hex string is
                                    // sent, never the plain password.
                                    Buff.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
                                }
                                final String passwordHash = Buff.toString();
                                // The photo value is whatever onActivityResult last stored in
                                // avatarData.
                                String photoData = avatarData;
                                Intent i = getIntent();
                                // Referral and session values come from the launching intent.
                                // getStringExtra returns null for a missing extra, and
                                // JSONObject.put with a null value leaves that key out of the
                                // request.
                                referralId=i.getStringExtra(new String(SDKMethods.decodeString( new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})));
                                referralName=i.getStringExtra(new String(SDKMethods.decodeString( new int[]{-241749148, 1789671510, 57528397, 1290367366}, new int[]{3, 13, 13, 21})));
                                String sessionId=i.getStringExtra(new String(SDKMethods.decodeString( new int[]{1327155036, -439355836, 402967224, -482789623, -791312650, -1594936452, 1689228123, -2128191816}, new int[]{4, 18, 9, 15, 22, 3, 24, 12})));
                                // The endpoint is a fixed base followed by a decoded path segment.
                                String hostUrl = "https://connect.example/Forum/OCSDK2/" +
                                        new String(SDKMethods.decodeString( new int[]{1554120757, 1311270243, -988152777, -753246650, -1766332185, -1734153831, 1971512514, 1180195129, 365794026, 2099989020, 786342700, 1027629289, 850147072, -1783342959, 318441707, 2105488958, 1085825739, 1434793409, 1030601536, 226550045}, new int[]{22, 8, 14, 14, 1, 9, 9, 14, 18, 11, 24, 1, 13, 6, 1, 7, 18, 2, 3, 9}));
                                // The request body is a one-element JSON array. Its single object
                                // holds the form values, the password hash, the photo, referral
                                // and session values, and a constant 1 in the last field.
                                JSONArray jsonAry = new JSONArray();
                                JSONObject userLogin = new JSONObject();
                                try {
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{-279123322, -201470456, -1235935533, -1353496794, -1120312125, 1637657220, 968295750, -912317036}, new int[]{9, 10, 20, 4, 18, 24, 18, 2})), username);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{1728214428, 1637010999, -1863419129, 1224875230, 1332928238, -119640111, -1994620111, 1692348828}, new int[]{20, 24, 13, 6, 1, 17, 14, 24})), passwordHash);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{-860637463, -1084804967, 1076587921, 988567626}, new int[]{4, 7, 11, 6})), lastName);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{848919673, 409803624, -1483801845, -895267653, -1125727823}, new int[]{14, 6, 3, 11, 12})), firstName);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{570136092,573225014,-1187725160,-1636013353,160887782,-1121589477}, new int[]{4,7,15,1,18,10})),referralId);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{-842424101, 1903003609, 1399767852, -590581370, 1117971412, 1488345255, 1067493064, -1624895452, -423752152, 1631775814, 1490139670, -908377286}, new int[]{21, 10, 19, 2, 24, 12, 4, 12, 20, 24, 10, 3})), email);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{1805777228, -1951361786, 2001656714, 1744196269, -284362226, 1480867501, 1113490272, 2053608756, 1675122445, 1524923203, 1452959786, 1802690649}, new int[]{19, 15, 6, 24, 13, 22, 3, 19, 14, 3, 14, 16})), birthDate);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{282700660, -1913051644, 1044801822, -1434026892}, new int[]{3, 21, 5, 19})), phoneNumber);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{-145362845, -398971647, 1819068645, -956913138, 1916997022, 1821658239, -845526026, 1664283503, -1758616036, -965476090, 1858227402}, new int[]{20, 15, 24, 20, 11, 21, 11, 3, 4, 20, 1})), photoData);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{1327155036,-439355836,402967224,-482789623,-791312650,-1594936452,1689228123,-2128191816}, new int[]{4,18,9,15,22,3,24,12})),sessionId);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{-241749148, 1789671510, 57528397, 1290367366}, new int[]{3, 13, 13, 21})),referralName);
                                    userLogin.put(new String(SDKMethods.decodeString( new int[]{581286660, -967294516, -1447704475, 1009236401, 515177283, 1983986862, -1631515149}, new int[]{7, 20, 10, 7, 15, 10, 10})), 1);
                                    jsonAry.put(userLogin);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A fresh 25-character key is made for each request, and the array
                                // text is XOR-encoded with it into Base64. The key travels
                                // alongside as the second parameter.
                                String encryptKey = SDKMethods.generateRandomString(25);
                                String encryptedText = SDKMethods.encryptXorBase64(jsonAry.toString(), encryptKey);
                                // Names and values are matched by position: the first name carries
                                // the encoded body and the second carries the key.
                                String[] paramsString = {new String(SDKMethods.decodeString( new int[]{1689856848, -952366692, 29310363, -1443205673}, new int[]{3, 20, 18, 5})), new String(SDKMethods.decodeString( new int[]{232142327}, new int[]{7}))};
                                String[] paramsData = {encryptedText, encryptKey};
                                // Assigned again because the static field is shared and can point
                                // at another activity by the time the button is tapped.
                                Connect.activityContext = RegisterActivity.this;
                                // Connect shows the progress and makes the call. Its reply arrives
                                // at RegisterReplyHandler.onResponse.
                                Connect.postWithProgress(new RegisterReplyHandler(RegisterActivity.this), hostUrl, paramsString, paramsData
                                );
                            }
                        }
                    }
                }
            }
        });

        // The footer tag inside the included view5 layout shows a decoded label followed by the
        // current year.
        View tagPart = findViewById(R.id.view5);
        TextView ownGameText=tagPart.findViewById(R.id.drataTec_tag);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ownGameText.setText(new String(SDKMethods.decodeString( new int[]{-16036655, -11331992, -1654445951, -2140102736, -1082690748, -96882468, -96444925, -2065400201, 1844845664, -36934299, -1292136166, 1605298154, -413071308, 425171320, -1665638263, -1626583781, -1841885404, -1727767058, -1702137394, -234331952}, new int[]{18, 17, 2, 9, 12, 1, 17, 12, 12, 8, 23, 9, 6, 7, 9, 14, 16, 19, 14, 20})) + year);

    }

    // UI interaction class implementing AsyncResponse callback
    private static class RegisterReplyHandler implements AsyncResponse {
        /**
         * The class is static, so it keeps no hidden outer instance. This field is its only link
         * to the screen's views and referral id.
         */
        public final RegisterActivity activity;

        public RegisterReplyHandler(RegisterActivity activity) {
            this.activity = activity;
        }

        /**
         * A reply comes in one of two shapes. A one-element array is a plain failure message. A
         * longer array holds an encoded body at index 0 and its key at index 1. The decoded array
         * starts with a status code: 0 means failure, 1 means success, and any other code changes
         * nothing on screen.
         */
        @Override
        public void onResponse( JSONArray responseArray) throws JSONException {
            // The failure text goes to the listener unchanged. A toast with the usernameExist text
            // appears only when the text equals one specific decoded value.
            if (responseArray.length() == 1) {
                String registerData = responseArray.getString(0);
                if(SDKMethods.getInstance().loginListener!=null) {
                    SDKMethods.getInstance().loginListener.isRegisterFailed(registerData);
                }
                if (responseArray.get(0).equals(new String(SDKMethods.decodeString( new int[]{513170443, -142542454, -1503436981}, new int[]{12, 20, 16})))) {
                    Toast.makeText(activity, activity.getString(R.string.usernameExist), Toast.LENGTH_SHORT).show();
                }
            } else {
                String encKey = responseArray.getString(1);
                String rawBody = responseArray.getString(0);
                String decryptedText;
                SDKMethods.getInstance();
                // Decodes with the key sent in the same reply, the reverse of how the request was
                // encoded.
                decryptedText = SDKMethods.decryptXorBase64(rawBody, encKey);

                JSONArray newJsonAry = new JSONArray(decryptedText);
                // getInt throws JSONException if index 0 is not a number, and onResponse passes
                // that on to its caller.
                final int responseCode = newJsonAry.getInt(0);

                if (responseCode == 0) {
                    String registerData = newJsonAry.getString(1);
                    if(SDKMethods.getInstance().loginListener!=null) {
                        SDKMethods.getInstance().loginListener.isRegisterFailed(registerData);
                    }
                    // If there is a third element, it is shown directly as the message. Otherwise
                    // getMessage turns the value at index 1 into text.
                    if(newJsonAry.length()>2){
                        registerData=newJsonAry.getString(2);
                        Toast.makeText(activity, registerData, Toast.LENGTH_LONG).show();
                    }else{
                        registerData=SDKMethods.getInstance().getMessage(registerData);
                        Toast.makeText(activity, registerData, Toast.LENGTH_LONG).show();
                    }

                } else if (responseCode == 1) {
                    // The profile array must hold at least three elements at indexes 0 to 2.
                    // getString throws if fewer are present, and that happens before the listener
                    // is told of success.
                    JSONArray dataProfileAry=newJsonAry.getJSONArray(1);
                    String usernameProfile = dataProfileAry.getString(0);
                    String fullnameProfile = dataProfileAry.getString(1);
                    String avatarProfile = dataProfileAry.getString(2);
                    if(SDKMethods.getInstance().loginListener!=null) {
                        SDKMethods.getInstance().loginListener.isRegisterSuccess(dataProfileAry);
                    }
                    Intent returnIntent = new Intent();
                    // The result carries the referral id from the last register tap back to the
                    // activity that started this one for a result.
                    returnIntent.putExtra(new String(SDKMethods.decodeString( new int[]{-1969176709, 513888491, -328797623, 1724302345, -1586942715, -1665457413, -84227545}, new int[]{15, 17, 3, 5, 10, 7, 11})), activity.referralId);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    // The swap happens only from the normal form state, so a repeated success
                    // reply does not flip the views back. The activity is not finished here.
                    if (activity.scrollView.getVisibility() == View.VISIBLE && activity.loadingLayout.getVisibility() == View.GONE) {
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.scrollView.setVisibility(View.GONE);
                    }
                    Toast.makeText(activity, activity.getString(R.string.register_success), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
