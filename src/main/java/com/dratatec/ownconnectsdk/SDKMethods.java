/*
 * Holds the SDK's shared state and its server calls. A lazily created singleton keeps the context,
 * SharedPreferences, a DBHelper, the listeners, and a map from server codes to localized messages.
 * Each request packs its fields into a one-object JSON array, encrypts it with a fresh
 * 25-character key, and passes ciphertext and key to Connect.postAsync. Each reply is a
 * one-element plain-text error or an [encrypted, key] pair; once decrypted, status 0 at index 0
 * goes to failure callbacks and status 1 to success callbacks.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKMethods {
    /**
     * Created on the first getInstance call from the static context; every callback reaches the
     * listeners only through it.
     */
    public static SDKMethods instance;
    /**
     * Replaced on each construction, and null when the constructor got a null context.
     */
    public static SharedPreferences prefs;
    /**
     * Player id from the last login reply, -1 until then; login compares it with the next player
     * id to decide whether to reset the local database.
     */
    public static int savedUserId = -1;
    /**
     * Static, so the constructor's this.context assignment updates it for every instance and for
     * getInstance.
     */
    public static Context context;
    /**
     * Set on a successful login from the value stored in prefs.
     */
    public static String sessionToken = new String(decodeString(new int[0], new int[0]));

    /**
     * The callbacks read the listeners through getInstance, so they must be set on the singleton,
     * not on another instance.
     */
    public LoginAndRegisterListener loginListener;
    public IAPListener iapListener;
    public UserCodeListener userCodeListener;

    /**
     * Filled by the constructor; getMessage falls back to a zero-length string for keys that are
     * absent.
     */
    public Map<String, String> messages = new HashMap<>();

    public DBHelper dbHelper;

    static {
        decodeString(new int[0], new int[0]);
    }

    /**
     * The map keys are the codes the server sends, looked up by getMessage when a login or
     * user-code check fails.
     */
    public SDKMethods(Context context) {
        // Writes the static field, so constructing any instance changes the context that every
        // callback and Toast uses.
        this.context = context;
        Connect.activityContext = context;
        // Without a context no preferences, database helper or messages are set up, so getMessage
        // returns the fallback for every key.
        if (context != null) {
            // MODE_PRIVATE limits the preferences file to this app.
            prefs = context.getSharedPreferences(new String(decodeString(new int[]{-1175493536, 498522656, -563096041,
                    -714413165, 46839289, -1726800825, 1079613890, 1553307564, -1293122835, 924529132},
                    new int[]{23, 6, 4, 3, 17, 22, 2, 22, 23, 11})), Context.MODE_PRIVATE);

            dbHelper = new DBHelper(context);

            // Eight keys share one prefix with suffixes 1 to 8, all mapped to the same general
            // error text; e.g. i = 3 produces the prefix followed by "3".
            for (int i = 1; i <= 8; i++) {
                messages.put(new String(decodeString(new int[]{1436016070}, new int[]{18})) + i, context.getString(R.string.sdk_error_general));
            }

            // Each remaining key maps to its own string resource; a duplicate key would replace
            // the earlier text, because HashMap.put overwrites.
            messages.put(new String(decodeString(new int[]{-1298490517, -1083013222, 1709378766, 1333647567, 181670282},
                    new int[]{23, 16, 24, 1, 3})), context.getString(R.string.sdk_error_server));
            messages.put(new String(decodeString(new int[]{-1072589306, -1135643983, 1805215146, -1934364174, 840915868},
                    new int[]{10, 8, 8, 15, 24})), context.getString(R.string.sdk_error_connection));
            messages.put(new String(decodeString(new int[]{374689943, -476649241, 991321410, 904967147, 1545200830},
                    new int[]{20, 19, 12, 7, 15})), context.getString(R.string.sdk_error_data));

            messages.put(new String(decodeString(new int[]{892783311, 1768314635, -304325707, -1315399238},
                    new int[]{9, 24, 21, 15})), context.getString(R.string.sdk_error_account));
            messages.put(new String(decodeString(new int[]{-183868113, -1103848581, 1079750098, 1905700084},
                    new int[]{8, 15, 5, 19})), context.getString(R.string.sdk_error_password));
            messages.put(new String(decodeString(new int[]{528459353, 379069139, 215502044, 1812565222},
                    new int[]{4, 20, 1, 6})), context.getString(R.string.sdk_error_banned));
            messages.put(new String(decodeString(new int[]{-1787861551, 416473065, -754230367, -858683168},
                    new int[]{8, 17, 6, 18})), context.getString(R.string.sdk_error_not_activated));
            messages.put(new String(decodeString(new int[]{1306891886, 469160615, 1676819316, 2119355719},
                    new int[]{10, 9, 3, 6})), context.getString(R.string.sdk_error_session));
            messages.put(new String(decodeString(new int[]{321737791, 567042698, 14726844, -899534512},
                    new int[]{19, 13, 17, 8})), context.getString(R.string.sdk_error_request));
            messages.put(new String(decodeString(new int[]{-1383798317, -864619229, -1742621068, 1284196553, 77820207,
                    1784833178, 850705353, 1640559697, 1078434629, 1136013478, 1194482607, -1996565081, -1823007977},
                    new int[]{21, 12, 4, 11, 11, 16, 23, 18, 3, 7, 20, 2, 6})), context.getString(R.string.sdk_error_user_code));
            messages.put(new String(decodeString(new int[]{-1975751530, 1216462349, -1153494737, -2143826832,
                    1422734027, -2040348244, -1319517207, 1703510955, 964602427, 1147713547, -451312520, -1967533038,
                    1768266352, -1920456738}, new int[]{8, 10, 19, 15, 17, 20, 23, 24, 23, 16, 10, 15, 6, 21})),
                    context.getString(R.string.sdk_error_purchase));
            messages.put(new String(decodeString(new int[]{431275513, 1107355822, 1622500751}, new int[]{18, 9, 2})),
                    context.getString(R.string.sdk_error_name));
            messages.put(new String(decodeString(new int[]{-474865034, -639594040, 797915610}, new int[]{19, 2, 7})),
                    context.getString(R.string.sdk_error_update));
        } else {
            // Clears preferences left from an earlier instance, since prefs is static and shared.
            prefs = null;
        }
    }

    /**
     * Static accessor the login callback uses to reach the database helper; it returns null when
     * the instance was built without a context.
     */
    public static DBHelper getDbHelper(SDKMethods methods) {
        return methods.dbHelper;
    }

    // Each character is the low byte of the value shifted right by its paired amount.
    public static String decodeString(int[] values, int[] shifts) {
        // values and shifts must have equal length: a shorter shifts array throws
        // ArrayIndexOutOfBoundsException, and empty arrays give a zero-length string that several
        // methods use as a default.
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // >>> shifts in zeros and the byte cast keeps only the low eight bits; e.g. 0x4100 >>>
            // 8 is 0x41, which becomes 'A'.
            bytes[i] = (byte) (values[i] >>> shifts[i]);
        }
        // Uses the platform default charset, so byte values above 127 depend on the device.
        return new String(bytes);
    }

    /**
     * If the static context is still null at the first call, the instance is built without prefs,
     * database helper or messages and is kept that way.
     */
    public static SDKMethods getInstance() {
        System.out.println("PRINT tes123");
        if (instance == null) {
            instance = new SDKMethods(context);
        }

        return instance;
    }

    // Builds a string of distinct characters taken from the 44 characters starting at '0'.
    public static String generateRandomString(int stringLength) {
        // stringLength must be at most 44, because a draw is discarded when its character is
        // already present, so a longer request can never finish; zero or negative gives a
        // zero-length string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        int i = 0;

        while (i < stringLength) {
            // nextInt(44) yields 0 to 43, so characters run from '0' (48) to '[' (91).
            char c = (char) (random.nextInt(44) + '0');
            // Rejected draws do not advance i, so the result has exactly stringLength distinct
            // characters.
            if (sb.indexOf(Character.toString(c)) > -1) {
                continue;
            }
            sb.append(c);
            i++;
        }

        return sb.toString();
    }

    public LoginAndRegisterListener getLoginListener() {
        return loginListener;
    }

    /**
     * Returns the localized text for a server code, or a zero-length string when the code is
     * unknown or the map was never filled.
     */
    public String getMessage(String SID){
        if (messages.containsKey(SID)) {
            return messages.get(SID);
        } else {
            return new String(decodeString(new int[0], new int[0]));
        }
    }

    // XOR ENCRYPTED METHODS

    public static String decryptXorBase64(String base64, String keyString) {
        if (base64 == null || keyString == null) {
            return null;
        }

        int keyLength = 0;
        try {
            String result = new String(Base64.decode(base64, Base64.NO_WRAP));

            char[] key = keyString.toCharArray();
            char[] input = result.toCharArray();
            int inputLength = input.length;
            keyLength = key.length;
            char[] output = new char[inputLength];

            for (int i = 0; i < inputLength; i++) {
                // The key repeats; with a 25-character key, position 30 uses key[5].
                output[i] = (char) (input[i] ^ key[i % keyLength]);
            }

            result = new String(output);

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses encryptPayload in the opposite order: Base64-decode, XOR with the repeating key,
     * then Base64-decode the XOR result again.
     */
    public static String decryptXorDoubleBase64(String base64, String key) {
        if (base64 == null || key == null) {
            return null;
        }

        String result = null;

        try {
            String input = new String(Base64.decode(base64, Base64.NO_WRAP));

            char[] keyArray = key.toCharArray();
            char[] inputArray = input.toCharArray();
            int inputLength = inputArray.length;
            int keyLength = keyArray.length;
            char[] outputArray = new char[inputLength];

            for (int i = 0; i < inputLength; i++) {
                outputArray[i] = (char) (inputArray[i] ^ keyArray[i % keyLength]);
            }

            input = new String(outputArray);
            // The second decode expects the XOR output to be Base64 text; when it is not, the
            // catch below returns null.
            result = new String(Base64.decode(input, Base64.NO_WRAP));

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * XORs each char with the repeating key, then encodes the result with the default charset and
     * Base64 without line breaks; decryptXorBase64 with the same key reverses it. Null arguments
     * give null.
     */
    public static String encryptXorBase64(String str, String key) {
        if (str == null || key == null) {
            return null;
        }

        String result = null;

        try {
            char[] keyArray = key.toCharArray();
            char[] inputArray = str.toCharArray();
            int inputLength = inputArray.length;
            int keyLength = keyArray.length;
            char[] outputArray = new char[inputLength];

            for (int i = 0; i < inputLength; i++) {
                outputArray[i] = (char) (inputArray[i] ^ keyArray[i % keyLength]);
            }

            // For ASCII input and keys from generateRandomString (codes 48 to 91), each XOR result
            // stays below 128, so this step keeps one byte per char.
            byte[] bytes = new String(outputArray).getBytes();
            result = new String(Base64.encodeToString(bytes, Base64.NO_WRAP));

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Applies three steps: Base64 of the input bytes in a named charset, XOR of that Base64 text
     * with the repeating key, then Base64 of the XOR bytes. decryptXorDoubleBase64 undoes the
     * steps in reverse. Base64 text and generated keys are both below 128, so the XOR output stays
     * seven-bit. Unlike the other helpers it has no catch around the XOR loop, so an empty key
     * throws ArithmeticException to the caller.
     */
    public static String encryptPayload(String str, String key) {
        if (str == null || key == null) {
            return null;
        }

        String input = new String(str);

        byte[] bytes = new byte[0];
        try {
            bytes = input.getBytes(new String(decodeString(new int[]{-1125470967, -1441108941, -543075954,
                    -1958440369, -1267691534}, new int[]{13, 23, 6, 22, 17})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        input = Base64.encodeToString(bytes, Base64.NO_WRAP);

        char[] keyArray = key.toCharArray();
        char[] inputArray = input.toCharArray();
        int inputLength = inputArray.length;
        int keyLength = keyArray.length;
        char[] outputArray = new char[inputLength];

        for (int i = 0; i < inputLength; i++) {
            outputArray[i] = (char) (inputArray[i] ^ keyArray[i % keyLength]);
        }

        input = new String(outputArray);

        bytes = new byte[0];
        try {
            bytes = input.getBytes(new String(decodeString(new int[]{-1125470967, -1441108941, -543075954,
                    -1958440369, -1267691534}, new int[]{13, 23, 6, 22, 17})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        input = Base64.encodeToString(bytes, Base64.NO_WRAP);

        return input;
    }

    /**
     * Requests a user code for targetType. The reply goes to userCodeListener through
     * getUserCodeSuccess or isGetUserCodeFailed, and each call is skipped when no listener is set.
     */
    public void getUserCode(String targetType) {
        String url = "https://api.example/Forum/SDK2/" + new String(decodeString(new int[]{377413500, -1570389201,
                1364502993, -1011142998, 1993110386, -1691524629, 1774950014, -789658015, 1131278386, 2139943717,
                375066113, -87317499, -1967626374, 1751987464, 1660310978},
                new int[]{20, 16, 2, 1, 8, 19, 11, 22, 13, 3, 20, 14, 15, 24, 2}));

        JSONArray jsonArray = new JSONArray();
        JSONObject postData = new JSONObject();
        try {
            postData.put(new String(decodeString(new int[]{-1889135739, 267763961, 758790342, -1301558430,
                    -934501786, 1239769640}, new int[]{12, 10, 21, 16, 13, 18})), targetType);
            jsonArray.put(postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new key is made for each request and travels beside the ciphertext as the second query
        // value, matching the order of queryKeys.
        String key = generateRandomString(25);
        String encrypted = encryptXorBase64(jsonArray.toString(), key);

        String[] queryKeys = new String[]{new String(decodeString(new int[]{813911386, 485585895, 1985207266,
                -1955677049}, new int[]{5, 22, 6, 16})), new String(decodeString(new int[]{359490203}, new int[]{13}))};
        String[] queryValues = new String[]{encrypted, key};

        Connect.postAsync(new AsyncResponse() {
            @Override
            public void onResponse(JSONArray output) throws JSONException {
                // A one-element reply carries a plain-text message instead of the encrypted pair.
                if(output.length() == 1){

                    String msg = output.getString(0);

                    if (getInstance().userCodeListener != null) {
                        getInstance().userCodeListener.isGetUserCodeFailed(msg);
                    }

                } else {
                    String encoderKey = output.getString(1);
                    String encryptedData = output.getString(0);
                    // The decrypted text must parse as a JSON array whose index 0 is an int
                    // status, or JSONException is thrown.
                    JSONArray jsonOutput = new JSONArray(decryptXorBase64(encryptedData, encoderKey));

                    int status = jsonOutput.getInt(0);

                    // Statuses other than 0 and 1 end without a callback.
                    if (status == 0) {

                        String message = jsonOutput.getString(1);


                        if (getInstance().userCodeListener != null) {
                            getInstance().userCodeListener.isGetUserCodeFailed(message);
                        }

                    } else if (status == 1) {
                        String userCode = jsonOutput.getString(1);

                        if (getInstance().userCodeListener != null) {
                            getInstance().userCodeListener.getUserCodeSuccess(userCode);

                        }

                    }
                }
            }
        }, url, queryKeys, queryValues);

     }

    /**
     * Handles the request and reply the same way as getUserCode, but adds userId to the posted
     * object and uses a different endpoint path.
     */
    public void getUserCodeById(String targetType, int userId) {
        String url = "https://api.example/Forum/SDK2/" + new String(decodeString(new int[]{1032968664, 1093854794,
                -821126234, -1420678422, 1194855536, -843188844, -1931122903, 779502583, 1375254268, 6703809,
                1952462419, -1246566973, 234977881, 1381643851, 1437712558},
                new int[]{6, 15, 13, 7, 20, 2, 17, 8, 4, 12, 4, 5, 21, 14, 10}));

        JSONArray jsonArray = new JSONArray();
        JSONObject postData = new JSONObject();
        try {
            postData.put(new String(decodeString(new int[]{-108612070, 945796517, 2128248108, 931302765, -713018694,
                    -836870585}, new int[]{4, 23, 14, 5, 7, 14})), targetType);
            postData.put(new String(decodeString(new int[]{-1256089964, 1692934381, -1685758634, 1071441743, 44413604,
                    -409683666}, new int[]{4, 24, 2, 9, 7, 7})), userId);
            jsonArray.put(postData);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Encrypted with the single-XOR helper, so the server side must reverse one Base64 layer,
        // as for getUserCode.
        String key = generateRandomString(25);
        String encrypted = encryptXorBase64(jsonArray.toString(), key);

        String[] queryKeys = new String[]{new String(decodeString(new int[]{651057806, -1038289815, -1447212925,
                1499819735}, new int[]{6, 14, 18, 8})), new String(decodeString(new int[]{-1017946497}, new int[]{11}))};
        String[] queryValues = new String[]{encrypted, key};

        Connect.postAsync(new AsyncResponse() {
            @Override
            public void onResponse(JSONArray output) throws JSONException {
                if(output.length() == 1){

                    String msg = output.getString(0);

                    if (getInstance().userCodeListener != null) {
                        getInstance().userCodeListener.isGetUserCodeFailed(msg);
                    }

                } else {
                    String encoderKey = output.getString(1);
                    String encryptedData = output.getString(0);
                    JSONArray jsonOutput = new JSONArray(decryptXorBase64(encryptedData, encoderKey));

                    int status = jsonOutput.getInt(0);

                    if (status == 0) {

                        String message = jsonOutput.getString(1);


                        if (getInstance().userCodeListener != null) {
                            getInstance().userCodeListener.isGetUserCodeFailed(message);
                        }

                    } else if (status == 1) {
                        String userCode = jsonOutput.getString(1);

                        if (getInstance().userCodeListener != null) {
                            getInstance().userCodeListener.getUserCodeSuccess(userCode);
                        }
                    }
                }
            }
        }, url, queryKeys, queryValues);

    }

    /**
     * Follows one of three paths. With both stored credential strings in prefs, it logs in again
     * with them. Otherwise a non-empty userCode is first checked with the server. Otherwise
     * LoginActivity opens directly, or isLoginFailed is reported when there is no context.
     */
    public void login(String username, String password, String userCode, boolean directLogin){

        System.out.println("PRINT LOGIN USERCODE "+userCode);

        // Both stored strings must be non-null; when prefs is null the user-code path runs
        // instead.
        if (prefs != null && prefs.getString(new String(decodeString(new int[]{1327617974, 1784913295, -1933653314,
                -1141865578, -1941775250, -1809367869, 1370338622, 426975426},
                new int[]{10, 11, 21, 3, 9, 1, 10, 22})),null)!=null
                && prefs.getString(new String(decodeString(new int[]{467229702, 1321457247, -353946348, -1554194686,
                -1407782976, 1100061675, -1907882434, 1693367961},
                new int[]{6, 17, 12, 14, 9, 6, 21, 24})),null)!=null) {

            // The stored password is masked so it never reaches the log.
            System.out.println("PRINT SP "+prefs.getString("username",null)+" , "
                    +(prefs.getString("password",null) == null ? null : "***")+" , "+prefs.getInt("loginFrom",-1));


            String url = "https://api.example/Forum/SDK2/" + new String(decodeString(new int[]{182139492,
                    -1213773201, -2074030147, 160560548, -628527475, 1120633963, -588531103, 2059603647, -832427213,
                    2095818613, 886683339, -2132423075, -804221435, 932290603, 1884233572},
                    new int[]{14, 23, 9, 2, 8, 14, 7, 11, 16, 17, 4, 13, 5, 10, 24}));

            JSONArray jsonArray = new JSONArray();
            JSONObject postData = new JSONObject();

            // -1 is sent when prefs holds no stored login source; the value is copied to
            // finalLoginFrom so the callback can write it back after success.
            int loginFrom = -1;

            if (prefs != null && prefs.contains(new String(decodeString(new int[]{483771237, -1250782344, 1507198172,
                    -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622},
                    new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15}))))
                loginFrom = prefs.getInt(new String(decodeString(new int[]{483771237, -1250782344, 1507198172,
                        -643518673, 232077994, -2037569330, -1022070267, 295726947, -2085188622},
                        new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15})),-1);

            try {
                postData.put(new String(decodeString(new int[]{483771237, -1250782344, 1507198172, -643518673,
                        232077994, -2037569330, -1022070267, 295726947, -2085188622},
                        new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15})),loginFrom);
                // The request carries the stored credentials together with the username and
                // userCode arguments; the password argument is used only in the LoginActivity
                // extras.
                postData.put(new String(decodeString(new int[]{1327617974, 1784913295, -1933653314, -1141865578,
                        -1941775250, -1809367869, 1370338622, 426975426}, new int[]{10, 11, 21, 3, 9, 1, 10, 22})),
                        prefs.getString(new String(decodeString(new int[]{1327617974, 1784913295, -1933653314,
                        -1141865578, -1941775250, -1809367869, 1370338622, 426975426},
                        new int[]{10, 11, 21, 3, 9, 1, 10, 22})),null));
                postData.put(new String(decodeString(new int[]{467229702, 1321457247, -353946348, -1554194686,
                        -1407782976, 1100061675, -1907882434, 1693367961}, new int[]{6, 17, 12, 14, 9, 6, 21, 24})),
                        prefs.getString(new String(decodeString(new int[]{467229702, 1321457247, -353946348,
                        -1554194686, -1407782976, 1100061675, -1907882434, 1693367961},
                        new int[]{6, 17, 12, 14, 9, 6, 21, 24})),null));
                postData.put(new String(decodeString(new int[]{-1889135739, 267763961, 758790342, -1301558430,
                        -934501786, 1239769640}, new int[]{12, 10, 21, 16, 13, 18})),username);
                postData.put(new String(decodeString(new int[]{-637372936, -1177366941, 1663921794, -712221541,
                        578044680, 1874108551, 2509880, 1920501333}, new int[]{8, 23, 19, 6, 8, 24, 12, 4})),userCode);
                // The constant 1 is sent under the same key as in the user-code check request.
                postData.put(new String(decodeString(new int[]{496400518, -285109198, -826823790, 482491536,
                        -481358725, -137762770, -429362718}, new int[]{22, 10, 3, 22, 19, 13, 13})),1);

                jsonArray.put(postData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String key = generateRandomString(25);
            String encrypted = encryptXorBase64(jsonArray.toString(), key);

            String[] queryKeys = new String[]{new String(decodeString(new int[]{813911386, 485585895,
                    1985207266, -1955677049}, new int[]{5, 22, 6, 16})),
                    new String(decodeString(new int[]{359490203}, new int[]{13}))};
            String[] queryValues = new String[]{encrypted, key};

            // Copied into an effectively final local because loginFrom is reassigned above and the
            // anonymous callback must capture a fixed value.
            int finalLoginFrom = loginFrom;
            Connect.postAsync(new AsyncResponse() {
                @Override
                public void onResponse(JSONArray output) throws JSONException {
                    // A plain-text error goes only to isLoginFailed, with no Toast and no
                    // activity.
                    if(output.length() == 1){

                        String msg = output.getString(0);

                        if (getInstance().getLoginListener() != null) {
                            getInstance().getLoginListener().isLoginFailed(msg);
                        }
                    } else {
                        String encoderKey = output.getString(1);
                        String encryptedData = output.getString(0);
                        JSONArray jsonOutput = new JSONArray(decryptXorBase64(encryptedData, encoderKey));

                        int status = jsonOutput.getInt(0);

                        // On failure the listener gets the raw code, while the Toast shows the
                        // server's own text at index 2 when present, or otherwise the mapped text
                        // from getMessage.
                        if (status == 0) {

                            String message = jsonOutput.getString(1);
                            String messageStr;

                            if (getInstance().getLoginListener() != null) {
                                getInstance().getLoginListener().isLoginFailed(message);
                            }

                            if (jsonOutput.length() > 2) {
                                messageStr = jsonOutput.getString(2);
                                Toast.makeText(context,messageStr,Toast.LENGTH_SHORT).show();
                            } else {
                                messageStr = getInstance().getMessage(message);
                                Toast.makeText(context,messageStr,Toast.LENGTH_SHORT).show();
                            }

                            // Passes the caller's username, password and userCode to
                            // LoginActivity.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra(new String(decodeString(new int[]{1098366112, 1779894906, 1238081360,
                                    77709828, -191470297, -210097350, -890557919},
                                    new int[]{24, 21, 24, 4, 17, 11, 13})), username);
                            intent.putExtra(new String(decodeString(new int[]{1352341311, 1678385541, 1320906417,
                                    1738883142}, new int[]{14, 2, 8, 24})), password);
                            intent.putExtra(new String(decodeString(new int[]{982787101, -103955685, -1923723025,
                                    -1338454811, 1309729864, -831064363, 1792608276, -946449900},
                                    new int[]{23, 18, 12, 1, 14, 12, 14, 12})), userCode);

                            context.startActivity(intent);
                        } else if (status == 1) {
                            // data must be a JSON array: index 0 is the user id, index 1 the
                            // player id, index 4 an int, and index 5, when present, either one of
                            // two status codes or the user code.
                            JSONArray data = jsonOutput.getJSONArray(1);

                            // Either of two codes at index 5 diverts to isLoginNotActivated or
                            // isLoginBanned; with fewer than six elements this test is false and
                            // the reply counts as a success.
                            if (data.length() >= 6
                                    && (data.get(5).equals(new String(decodeString(new int[]{321842527, -1044166133,
                                    -1038805279, -1557974113}, new int[]{19, 11, 4, 20})))
                                    || data.get(5).equals(new String(decodeString(new int[]{-1289121108, -1216965970,
                                    -304462505, 279124156}, new int[]{19, 12, 21, 7})))))
                            {

                                // The int is read only so that a non-int at index 4 throws
                                // JSONException here.
                                data.getInt(4);
                                // The code at index 5 is also the key for the Toast text.
                                String timeStr = getMessage(data.getString(5));

                                if (data.get(5).equals(new String(decodeString(new int[]{321842527, -1044166133,
                                        -1038805279, -1557974113}, new int[]{19, 11, 4, 20})))) {
                                    String userPlayerID = data.getString(1);
                                    // The player id must be a decimal integer string, or
                                    // Integer.parseInt throws NumberFormatException out of the
                                    // callback.
                                    savedUserId = Integer.parseInt(userPlayerID);
                                    savedUserId = Integer.parseInt(userPlayerID);
                                    if(getInstance().getLoginListener() != null)
                                    {
                                        getInstance().getLoginListener().isLoginNotActivated(data);
                                    }
                                } else if (data.get(5).equals(new String(decodeString(new int[]{-1289121108,
                                        -1216965970, -304462505, 279124156}, new int[]{19, 12, 21, 7})))) {
                                    String userPlayerID = data.getString(1);
                                    savedUserId = Integer.parseInt(userPlayerID);
                                    savedUserId = Integer.parseInt(userPlayerID);
                                    if(getInstance().getLoginListener() != null)
                                    {
                                        getInstance().getLoginListener().isLoginBanned(data);
                                    }
                                }

                                // Both blocked outcomes show the Toast and reopen LoginActivity
                                // after the listener call.
                                Toast.makeText(context, timeStr, Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra(new String(decodeString(new int[]{1098366112, 1779894906, 1238081360,
                                        77709828, -191470297, -210097350, -890557919},
                                        new int[]{24, 21, 24, 4, 17, 11, 13})), username);
                                intent.putExtra(new String(decodeString(new int[]{1352341311, 1678385541, 1320906417,
                                        1738883142}, new int[]{14, 2, 8, 24})), password);
                                intent.putExtra(new String(decodeString(new int[]{982787101, -103955685, -1923723025,
                                        -1338454811, 1309729864, -831064363, 1792608276, -946449900},
                                        new int[]{23, 18, 12, 1, 14, 12, 14, 12})), userCode);
                                context.startActivity(intent);

                            } else {
                                String userID = data.getString(0);
                                String userPlayerID = data.getString(1);
                                // This local hides the userCode parameter, so the userCode extra
                                // below carries the value from data, or a zero-length string when
                                // data has fewer than six elements.
                                String userCode = new String(decodeString(new int[0], new int[0]));
                                if (data.length() >= 6)
                                {
                                    userCode = data.getString(5);
                                }

                                // A player id different from a positive savedUserId wipes the
                                // local database before the new session is stored; the initial -1
                                // does not trigger the wipe.
                                if (savedUserId > 0 && Integer.parseInt(userPlayerID) != savedUserId) {
                                    getDbHelper(SDKMethods.this).resetDatabase();
                                }

                                // Stores the login source that was sent, the player id and the
                                // user id, and writes two other keys back with their current
                                // values.
                                if (prefs != null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    if (editor != null) {
                                        editor.putInt(new String(decodeString(new int[]{483771237, -1250782344,
                                                1507198172, -643518673, 232077994, -2037569330, -1022070267, 295726947,
                                                -2085188622}, new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15})), finalLoginFrom);
                                        editor.putString(new String(decodeString(new int[]{-845043865, 704210003,
                                                1429386588, -509276576, -501852777, -592899640},
                                                new int[]{10, 8, 4, 5, 12, 2})), userPlayerID);
                                        editor.putString(new String(decodeString(new int[]{-407671105, 1636541601,
                                                980263876, 818775729}, new int[]{8, 24, 13, 23})), userID);
                                        editor.putString(new String(decodeString(new int[]{-303591702, -1688889542,
                                                -1188565828, -17720138, 1851653253, 383780230, 250066622, -1296137914},
                                                new int[]{1, 4, 5, 6, 24, 2, 7, 23})),
                                                prefs.getString(new String(decodeString(new int[]{-303591702,
                                                -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622,
                                                -1296137914}, new int[]{1, 4, 5, 6, 24, 2, 7, 23})),null));
                                        editor.putString(new String(decodeString(new int[]{2122433131, 1931633037,
                                                -1946280741, 1677315887, -555256413, -1172344835, -2123307999,
                                                1925741513}, new int[]{10, 8, 6, 10, 12, 8, 9, 17})),
                                                prefs.getString(new String(decodeString(new int[]{2122433131,
                                                1931633037, -1946280741, 1677315887, -555256413, -1172344835,
                                                -2123307999, 1925741513}, new int[]{10, 8, 6, 10, 12, 8, 9, 17})),null));
                                        // apply updates the in-memory preferences immediately, so
                                        // the getString below already sees these values.
                                        editor.apply();
                                    }
                                }
                                data.getInt(4);
                                savedUserId = Integer.parseInt(userPlayerID);
                                // Falls back to a zero-length string when the key is absent.
                                sessionToken = prefs.getString(new String(decodeString(new int[]{-303591702,
                                        -1688889542, -1188565828, -17720138, 1851653253, 383780230, 250066622,
                                        -1296137914}, new int[]{1, 4, 5, 6, 24, 2, 7, 23})),
                                        new String(decodeString(new int[0], new int[0])));

                                // Success is reported before the Toast and the optional
                                // LoginActivity launch.
                                if (getInstance().getLoginListener() != null) {
                                    getInstance().getLoginListener().isLoginSuccess(data);
                                }


                                String loginMsg = getInstance().getMessage(new String(decodeString(new int[]{
                                        -1392286655, -554944587, -2133937604, -1563223140, 409874829, 389613095,
                                        57004608, 1555120349, -1051823291, 716368651, -1568962755, -1259920415,
                                        548246906}, new int[]{11, 7, 17, 17, 16, 4, 16, 22, 3, 3, 4, 23, 13})));
                                Toast.makeText(context,loginMsg,Toast.LENGTH_SHORT).show();

                                // Only a direct login opens LoginActivity after success, passing a
                                // true flag and a fixed string extra along with the credentials.
                                if (directLogin) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra(new String(decodeString(new int[]{1678868503, -1413765034,
                                            1171340434, -737261308, 711805293, 1951663286, 1087787602},
                                            new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                                    intent.putExtra(new String(decodeString(new int[]{1641002504, -1508521094,
                                            -1593303843, 35246167}, new int[]{7, 20, 1, 14})), password);
                                    intent.putExtra(new String(decodeString(new int[]{773760449, -582017699,
                                            393667449, 1975293275, -1004698024, 1825525736, -1945764936, -1074937193,
                                            -2014279712, 249677244, 1841825961, 1680980608, -2045564606, -656115428,
                                            -169809453}, new int[]{21, 22, 12, 15, 10, 8, 3, 13, 9, 2, 21, 10, 11, 22, 2})),
                                            true);
                                    intent.putExtra(new String(decodeString(new int[]{-1579910205, 473920440,
                                            -465384517, 1634643551, 1131819965, -143795246, -218143509, -1919498181},
                                            new int[]{18, 8, 9, 5, 24, 6, 8, 18})), userCode);
                                    intent.putExtra(new String(decodeString(new int[]{-288464639, 820992628,
                                            -694582069, 973939192, -756889642, 1755829846, 462761066, 504978375,
                                            -1499043145, -356476861, -490871731, -421607601, -828051247, 1560321882},
                                            new int[]{13, 17, 20, 23, 9, 24, 14, 6, 15, 6, 10, 17, 21, 22})),
                                            new String(decodeString(new int[]{1411072749, -113390423, -1872829304,
                                            2078005776, -1737286345, -1174628349, -2033300174, 272026796},
                                            new int[]{8, 5, 9, 6, 22, 23, 5, 12})));
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }, url, queryKeys, queryValues);
        } else {
            System.out.println("PRINT SP KOSONG ");

            // Without stored credentials, a non-null, non-empty userCode is checked with the
            // server first.
            if(userCode != null && !userCode.equals(new String(decodeString(new int[0], new int[0])))){
                String url = "https://api.example/Forum/SDK2/" + new String(decodeString(new int[]{1361326874,
                        -1273055536, 213107086, 586881951, 1800770525, -1722475633, 121036755, -1213419911, 166249363,
                        -7185786, -1209143730, -1608967051, -281267567, 1021578845, -955647970, -909949085, 822451651},
                        new int[]{3, 1, 21, 11, 24, 18, 20, 13, 3, 1, 23, 14, 7, 1, 20, 11, 2}));

                JSONArray jsonArray = new JSONArray();
                JSONObject postData = new JSONObject();
                try {
                    postData.put(new String(decodeString(new int[]{1481548223, -1091398777, -1858801817, -1609306758,
                            848486285, -62416194}, new int[]{22, 3, 15, 5, 23, 12})), username);
                    postData.put(new String(decodeString(new int[]{-1298949207, 723558862, 490098843, 365621711,
                            -1060993053, -1128679683, -43718064, -552233544}, new int[]{3, 2, 12, 18, 9, 4, 16, 10})),
                            userCode);
                    postData.put(new String(decodeString(new int[]{496400518, -285109198, -826823790, 482491536,
                            -481358725, -137762770, -429362718}, new int[]{22, 10, 3, 22, 19, 13, 13})), 1);
                    jsonArray.put(postData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String key = generateRandomString(25);
                String encrypted = encryptXorBase64(jsonArray.toString(), key);

                String[] queryKeys = new String[]{new String(decodeString(new int[]{-212359481, -2098834382,
                        -1211331291, 1347872923}, new int[]{19, 17, 23, 12})),
                        new String(decodeString(new int[]{1158245271}, new int[]{8}))};
                String[] queryValues = new String[]{encrypted, key};

                Connect.postAsync(new AsyncResponse() {
                    @Override
                    public void onResponse(JSONArray output) throws JSONException {
                        // Plain-text errors go to isCheckUserCodeFailed, not to the login
                        // listener.
                        if (output.length() == 1) {
                            String msg = output.getString(0);

                            if (getInstance().userCodeListener != null) {
                                getInstance().userCodeListener.isCheckUserCodeFailed(msg);
                            }
                        } else {
                            String encoderKey = output.getString(1);
                            String encryptedData = output.getString(0);
                            JSONArray jsonOutput = new JSONArray(decryptXorBase64(encryptedData, encoderKey));

                            System.out.println("PRINT checkUserCode " + jsonOutput.toString());

                            int status = jsonOutput.getInt(0);

                            // On failure the Toast shows the mapped text, while the listener
                            // receives the raw code.
                            if (status == 0) {

                                String message = jsonOutput.getString(1);
                                String userMessage = getInstance().getMessage(message);

                                Toast.makeText(context, userMessage, Toast.LENGTH_SHORT).show();

                                if (getInstance().userCodeListener != null) {
                                    getInstance().userCodeListener.isCheckUserCodeFailed(message);
                                }

                            } else if (status == 1) {
                                String message = jsonOutput.getString(1);

                                // With a context, two reply codes open LoginActivity with the
                                // boolean extra set to true or false, and any other code does
                                // nothing; without a context, isLoginFailed receives a fixed
                                // message.
                                if (context != null) {
                                    if (message.equals(new String(decodeString(new int[]{1663579903, 854250280,
                                            1969578832, 268900763}, new int[]{19, 17, 8, 7})))) {

                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra(new String(decodeString(new int[]{1678868503, -1413765034,
                                                1171340434, -737261308, 711805293, 1951663286, 1087787602},
                                                new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                                        intent.putExtra(new String(decodeString(new int[]{1724755329, -1048175907,
                                                785648861, 753594563}, new int[]{20, 12, 1, 21})), password);
                                        intent.putExtra(new String(decodeString(new int[]{788016007, -2043759978,
                                                -1506273559, -1144725905, 467753031, -1483358751, -596740296,
                                                -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414,
                                                619588726, 977324316},
                                                new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23})), true);
                                        intent.putExtra(new String(decodeString(new int[]{-1298949207, 723558862,
                                                490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544},
                                                new int[]{3, 2, 12, 18, 9, 4, 16, 10})), userCode);
                                        context.startActivity(intent);

                                    } else if (message.equals(new String(decodeString(new int[]{-2081639854,
                                            -1554448938, 394748686, 662521449}, new int[]{13, 2, 8, 1})))) {

                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra(new String(decodeString(new int[]{1678868503, -1413765034,
                                                1171340434, -737261308, 711805293, 1951663286, 1087787602},
                                                new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                                        intent.putExtra(new String(decodeString(new int[]{1724755329, -1048175907,
                                                785648861, 753594563}, new int[]{20, 12, 1, 21})), password);
                                        intent.putExtra(new String(decodeString(new int[]{788016007, -2043759978,
                                                -1506273559, -1144725905, 467753031, -1483358751, -596740296,
                                                -1916242519, 788308478, 1869559204, -736661813, 2015074112, -135345414,
                                                619588726, 977324316},
                                                new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23})), false);
                                        intent.putExtra(new String(decodeString(new int[]{-1298949207, 723558862,
                                                490098843, 365621711, -1060993053, -1128679683, -43718064, -552233544},
                                                new int[]{3, 2, 12, 18, 9, 4, 16, 10})), userCode);
                                        context.startActivity(intent);

                                    }
                                } else {
                                    String msg = new String(decodeString(new int[]{-266941592, -1647399454,
                                            -1350737210, -778926519}, new int[]{9, 2, 1, 19}));
                                    if (getInstance().loginListener != null) {
                                        getInstance().loginListener.isLoginFailed(msg);
                                    }
                                }
                            }
                        }
                    }
                }, url, queryKeys, queryValues);
            } else {
                // With no stored credentials and no user code, LoginActivity opens with the false
                // flag when a context exists.
                if (context != null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra(new String(decodeString(new int[]{1678868503, -1413765034, 1171340434, -737261308,
                            711805293, 1951663286, 1087787602}, new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                    intent.putExtra(new String(decodeString(new int[]{1724755329, -1048175907, 785648861, 753594563},
                            new int[]{20, 12, 1, 21})), password);
                    intent.putExtra(new String(decodeString(new int[]{788016007, -2043759978, -1506273559,
                            -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204,
                            -736661813, 2015074112, -135345414, 619588726, 977324316},
                            new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23})), false);
                    intent.putExtra(new String(decodeString(new int[]{-1298949207, 723558862, 490098843, 365621711,
                            -1060993053, -1128679683, -43718064, -552233544}, new int[]{3, 2, 12, 18, 9, 4, 16, 10})),
                            userCode);
                    context.startActivity(intent);
                 } else {
                    String msg = new String(decodeString(new int[]{-266941592, -1647399454, -1350737210, -778926519},
                            new int[]{9, 2, 1, 19}));
                    if (getInstance().getLoginListener() != null) {
                        getInstance().getLoginListener().isLoginFailed(msg);
                    }
                }

            }
        }
    }

    /**
     * Posts a purchase record (user code, product, currency type and amount, receipt, signature,
     * and two order fields) encrypted with encryptPayload. The reply is decrypted with
     * decryptXorBase64 and reported through iapListener, which is called without a null check and
     * so must be set before the reply arrives.
     */
    public void sendIAP(String orderAPI, String orderGateaway, String userCode, String productCode,
                        String currencyType, int currencyAmount, String receipt, String signature)
    {
        String url = "https://api.example/Forum/SDK2/" + new String(decodeString(new int[]{1282634746, -324104702,
                -766256231, 1009459269, 518601392, 518209796, 155847434, -1952240087, 802661253, -2004662385,
                1046218179}, new int[]{8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14}));

        JSONArray jsonArray = new JSONArray();
        JSONObject postData = new JSONObject();
        try {
            postData.put(new String(decodeString(new int[]{-1889135739, 267763961, 758790342, -1301558430,
                    -934501786, 1239769640}, new int[]{12, 10, 21, 16, 13, 18})), userCode);

            postData.put(new String(decodeString(new int[]{887290034, 1265188361, -1349969562, -662908153,
                    -1797598902, -1648877744}, new int[]{23, 19, 6, 9, 9, 15})), productCode);

            postData.put(new String(decodeString(new int[]{1709913277, -18291222, 147456015, -1780620069},
                    new int[]{7, 17, 17, 1})), currencyType);

            // currencyAmount goes in as a JSON number; the other fields go in as strings.
            postData.put(new String(decodeString(new int[]{-282688197, -190740841, -1791425963, 179558304,
                    -351657985}, new int[]{12, 10, 15, 15, 19})), currencyAmount);

            postData.put(new String(decodeString(new int[]{70378892, -48879147, -963058236, -1755004188, -1289014183,
                    923239854, 1956038618, -1470596852}, new int[]{2, 2, 9, 1, 19, 23, 9, 8})), receipt);

            postData.put(new String(decodeString(new int[]{-1305217627, 629897708, 1500176128, -1311119406,
                    -709782487, -1494549716, 1675417771, 1995790040, 910398706, 489227053},
                    new int[]{15, 11, 9, 14, 18, 3, 24, 20, 20, 3})), signature);

            postData.put(new String(decodeString(new int[]{925669665, -1016720963, -805878493, 1448989450},
                    new int[]{13, 12, 12, 3})), orderAPI);

            postData.put(new String(decodeString(new int[]{-1386099712, -526860892, 217274481, 596276082, -856850749,
                    795296111, -1423030443, 1918243399, -1248571130}, new int[]{10, 2, 21, 3, 1, 12, 4, 24, 18})),
                    orderGateaway);


            jsonArray.put(postData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = generateRandomString(25);
        // This request uses encryptPayload rather than encryptXorBase64, while the reply below
        // still goes through single decryption.
        String encrypted = encryptPayload(jsonArray.toString(), key);

        String[] queryKeys = new String[]{new String(decodeString(new int[]{813911386, 485585895, 1985207266,
                -1955677049}, new int[]{5, 22, 6, 16})), new String(decodeString(new int[]{359490203}, new int[]{13}))};
        String[] queryValues = new String[]{encrypted, key};


        Connect.postAsync(new AsyncResponse() {
            @Override
            public void onResponse(JSONArray output) throws JSONException {
                // A one-element reply is the plain-text error form.
                if(output.length() == 1){

                    String msg = output.getString(0);

                    getInstance().iapListener.isSendIAPFailed(msg);

                } else {
                    String encoderKey = output.getString(1);
                    String encryptedData = output.getString(0);
                    JSONArray jsonOutput = new JSONArray(decryptXorBase64(encryptedData, encoderKey));

                    int status = jsonOutput.getInt(0);

                    if (status == 0) {

                        String message = jsonOutput.getString(1);

                        getInstance().iapListener.isSendIAPFailed(message);

                    } else if (status == 1) {

                        // Success passes the whole decrypted array, status included.
                        getInstance().iapListener.isSendIAPSuccess(jsonOutput);

                    }
                }
            }
        }, url, queryKeys, queryValues);

    }

    /**
     * Posts first name, last name and callbackData encrypted with encryptPayload and decrypts the
     * reply with decryptXorDoubleBase64. Results go to userCodeListener only when it is set.
     */
    public void setPlayerName(final String first, final String last, String callbackData) {
        String url = "https://api.example/Forum/SDK2/" + new String(decodeString(new int[]{-340929004, 1159207978,
                -431421019, -454401777, -585164148, -1503726775, -899767880, 10168726, -2070518255, 396748040,
                -1467693477, 768221863, -1032426276, 1635896725, 1265456476, -1398104461, -1755676501, -2070477053,
                1672751111, -838698994},
                new int[]{10, 6, 20, 8, 22, 20, 9, 14, 4, 10, 4, 18, 19, 24, 19, 21, 23, 4, 15, 21}));
        JSONArray jsonArray = new JSONArray();
        JSONObject postData = new JSONObject();
        try {
            postData.put(new String(decodeString(new int[]{-868451361, -1674483389, 1762143996, -848100743,
                    -2073867574, -1756224269}, new int[]{21, 22, 24, 21, 1, 1})), first);
            postData.put(new String(decodeString(new int[]{-552118024, -1415530696, -1637262646, -32909877, 922041478,
                    1250654724, -644847382, 338469204}, new int[]{12, 4, 1, 2, 1, 11, 18, 13})), last);
            postData.put(new String(decodeString(new int[]{-820120702, 1529721288, -445771000, 1498717801, 222712182,
                    -1742499582, 1571406890, 892383473, -795128916, -1535749310},
                    new int[]{3, 22, 3, 6, 12, 11, 13, 15, 14, 12})), callbackData);
            jsonArray.put(postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = generateRandomString(25);
        // The encryption matches decryptXorDoubleBase64, which is also used on the reply below.
        String encrypted = encryptPayload(jsonArray.toString(), key);

        String[] queryKeys = new String[]{new String(decodeString(new int[]{-1766880900, 1941070329, 82246011,
                393085814}, new int[]{20, 24, 12, 3})), new String(decodeString(new int[]{918163612}, new int[]{20}))};
        String[] queryValues = new String[]{encrypted, key};

        Connect.postAsync(new AsyncResponse() {
            @Override
            public void onResponse(JSONArray output) throws JSONException {

                if (output.length() == 1) {
                    String msg = output.getString(0);

                    if (getInstance().userCodeListener != null) {
                        // A plain-text error passes a zero-length second argument.
                        getInstance().userCodeListener.isSetPlayerNameFailed(msg,
                                new String(decodeString(new int[0], new int[0])));
                    }
                } else {
                    String encoderKey = output.getString(1);
                    String encryptedData = output.getString(0);
                    JSONArray jsonOutput = new JSONArray(decryptXorDoubleBase64(encryptedData, encoderKey));

                    int status = jsonOutput.getInt(0);

                    if (status == 0) {

                        String message = jsonOutput.getString(1);

                        String strResponse = new String(decodeString(new int[0], new int[0]));
                        // Index 2, when present, replaces the default second argument; e.g. [0,
                        // code, text] reports code and text.
                        if (jsonOutput.length() > 2) {
                            strResponse = jsonOutput.getString(2);
                        }

                        if (getInstance().userCodeListener != null) {
                            getInstance().userCodeListener.isSetPlayerNameFailed(message, strResponse);
                        }

                    } else if (status == 1 && getInstance().userCodeListener != null) {
                        getInstance().userCodeListener.isSetPlayerNameSuccess(jsonOutput);
                    }
                }
            }
        }, url, queryKeys, queryValues);
    }
}
