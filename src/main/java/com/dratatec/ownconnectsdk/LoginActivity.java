/*
 * Runs a login screen that signs a user in with a typed username and password or through a social
 * login button, reports each outcome to the SDK's login listener and switches between five panels.
 * Every server call takes the same path: a JSON array holding one object is XOR-encrypted with a
 * fresh 25-character key, posted through Connect with that key beside it, and the reply pair is
 * decrypted back into a status array. Login replies set the shared userId and activationCode
 * fields, which the code-submit and resend handlers read later. onCreate must run first, because
 * it fills the view holder and wires every handler. onActivityResult passes results on to the
 * callbacks registered there.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.internal.d_2;
import com.facebook.login.r_2;
import com.facebook.login.t_2;
import com.facebook.login.v_2;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import o2.g_2;
import o2.k_2;
import o2.m_2;
import o2.u_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds UI references and per-session login state. The handlers built in onCreate are anonymous
 * inner classes and lambdas that read and write these fields directly, so a value one handler
 * sets, such as userId after a login, is the value another handler sees later.
 */
public class LoginActivity extends Activity {

    public static final int INIT_FLAG;

    public EditText emailInput;
    public EditText passwordInput;
    public EditText codeInput;
    public Button loginButton;
    public Button switchAccountButton;
    public Button registerButton;
    public Button resendButton;
    public Button closeButton;
    public Button backButton;
    public Button submitCodeButton;
    public TextView statusText;
    public TextView forgotPasswordLink;
    /**
     * prefs is reassigned by the login handler, the code-submit callback, the resend handler and
     * submitSocialLogin, each through its own getSharedPreferences call. A success path writes
     * through whatever file the field points to at that moment.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Filled once in onCreate. showPanel reads its five panels, so showPanel must not run before
     * onCreate has filled the holder.
     */
    public ViewHolder views;
    /**
     * Taken from the launching intent and replaced by RegisterActivity's result in
     * onActivityResult. It is forwarded in every request payload and in the password, register and
     * restart intents.
     */
    public String userEmail;
    public String socialId;
    /**
     * Created as a d_2 in onCreate. Both onCreate and onActivityResult cast it to d_2 and use its
     * map a, which is keyed by request code.
     */
    public g_2 callbackManager;
    public LoginButton facebookLoginButton;
    /**
     * Overwritten from index 3 of the server's user record after a login. The code-submit handler
     * rejects input equal to it, and the resend handler sends nothing while it is empty.
     */
    public String activationCode = new String(SDKMethods.decodeString(new int[0], new int[0]));
    public String password = new String(SDKMethods.decodeString(new int[0], new int[0]));
    /**
     * Zero means no account has been resolved yet. While it stays zero, the code-submit handler
     * does nothing and the resend handler sends nothing. Login replies set it with
     * Integer.parseInt, which throws NumberFormatException on a non-numeric id.
     */
    public int userId = 0;
    /**
     * Replaced from the launching intent only when the matching extra exists. At the end of
     * onCreate, showPanel is called with it only if it is non-empty.
     */
    public String initialState = new String(SDKMethods.decodeString(new int[0], new int[0]));

    static {
        INIT_FLAG = 0;
    }

    /**
     * Groups the views looked up in onCreate. The private constructor is still reachable from the
     * enclosing LoginActivity because this is a nested class, so only this activity can build one.
     */
    public static class ViewHolder {
        public ScrollView loginPanel, registerPanel, activationPanel, forgotPanel, codePanel;
        public EditText emailInput, passwordInput, codeInput;
        public TextView statusText, forgotPasswordLink;
        public Button loginButton, switchAccountButton, registerButton, resendButton, closeButton, backButton, submitCodeButton;

        private ViewHolder() {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Publishes this instance through the static Connect.activityContext field. Each new
        // LoginActivity overwrites the previous value.
        Connect.activityContext = this;

        // requestWindowFeature has to come before setContentView; once content is added, Android
        // throws AndroidRuntimeException for a feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setContentView(R.layout.ownconnect);

        Intent intent = getIntent();
        // userEmail, password and socialId are plain intent extras. An extra the caller omitted
        // comes back as null and is carried as null into the payloads and intents below. For the
        // payloads, JSONObject.put with a null value drops that key.
        userEmail = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708},new int[]{23, 3, 13, 10, 22, 13, 15})));
        password = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{-613655787, 1277543040, 1189521095, 871175419},new int[]{6, 21, 20, 23})));
        socialId = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{-1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868},new int[]{16, 18, 15, 20, 18, 21, 1, 22})));

        // hasExtra is checked first so that a missing extra leaves initialState at its field
        // initializer rather than null. With null, the isEmpty test at the end of onCreate would
        // throw NullPointerException.
        if (intent.hasExtra(new String(SDKMethods.decodeString(new int[]{971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907},new int[]{23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15})))) {
            initialState = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907},new int[]{23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15})));
        }

        views = new ViewHolder();

        // A freshly built ViewHolder has every field null, so this test always passes and every
        // view is looked up in the layout that setContentView installed.
        if (views.registerPanel == null || views.loginPanel == null || views.activationPanel == null || views.emailInput == null || views.loginButton == null || views.resendButton == null) {
            views.activationPanel = findViewById(R.id.activationPanel);
            views.forgotPanel = findViewById(R.id.forgotPanel);
            views.codePanel = findViewById(R.id.codePanel);
            views.closeButton = findViewById(R.id.closeButton);
            views.registerPanel = findViewById(R.id.registerPanel);
            views.loginPanel = findViewById(R.id.loginPanel);
            views.emailInput = findViewById(R.id.emailInput);
            views.passwordInput = findViewById(R.id.passwordInput);
            views.loginButton = findViewById(R.id.loginButton);
            views.registerButton = findViewById(R.id.registerButton);
            views.switchAccountButton = findViewById(R.id.switchAccountButton);
            views.resendButton = findViewById(R.id.resendButton);
            views.backButton = findViewById(R.id.backButton);
            views.codeInput = findViewById(R.id.codeInput);
            views.submitCodeButton = findViewById(R.id.submitCodeButton);
            views.statusText = findViewById(R.id.statusText);
            views.forgotPasswordLink = findViewById(R.id.forgotPasswordLink);
        }

        // The activity fields mirror the holder so the listeners can use short names. Both refer
        // to the same View objects, so a change made through either one shows in both.
        emailInput = views.emailInput;
        passwordInput = views.passwordInput;
        loginButton = views.loginButton;
        registerButton = views.registerButton;
        switchAccountButton = views.switchAccountButton;
        resendButton = views.resendButton;
        closeButton = views.closeButton;
        forgotPasswordLink = views.forgotPasswordLink;
        statusText = views.statusText;
        backButton = views.backButton;
        codeInput = views.codeInput;
        submitCodeButton = views.submitCodeButton;

        // The manager must exist before the callback registration further down, which casts it to
        // d_2 and writes into its map.
        callbackManager = new d_2();

        // The button is found in the same layout, and the two decoded strings are passed as its
        // read-permission list. Changing those strings changes what the button asks for.
        facebookLoginButton = findViewById(R.id.login_button);
        facebookLoginButton.setReadPermissions(Arrays.asList(new String(SDKMethods.decodeString(new int[]{-912003561, -1126909257, -980740221, 808898021, 1184578753, -1401472183, -1348197145, 428278129, -834394667, -1214577382, 1590538205, -1561119554, 910220894, 2026032843},new int[]{5, 7, 18, 12, 20, 21, 23, 12, 21, 23, 17, 7, 23, 1})), new String(SDKMethods.decodeString(new int[]{-618074446, -1230869946, -868761271, -1753111465, -74723946},new int[]{19, 23, 21, 10, 5}))));

        // If o2.a_2.b() returns a non-null token whose d() is false, t_2.b().d() is called before
        // the button is wired. With no token, nothing happens here.
        o2.a_2 accessToken = o2.a_2.b();
        boolean isLoggedIn = accessToken != null && !accessToken.d();
        if (isLoggedIn) {
            t_2.b().d();
        }

        // The three callbacks differ only in outcome. Cancel and error just print to standard
        // output, so the login listener hears nothing from them. Success starts the profile
        // request whose reply ends in submitSocialLogin.
        k_2 fbLoginCallback = new k_2()

        {
            @Override
            public void a() {

                System.out.println("PRINT FB CANCEL");
            }

            @Override
            public void b(m_2 error) {

                System.out.println("PRINT FB ERROR");
            }

            @Override
            public void onSuccess(Object loginResult) {
                // The success result is cast to v_2, and its field a supplies the token for a
                // request on the "me" path. Any other result type would throw ClassCastException
                // here.
                o2.a_2 token = ((v_2) loginResult).a;

                o2.v_2.d_2 callback =  new o2.v_2.d_2()
                {
                    // Runs when the profile request answers. A null object, or a getString call
                    // that fails on a missing key, ends in isLoginFailed with the same decoded
                    // code, so the listener cannot tell those cases apart.
                    @Override
                    public void a(JSONObject object, o2.z response)
                    {

                        try {
                            if (object == null) {

                                if (SDKMethods.getInstance().loginListener != null) {
                                    SDKMethods.getInstance().loginListener.isLoginFailed(new String(SDKMethods.decodeString(new int[]{-1296713001, 1950559331},new int[]{23, 1})));
                                }

                            } else {

                                String name = object.getString(new String(SDKMethods.decodeString(new int[]{-1382831246, -1022411809, -682824269, -1612002633},new int[]{3, 19, 5, 9})));
                                String socId = object.getString(new String(SDKMethods.decodeString(new int[]{-1348833681, 979576505},new int[]{14, 11})));
                                String email = object.getString(new String(SDKMethods.decodeString(new int[]{-1010985653, -436809175, 194541785, 1449345235, 697284108},new int[]{10, 12, 14, 1, 7})));
                                // The avatar is always the value decoded from empty arrays. No
                                // picture field is read from the profile object.
                                String avatar = new String(SDKMethods.decodeString(new int[0], new int[0]));
                                System.out.println("PRINT FB SUCCESS "+ socId +" dan "+ email+" dan "+avatar);

                                // Argument order matters: the typed userEmail becomes myUname, the
                                // profile id becomes mySocialId, the profile email becomes
                                // myEmail, and the socialId intent extra is passed as
                                // mySocialType.
                                submitSocialLogin(userEmail,socId,name,avatar,email, socialId,password);

                            }
                        } catch(JSONException je) {
                            je.printStackTrace();
                            if (SDKMethods.getInstance().loginListener != null) {
                                SDKMethods.getInstance().loginListener.isLoginFailed(new String(SDKMethods.decodeString(new int[]{-1296713001, 1950559331},new int[]{23, 1})));
                            }
                        }
                    }

                };

                // The profile callback is wrapped in u_2 before it goes to the o2.v_2 constructor
                // together with the token and the "me" path.
                u_2 wrappedCallback = new u_2(callback);
                o2.v_2 graphRequest = new o2.v_2(token, "me", null, null, wrappedCallback);

                Bundle parameters = new Bundle();
                // The bundle holds one decoded parameter name mapped to a decoded value. It is
                // assigned to field e of the request before e() is invoked.
                parameters.putString(new String(SDKMethods.decodeString(new int[]{1657982342, -1976660703, -1467611558, -1955451491, -139050700, 1616278501},new int[]{9, 5, 4, 5, 12, 8})), new String(SDKMethods.decodeString(new int[]{-990473995, 776771437, 291721932, -428897421, 1842023295, 512341331, -430697542, 1640064300, -1854515401, -1917802077, -962191920, -333796042, -1479501006, 307824181, -487561309, -1497052515, 1851703493, 1541136785, -139777381, 2022819045, -1771307380, 98460276, 256957139, -999109223, -28355673, 1393771077, 125557047, -1566173641, 2042671415},new int[]{12, 13, 4, 3, 11, 10, 20, 11, 12, 21, 12, 5, 6, 17, 8, 9, 24, 2, 11, 1, 23, 8, 1, 16, 3, 11, 6, 12, 24})));
                graphRequest.e = parameters;
                graphRequest.e();


            }


        };

        // Callback registration
        t_2 loginManager = facebookLoginButton.getLoginManager();
        // Registration depends on the concrete d_2 type because it writes straight into that
        // class's map a. With any other manager, onCreate throws m_2 with the factory message.
        if (!(callbackManager instanceof d_2)) {
            throw new m_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        d_2 callbackManagerImpl = (d_2) callbackManager;
        // The request code comes from androidx.fragment.app.d_2.b(1). onActivityResult later looks
        // up the r_2 wrapper under this same key, so both sides must use the same value.
        int requestCode = androidx.fragment.app.d_2.b(1);
        r_2 loginCallbackWrapper = new r_2(loginManager, fbLoginCallback);
        // This map entry is what links the button's activity results to fbLoginCallback. Without
        // it, onActivityResult falls through to the static map on d_2 for this request code.
        callbackManagerImpl.a.put(requestCode, loginCallbackWrapper);

        // Opens PasswordActivity with the current userEmail, the intent's password and a fixed
        // decoded value under its own key. This activity stays on the back stack underneath.
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent passwordIntent = new Intent(LoginActivity.this, PasswordActivity.class);
                passwordIntent.putExtra(new String(SDKMethods.decodeString(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053},new int[]{10, 4, 9, 18, 1, 13})), userEmail);
                passwordIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-373896952, 1701488637, -1676822074, 1250925923},new int[]{18, 24, 10, 6})), new String(SDKMethods.decodeString(new int[]{-1847090519, -1092994198, 1259313732, 2074760853, 1824230765, 348629114, 1864952627, 275799643, 1630957711, -1723683338, 1731811416, 186440859, -1853206916},new int[]{7, 17, 19, 4, 24, 20, 9, 16, 24, 18, 6, 14, 5})));
                passwordIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-613655787, 1277543040, 1189521095, 871175419},new int[]{6, 21, 20, 23})), password);
                startActivity(passwordIntent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("PRINT onClick loginButton");
                // Both fields must be non-empty. The check uses the raw text without trimming, so
                // a single space passes. Otherwise only the fill_all_fields toast appears.
                if (!emailInput.getText().toString().isEmpty() && !passwordInput.getText().toString().isEmpty()) {
                    String currentEmail = userEmail;
                    final String username = emailInput.getText().toString();
                    String plainPassword = passwordInput.getText().toString();

                    // prefs is assigned before the request is posted because the response callback
                    // writes settings only when prefs is non-null.
                    prefs = getSharedPreferences(new String(SDKMethods.decodeString(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237},new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), Context.MODE_PRIVATE);

                    // The endpoint is the fixed server base plus a decoded path segment. The two
                    // debug prints only write to standard output.
                    String requestUrl = "https://sdk-server.example/Forum/OCSDK2/" + new String(SDKMethods.decodeString(new int[]{-1920512875, -523931814, -1531734824, -1800079615, 1689743942, -1430850843, -545729815, 952268335, 931136197, 982375796, 414601402, -97596951, -1674566374, -724472042, -602146323},new int[]{21, 8, 15, 15, 15, 4, 1, 17, 1, 6, 15, 16, 22, 17, 22}));
                    System.out.println("PRINT CURRENT_GAME 6");
                    System.out.println("PRINT LOGINURL " + requestUrl);

                    MessageDigest md;
                    try {
                        md = MessageDigest.getInstance(new String(SDKMethods.decodeString(new int[]{-1879487011, -967751465, 1945560194, 1614437229, -13390089, 380565952, 1432030825},new int[]{10, 8, 1, 9, 16, 3, 1})));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        md = null;
                    }

                    // String.getBytes() uses the platform default charset, which on Android is
                    // UTF-8. For non-ASCII passwords, the digest therefore depends on that
                    // encoding.
                    md.update(plainPassword.getBytes());

                    byte byteData[] = md.digest();

                    // hex-encode the digest
                    StringBuffer sb = new StringBuffer();
                    for (int w = 0; w < byteData.length; w++) {
                        // Adding 0x100 forces a three-digit hex string, and its leading 1 is then
                        // cut off. Byte 0x0A gives 10+256=266, "10a", kept as "0a". Byte -1 gives
                        // 255+256=511, "1ff", kept as "ff". Every byte yields exactly two
                        // lowercase digits, so no leading zeros are lost.
                        sb.append(Integer.toString((byteData[w] & 0xff) + 0x100, 16).substring(1));
                    }

                    // Of the typed password, only this hex digest enters the payload; the text
                    // from the field itself is not put in it.
                    final String passwordHash = sb.toString();

                    JSONArray mainArray = new JSONArray();
                    JSONObject mainobj = new JSONObject();
                    try {
                        // The object carries the typed username, the password digest, the intent's
                        // userEmail and password, socialId and the constant 1. A JSONException
                        // here is only printed, and the array then goes out without the object.
                        mainobj.put(new String(SDKMethods.decodeString(new int[]{2111244788, -183857558, -17541548, 1623104401, 786195474, -1777110975, 651910936, 1033218796},new int[]{18, 5, 4, 3, 17, 20, 20, 18})), username);
                        mainobj.put(new String(SDKMethods.decodeString(new int[]{-485064254, -313702206, 611518531, 1557578742, -2092765440, 341841656, 1461858873, -101933783},new int[]{2, 1, 16, 22, 9, 4, 20, 13})), passwordHash);
                        mainobj.put(new String(SDKMethods.decodeString(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053},new int[]{10, 4, 9, 18, 1, 13})), currentEmail);
                        mainobj.put(new String(SDKMethods.decodeString(new int[]{-613655787, 1277543040, 1189521095, 871175419},new int[]{6, 21, 20, 23})), password);
                        mainobj.put(new String(SDKMethods.decodeString(new int[]{-913723730, 1133386982, 931795658, 1625652905, 272873186, -295244931, 561881888, -1999896887},new int[]{5, 6, 1, 17, 16, 3, 3, 17})), socialId);
                        mainobj.put(new String(SDKMethods.decodeString(new int[]{1903596991, -510149467, -1668469490, -1088601652, -260723395, 1644493697, -1904348111},new int[]{16, 18, 22, 2, 5, 12, 4})), 1);
                        mainArray.put(mainobj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A new 25-character key is generated for each request and sent next to the
                    // ciphertext. The reply brings back its own key as well.
                    String key = SDKMethods.generateRandomString(25);
                    String encrypted = SDKMethods.encryptXorBase64(mainArray.toString(), key);

                    // postFields holds the two parameter names and outFields the values in the
                    // same order: ciphertext under the first name, key under the second.
                    String[] postFields = new String[]{new String(SDKMethods.decodeString(new int[]{648459510, 792456818, 742134495, -614980746},new int[]{20, 5, 1, 3})),new String(SDKMethods.decodeString(new int[]{-449641638},new int[]{3})),};
                    String[] outFields = new String[]{encrypted,key,};

                    Connect.postWithProgress(new AsyncResponse() {
                        @Override
                        public void onResponse(JSONArray arrOfResults) throws JSONException
                        {
                            System.out.println("PRINT processFinish " + arrOfResults.toString());

                            // A one-element reply carries a plain string rather than ciphertext,
                            // and that string is passed to isLoginFailed unchanged. A longer reply
                            // is read as [ciphertext, key].
                            if (arrOfResults.length() == 1) {
                                String result = arrOfResults.getString(0);
                                if (SDKMethods.getInstance().loginListener != null) {
                                    SDKMethods.getInstance().loginListener.isLoginFailed(result);
                                }

                            } else {

                                String encKey = arrOfResults.getString(1);
                                String rawBody = arrOfResults.getString(0);
                                // Decryption uses the key from index 1 of the reply, not the key
                                // generated for the request.
                                String plaintext = SDKMethods.getInstance().decryptXorBase64(rawBody, encKey);
                                JSONArray arr = new JSONArray(plaintext);
                                System.out.println("PRINT processFinish2 " + arr.toString());

                                // The decrypted array starts with a status. 0 means an error code
                                // at index 1 with an optional message at index 2. 1 means a user
                                // record array at index 1. Any other status matches neither
                                // branch, and nothing happens.
                                int status = arr.getInt(0);
                                if (status == 0) {

                                    String errorCode = arr.getString(1);

                                    // A message supplied by the server takes precedence. Only when
                                    // index 2 is absent is the error code turned into text through
                                    // getMessage.
                                    if (arr.length() > 2) {
                                        String errorMessage = arr.getString(2);
                                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    } else {
                                        String errorMessage = SDKMethods.getInstance().getMessage(errorCode);
                                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    }

                                    // Two specific error codes each get their own listener call,
                                    // isLoginBanned or isLoginNotActivated, and their own panel.
                                    // Every other code goes to isLoginFailed with the code itself,
                                    // followed by another panel.
                                    if (errorCode.equals(new String(SDKMethods.decodeString(new int[]{-1772956767, 2094747552, -562379917, 1818363537},new int[]{20, 11, 3, 17})))) {

                                        if (SDKMethods.getInstance().loginListener != null) {
                                            SDKMethods.getInstance().loginListener.isLoginBanned(arr);
                                        }
                                        showPanel(new String(SDKMethods.decodeString(new int[]{-787833373, -1331973729, -2051613608, -1685721426, 1703744472, 361800979},new int[]{18, 23, 9, 22, 24, 18})));

                                    } else if (errorCode.equals(new String(SDKMethods.decodeString(new int[]{1697569350, -851549336, -1397799191, 674653347},new int[]{24, 21, 4, 9})))) {

                                        if (SDKMethods.getInstance().loginListener != null) {
                                            SDKMethods.getInstance().loginListener.isLoginNotActivated(arr);
                                        }
                                        showPanel(new String(SDKMethods.decodeString(new int[]{-2009563608, -546984347, -1817273612, -424357233, 1188802948, -1943515621, -1565839768, 2063289128},new int[]{21, 10, 13, 9, 11, 21, 5, 11})));

                                    } else {

                                        if (SDKMethods.getInstance().loginListener != null) {
                                            SDKMethods.getInstance().loginListener.isLoginFailed(errorCode);
                                        }
                                        showPanel(new String(SDKMethods.decodeString(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072},new int[]{1, 23, 2, 19, 19})));

                                    }

                                } else if (status == 1) {

                                    // The record is read by position: 0 the stored username, 1 a
                                    // numeric user id, 2 a session token, 3 an activation key, 4
                                    // an int, and 5 an optional status string.
                                    JSONArray arr2 = arr.getJSONArray(1);

                                    // the sixth entry marks an account that is not activated or banned
                                    if (arr2.length() >= 6
                                            && (arr2.get(5).equals(new String(SDKMethods.decodeString(new int[]{-1228887255, 389332138, 925332062, 1297900827},new int[]{3, 15, 23, 9})))
                                            || arr2.get(5).equals(new String(SDKMethods.decodeString(new int[]{1710967929, 1540005285, -1984349295, 12930043},new int[]{24, 2, 18, 18}))))) {

                                        // getInt(4) throws JSONException if index 4 cannot be read
                                        // as an int, and that aborts the callback before any state
                                        // changes.
                                        arr2.getInt(4);
                                        String statusMessage = SDKMethods.getInstance().getMessage(arr2.getString(5));

                                        // Both status branches store the activation key and the
                                        // user id, so the code-submit and resend handlers can act
                                        // on this account. Neither branch writes shared
                                        // preferences or resets the database.
                                        if (arr2.get(5).equals(new String(SDKMethods.decodeString(new int[]{-1228887255, 389332138, 925332062, 1297900827},new int[]{3, 15, 23, 9})))) {
                                            arr2.getString(0);
                                            String userIdText = arr2.getString(1);
                                            arr2.getString(2);
                                            String activationKey = arr2.getString(3);
                                            activationCode = activationKey;
                                            userId = Integer.parseInt(userIdText);
                                            SDKMethods.savedUserId = Integer.parseInt(userIdText);
                                            if (SDKMethods.getInstance().loginListener != null) {
                                                SDKMethods.getInstance().loginListener.isLoginNotActivated(arr2);
                                            }
                                            // statusText shows the activation_status string, one
                                            // decoded separator and the activation code.
                                            statusText.setText(getString(R.string.activation_status) + new String(SDKMethods.decodeString(new int[]{-394140359},new int[]{18})) + activationCode);
                                            showPanel(new String(SDKMethods.decodeString(new int[]{423907423, 430948242, 1209659029, 1799434450, 1994484279, 712119053, 1936838316, 275327932},new int[]{6, 18, 5, 1, 24, 3, 10, 16})));
                                        } else if (arr2.get(5).equals(new String(SDKMethods.decodeString(new int[]{1710967929, 1540005285, -1984349295, 12930043},new int[]{24, 2, 18, 18})))) {
                                            arr2.getString(0);
                                            String userIdText = arr2.getString(1);
                                            arr2.getString(2);
                                            String activationKey = arr2.getString(3);
                                            activationCode = activationKey;
                                            userId = Integer.parseInt(userIdText);
                                            SDKMethods.savedUserId = Integer.parseInt(userIdText);
                                            if (SDKMethods.getInstance().loginListener != null) {
                                                SDKMethods.getInstance().loginListener.isLoginBanned(arr2);
                                            }
                                            showPanel(new String(SDKMethods.decodeString(new int[]{1473292209, -83012793, -776256642, -395433823, 400122901, -1002338743},new int[]{14, 19, 18, 16, 14, 4})));
                                        }

                                        Toast.makeText(LoginActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                                        // Returning here skips the whole success path: no switch
                                        // to the success panel, no saved preferences and no
                                        // isLoginSuccess call.
                                        return;
                                    }

                                    // The panel switches before the record is parsed and stored.
                                    // If a later getString or parseInt throws, this panel still
                                    // shows while nothing has been saved.
                                    showPanel(new String(SDKMethods.decodeString(new int[]{442737038, 379442928, 1076574357, 668435273, 700012636},new int[]{19, 4, 11, 3, 18})));

                                    String storedUsername = arr2.getString(0);
                                    String userIdText = arr2.getString(1);
                                    String sessionToken = arr2.getString(2);
                                    String activationKey = arr2.getString(3);

                                    String ambassador = SDKMethods.decodeString(new int[0], new int[0]);
                                    if (arr2.length() >= 6) {
                                        ambassador = arr2.getString(5);
                                    }

                                    // The local database is wiped only when a different user logs
                                    // in while one is remembered; savedUserId of 0 or less means
                                    // no user is remembered. Example: with savedUserId 42, a reply
                                    // id of 42 keeps the data and 43 resets it.
                                    if (SDKMethods.savedUserId > 0 && (Integer.parseInt(userIdText) != SDKMethods.savedUserId)) {
                                        DBHelper dh = DBHelper.getInstance(LoginActivity.this);
                                        dh.resetDatabase();
                                    }

                                    // The saved settings are an int flag set to -1
                                    // (submitSocialLogin writes 1 under the same key), the id, the
                                    // stored and typed usernames, the password digest, the token
                                    // and the activation key. apply() writes them asynchronously.
                                    if (prefs != null) {
                                        prefsEditor = prefs.edit();
                                        if (prefsEditor != null) {
                                            prefsEditor.putInt(new String(SDKMethods.decodeString(new int[]{1648023750, 1727959239, 552521568, 1475716700, 1498273958, -1332874013, 1625597629, -551826141, 1603647231},new int[]{9, 20, 9, 10, 13, 17, 17, 14, 10})), -1);
                                            prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{-890942173, 1797389267, -148195175, -1933264490, -443283896, -1435305433},new int[]{5, 19, 15, 7, 18, 16})), userIdText);
                                            prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{927104289, 1259197916, 114892352, -163178470},new int[]{23, 19, 20, 12})), storedUsername);
                                            prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{1706129245, 1463587395, 1823106785, 730744044, -1696629900, 1062762451, 1293006453, -1903223606},new int[]{4, 20, 21, 13, 3, 14, 10, 1})), username);
                                            prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{-1670549502, 1990078853, -1873484071, 1822415771, -679672122, -134890154, -2061790209, 286671384},new int[]{8, 2, 9, 3, 20, 10, 11, 12})), passwordHash);
                                            prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{1589014133, -1295807099, -910939540, 2112717926, -1759436723, -1661285703, 1936133563, -1607792168, -2135574045, 1587432501, 1305108248, 760061540},new int[]{8, 2, 18, 10, 15, 9, 19, 11, 15, 5, 21, 10})), sessionToken);
                                            prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{2053485470, 564445622, 1639066565, -288150987, -211302087},new int[]{16, 2, 24, 17, 19})), activationKey);
                                            prefsEditor.apply();
                                        }
                                    }

                                    activationCode = activationKey;
                                    userId = Integer.parseInt(userIdText);

                                    arr2.getInt(4);

                                    SDKMethods.savedUserId = Integer.parseInt(userIdText);
                                    // The static sessionToken receives the typed username here,
                                    // while submitSocialLogin puts the social id there.
                                    SDKMethods.sessionToken = username;

                                    if (SDKMethods.getInstance().loginListener != null) {
                                        SDKMethods.getInstance().loginListener.isLoginSuccess(arr2);
                                    }

                                    Toast.makeText(LoginActivity.this, getString(R.string.ACCOUNT_LOGED_IN), Toast.LENGTH_SHORT).show();

                                    showPanel(new String(SDKMethods.decodeString(new int[]{437508420, -1296921704, 265179178, 2028160581, 818097845, 555638011, -914584268, 1664005668},new int[]{19, 15, 13, 11, 23, 6, 5, 7})));
                                }
                            }
                        }
                    }, requestUrl, postFields, outFields);
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Restarts this activity as the only task, since NEW_TASK together with CLEAR_TASK drops
        // the current stack. The intent carries one decoded extra and userEmail under the same key
        // onCreate reads.
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent restartIntent = new Intent(LoginActivity.this, LoginActivity.class);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                restartIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-1636328247, -1667944254, 1634873990, 866702329},new int[]{1, 1, 16, 9})), new String(SDKMethods.decodeString(new int[]{-1631642853, -924949753, -569166224, 771006826, 664029652, -1024381308},new int[]{6, 17, 4, 21, 2, 5})));
                restartIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708},new int[]{23, 3, 13, 10, 22, 13, 15})), userEmail);
                startActivity(restartIntent);
            }
        });

        // A boolean extra, false when absent, hides the register button and its hint. Otherwise
        // both are shown.
        if (intent.getBooleanExtra(new String(SDKMethods.decodeString(new int[]{234992316, -581436388, 1028353547, 2035096733, -1955440562, -1232552642, 299715620, -119378402, -1566945010, -1015095231, 57890006, -573717151, -1764519529, -296978254, -1366447413},new int[]{21, 22, 8, 24, 6, 2, 18, 8, 2, 19, 19, 13, 2, 13, 21})), false)) {
            registerButton.setVisibility(View.GONE);
            findViewById(R.id.registerHint).setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.VISIBLE);
            findViewById(R.id.registerHint).setVisibility(View.VISIBLE);
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                registerIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708},new int[]{23, 3, 13, 10, 22, 13, 15})), userEmail);
                registerIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-613655787, 1277543040, 1189521095, 871175419},new int[]{6, 21, 20, 23})), password);
                registerIntent.putExtra(new String(SDKMethods.decodeString(new int[]{-1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868},new int[]{16, 18, 15, 20, 18, 21, 1, 22})), socialId);
                // Request code 1 is the value onActivityResult checks before it reads the new
                // email back from RegisterActivity.
                startActivityForResult(registerIntent, 1);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(new String(SDKMethods.decodeString(new int[]{747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201},new int[]{17, 21, 6, 11, 15, 5, 1, 9, 22, 6})));
            }
        });

        submitCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = codeInput.getText().toString();
                // Three checks run in order. An empty field asks for input. A value equal to the
                // stored activationCode is rejected as already used. Only then is the code sent,
                // and only if userId is non-zero. With userId still 0, the tap does nothing.
                if (input.isEmpty()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                } else if (input.equals(activationCode)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.code_already_used), Toast.LENGTH_SHORT).show();
                } else {
                    int currentUserId = userId;
                    if (currentUserId != 0) {
                        String requestUrl = "https://sdk-server.example/Forum/OCSDK2/" + new String(SDKMethods.decodeString(new int[]{-1711915793, -434845636, -1224544854, 115969797, 1294629987, 689930792, 1348162878, 1759470043, -1604425430, 1921857107, -900771099, -1469179787, -308263710, -1193232628},new int[]{22, 20, 23, 17, 21, 3, 14, 8, 8, 7, 4, 13, 18, 4}));
                        JSONArray mainArray = new JSONArray();
                        JSONObject mainobj = new JSONObject();
                        try {
                            // The id is sent as text, alongside the typed code and the intent's
                            // email and password.
                            mainobj.put(new String(SDKMethods.decodeString(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644},new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(currentUserId));
                            mainobj.put(new String(SDKMethods.decodeString(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009},new int[]{11, 21, 16, 7, 5})), input);
                            mainobj.put(new String(SDKMethods.decodeString(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053},new int[]{10, 4, 9, 18, 1, 13})), userEmail);
                            mainobj.put(new String(SDKMethods.decodeString(new int[]{-613655787, 1277543040, 1189521095, 871175419},new int[]{6, 21, 20, 23})), password);
                            mainArray.put(mainobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String key = SDKMethods.generateRandomString(25);
                        String encrypted = SDKMethods.encryptXorBase64(mainArray.toString(), key);
                        String[] postFields = new String[]{new String(SDKMethods.decodeString(new int[]{648459510, 792456818, 742134495, -614980746},new int[]{20, 5, 1, 3})),new String(SDKMethods.decodeString(new int[]{-449641638},new int[]{3})),};
                        String[] outFields = new String[]{encrypted,key,};

                        Connect.postWithProgress(new AsyncResponse() {
                            @Override
                            public void onResponse(JSONArray arrOfResults) throws JSONException {
                                // Unlike the login callback, this one expects a two-element
                                // [ciphertext, key] reply. A one-element reply makes getString(1)
                                // throw JSONException.
                                String encKey = arrOfResults.getString(1);
                                String rawBody = arrOfResults.getString(0);
                                String plaintext = SDKMethods.getInstance().decryptXorBase64(rawBody, encKey);
                                JSONArray arr = new JSONArray(plaintext);
                                System.out.println("PRINT OUTPUT GANTIEMAIL " + arr.toString());

                                int status = arr.getInt(0);
                                if (status == 0) {
                                    String errorCode = arr.getString(1);
                                    String errorMessage = SDKMethods.getInstance().getMessage(errorCode);
                                    Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                } else if (status == 1) {
                                    Date date = new Date();
                                    prefs = getSharedPreferences(new String(SDKMethods.decodeString(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237},new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), Context.MODE_PRIVATE);
                                    if (prefs != null) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        if (editor != null) {
                                            // The current time is stored as Date.toString() text
                                            // under the same decoded key the resend handler
                                            // checks, so a successful submit also affects when a
                                            // resend is next allowed.
                                            editor.putString(new String(SDKMethods.decodeString(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518},new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17})), date.toString());
                                            editor.apply();
                                        }
                                    }
                                    Toast.makeText(LoginActivity.this, getString(R.string.account_activated), Toast.LENGTH_LONG).show();
                                    // Index 1 of a success reply is only printed, and the screen
                                    // then switches panels.
                                    String sentTo = arr.getString(1);
                                    System.out.println("PRINT SENDEMAILAKTIVASI " + sentTo);
                                    showPanel(new String(SDKMethods.decodeString(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072},new int[]{1, 23, 2, 19, 19})));
                                }
                            }
                        }, requestUrl, postFields, outFields);
                    }
                }
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor is taken at the start, but it is applied only when a resend actually
                // goes out.
                prefs = getSharedPreferences(new String(SDKMethods.decodeString(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237},new int[]{14, 16, 6, 11, 22, 20, 12, 10, 7, 4})), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                Date date = new Date();
                String lastSentKey = new String(SDKMethods.decodeString(new int[]{-979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518},new int[]{6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17}));
                // a resend is allowed once every 24 hours
                if (prefs.contains(lastSentKey) && !prefs.getString(lastSentKey, new String(SDKMethods.decodeString(new int[0], new int[0]))).isEmpty()) {
                    String lastSent = prefs.getString(lastSentKey, new String(SDKMethods.decodeString(new int[0], new int[0])));
                    if (!lastSent.isEmpty()) {
                        SimpleDateFormat format = new SimpleDateFormat(new String(SDKMethods.decodeString(new int[]{-1391156295, -1708563744, -607054479, -81773734, 1780650864, 1418153381, 127144804, 844120586, 1109350684, 2116851608, 352445442, -921165544, 1215110990, -1418038075, -38429863, -432130341, 1488438176, 1136238125, -838015030, -1862128548, 198680956, -2131486907, -159714485, 1514259643, 1592968002, -143017610, -1915340046, 255154250},new int[]{18, 19, 10, 16, 6, 8, 6, 4, 6, 13, 5, 21, 24, 9, 6, 4, 4, 15, 9, 19, 19, 17, 16, 17, 17, 16, 1, 21})), Locale.US);
                        // -999 marks an unknown age. The stored text is parsed with a decoded
                        // pattern in Locale.US, and if parsing fails or yields null, hours keeps
                        // this value. Any negative hours, including a last send later than now,
                        // falls outside the waiting window and allows a resend.
                        long hours = -999L;
                        try {
                            Date lastDate = format.parse(lastSent);
                            if (lastDate != null) {
                                long diff = date.getTime() - lastDate.getTime();
                                // toHours truncates: a gap of 23 hours 59 minutes gives 23, so the
                                // wait shown is 24 - 23 = 1 hour.
                                hours = TimeUnit.MILLISECONDS.toHours(diff);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (hours >= 0L && hours < 24L) {
                            String separator = new String(SDKMethods.decodeString(new int[]{1671604487},new int[]{3}));
                            // Example: a last send 5 hours ago gives hours 5, and the toast reads
                            // resend_wait_before, 19, resend_wait_after, joined by the decoded
                            // separator.
                            String message = getString(R.string.resend_wait_before) + separator + (24L - hours) + separator + getString(R.string.resend_wait_after);
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            // A resend needs both a known user and a non-empty activation code.
                            // Otherwise nothing is sent, and the stored timestamp is left as it
                            // was.
                            if (userId != 0 && !activationCode.isEmpty()) {
                                // activateAccount blocks in join until its own network thread
                                // ends, so it runs on a new thread to keep the UI thread free. The
                                // toast and the new timestamp do not wait for the server's answer.
                                new Thread(() -> LoginActivity.activateAccount(LoginActivity.this, activationCode, userId)).start();
                                Toast.makeText(LoginActivity.this, getString(R.string.activation_sent), Toast.LENGTH_LONG).show();
                                editor.putString(lastSentKey, date.toString());
                                editor.apply();
                            }
                        }
                    }
                } else {
                    // With no stored timestamp, or an empty one, the first resend goes out at once
                    // under the same two conditions.
                    if (userId != 0 && !activationCode.isEmpty()) {
                        new Thread(() -> LoginActivity.activateAccount(LoginActivity.this, activationCode, userId)).start();
                        Toast.makeText(LoginActivity.this, getString(R.string.activation_sent), Toast.LENGTH_LONG).show();
                        editor.putString(lastSentKey, date.toString());
                        editor.apply();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A non-empty state passed in by the caller picks the opening panel. Otherwise the panels
        // stay as the layout declares them.
        if (!initialState.isEmpty()) {
            showPanel(initialState);
        }

        TextView footer = findViewById(R.id.disclaimerLayout).findViewById(R.id.copyrightText);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The footer is a decoded prefix followed by the current calendar year.
        footer.setText(new String(SDKMethods.decodeString(new int[]{-63328, -2776, -1020132339, 1749673967, 1217329983, 806921955, 549355637, -2028124239, -1332083940, -502156123, 1448540038, -1729756864, -154724094, -1749824338, 657501259, -776182986, -1493695348, 586481924, 315882627, -2000417788},new int[]{10, 5, 12, 13, 13, 4, 24, 8, 23, 10, 20, 17, 3, 6, 16, 9, 21, 3, 20, 13})) + year);

    }

    /**
     * Sends each result first to the callback registered under its request code in the manager's
     * own map. If there is none there, it tries the static map d_2.b, read while holding the d_2
     * class lock. Separately, request code 1 with RESULT_OK, which RegisterActivity returns,
     * replaces userEmail with the extra that came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        d_2.a_2 callback = ((d_2) callbackManager).a.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, data);
        } else {
            d_2.a_2 staticCallback;
            synchronized (d_2.class) {
                staticCallback = (d_2.a_2) d_2.b.get(requestCode);
            }
            if (staticCallback != null) {
                staticCallback.a(resultCode, data);
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            userEmail = data.getStringExtra(new String(SDKMethods.decodeString(new int[]{-1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708},new int[]{23, 3, 13, 10, 22, 13, 15})));
        }
    }



    /**
     * Hides all five panels, then shows the one whose decoded name equals panelName. A name that
     * matches none leaves every panel hidden. The comparison uses equals, so it is exact and
     * case-sensitive, and a null panelName throws NullPointerException.
     */
    public final void showPanel(String panelName) {
        ScrollView login = views.loginPanel, register = views.registerPanel, active = views.activationPanel, forgot = views.forgotPanel, code = views.codePanel;
        register.setVisibility(View.GONE);
        login.setVisibility(View.GONE);
        active.setVisibility(View.GONE);
        forgot.setVisibility(View.GONE);
        code.setVisibility(View.GONE);
        if (panelName.equals(new String(SDKMethods.decodeString(new int[]{-1591003495, 935920184, -440913505, -1286828903, -478936072},new int[]{1, 23, 2, 19, 19})))) login.setVisibility(View.VISIBLE);
        else if (panelName.equals(
                new String(SDKMethods.decodeString(new int[]{1682385426, 1338762777, -361842708, 1861213324, -1248521614, -1439537138},new int[]{3, 4, 16, 24, 18, 15}))
        )) register.setVisibility(View.VISIBLE);
        else if (panelName.equals(
                new String(SDKMethods.decodeString(new int[]{1296925727, 1109834712, 1489215748, 125489861, -826842585, -108640363, 926854976, -629926339},new int[]{4, 12, 11, 9, 12, 18, 20, 22}))
        )) active.setVisibility(View.VISIBLE);
        else if (panelName.equals(
                new String(SDKMethods.decodeString(new int[]{1136873609, -1165309179, -215859996, 112462051, 820564963, 1055321379, 1665904037, -617030306},new int[]{6, 9, 1, 15, 23, 17, 19, 22}))
        ))forgot.setVisibility(View.VISIBLE);
        else if (panelName.equals(
                new String(SDKMethods.decodeString(new int[]{747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201},new int[]{17, 21, 6, 11, 15, 5, 1, 9, 22, 6}))
        ))code.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes the activity instead of using the default back handling, then calls
     * SDKMethods.getInstance().
     */
    @Override
    public void onBackPressed() {
        finish();
        SDKMethods.getInstance();
    }

    //////////////////////////////////
    // AKTIVASI
    /////////////////////////////////

    public static void activateAccount(LoginActivity act,final String code, final int userId) {

        // Sends the activation code and user id for act and blocks until the reply arrives. The
        // caller's thread waits in join, so the resend handler starts it on a background thread.
        // The payload reuses act's userEmail and password fields.
        String requestUrl = "https://sdk-server.example/Forum/OCSDK2/" + new String(SDKMethods.decodeString(new int[]{1323510700, -239722530, 410958986, 882846682, 708359011, 830433974, 1195338319, 1377512737, 479683790, -676176743, 331943435, 1994946256, 1871372745},new int[]{11, 18, 22, 23, 3, 5, 20, 11, 22, 9, 5, 1, 9}));

        JSONArray mainArray = new JSONArray();
        JSONObject mainobj = new JSONObject();
        try {
            mainobj.put(new String(SDKMethods.decodeString(new int[]{609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644},new int[]{14, 16, 13, 21, 13, 20})), Integer.toString(userId));
            mainobj.put(new String(SDKMethods.decodeString(new int[]{1531128145, -1916885027, 241281679, 721106106, -1357542009},new int[]{11, 21, 16, 7, 5})), code);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053},new int[]{10, 4, 9, 18, 1, 13})), act.userEmail);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{-613655787, 1277543040, 1189521095, 871175419},new int[]{6, 21, 20, 23})), act.password);
            mainArray.put(mainobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = SDKMethods.generateRandomString(25);
        String encrypted = SDKMethods.encryptXorBase64(mainArray.toString(), key);

        String[] postFields = new String[]{new String(SDKMethods.decodeString(new int[]{648459510, 792456818, 742134495, -614980746},new int[]{20, 5, 1, 3})),new String(SDKMethods.decodeString(new int[]{-449641638},new int[]{3})),};
        String[] outFields = new String[]{encrypted,key,};

        StringBuilder result = new StringBuilder();
        // ConnectWithProgress writes the response text into result, and the join below makes
        // result complete before it is parsed.
        Thread thread = new Thread(new Connect.ConnectWithProgress(requestUrl, postFields, outFields, result));
        thread.start();

        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String response = result.toString();
        try {
            // The reply goes into the static Connect.cachedResults. If parsing fails, the field
            // keeps whatever it held before, and that earlier value is read below.
            Connect.cachedResults = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONArray arrOfResults = Connect.cachedResults;

        try {
            // A first entry equal to the decoded code means the request was turned away. The toast
            // for that is posted through runOnUiThread because this code runs off the UI thread.
            // Any other reply is decrypted and only printed.
            Object firstEntry = arrOfResults.get(0);
            final String creationDownCode = new String(SDKMethods.decodeString(new int[]{-714772036, -1284104642, -1424062847},new int[]{16, 6, 19}));
            if (firstEntry.equals(creationDownCode)) {
                act.runOnUiThread(() -> Toast.makeText(act, act.getString(R.string.ACCOUNT_CREATION_DOWN), Toast.LENGTH_SHORT).show());
            } else {

                try {
                    String encKey = arrOfResults.getString(1);
                    String rawBody = arrOfResults.getString(0);
                    String plaintext = SDKMethods.getInstance().decryptXorBase64(rawBody, encKey);
                    JSONArray arr = new JSONArray(plaintext);
                    System.out.println("PRINT Aktivasi LOGIN " + arr.toString());

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a social login carrying seven user fields and the constant 1, then handles the reply
     * like the password login: a one-element reply is a plain failure, status 0 brings an error
     * code, status 1 a user record. It differs in that the stored digest is of mySocialId, the int
     * flag is saved as 1, and the record's sixth entry is not checked for a banned or unactivated
     * state.
     */
    public void submitSocialLogin(final String myUname, final String mySocialId, final String myName, final String myAvatar, final String myEmail, final String mySocialType, final String myPassword) {

        // prefs is assigned before posting because the success case writes through it when the
        // reply arrives.
        prefs = getSharedPreferences(
                new String(SDKMethods.decodeString(new int[]{-1177029589, -858570551, 265569819, 1914562948, -54832748, 291809088, 337174640, 1735621527, -753317302, 855663909},new int[]{23, 11, 4, 24, 2, 16, 9, 3, 14, 23}))
                , Context.MODE_PRIVATE);

        String requestUrl = "https://sdk-server.example/Forum/OCSDK2/" + new String(SDKMethods.decodeString(new int[]{-145991794, 763790777, 1754258369, 271015658, 1858883497, 1433319496, 1352987057, -1258265841, -1301425437, 1238333820, 953785271, 1919029757, -996459092, 2037319862, 1833661243, -1248178505, 927956680, -573954599, 1854563259, -550466954, -837036497, -2024193057, 1055372905, -284456686, 242252204, 1959819756, 2110713355},new int[]{20, 18, 24, 1, 13, 13, 2, 3, 10, 3, 10, 16, 14, 16, 3, 14, 23, 5, 21, 15, 4, 20, 7, 14, 16, 17, 5}));
        JSONArray mainArray = new JSONArray();

        JSONObject mainobj = new JSONObject();
        try {
            mainobj.put(new String(SDKMethods.decodeString(new int[]{400510146, 528712714, -1113069831, -1112639221, 1411697611, 2006194415},new int[]{1, 11, 18, 18, 9, 20})), myUname);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{758924991, 712749591, -1788583477, 481359931, 1973733030, -649768005, -1412461807, 304994015, 1878856532, -1245381614},new int[]{21, 7, 12, 15, 9, 22, 3, 1, 24, 23})), mySocialId);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{-1049986260, 1531176325, -1206544312, -1402376814, 1647733288},new int[]{3, 22, 6, 16, 15})), myEmail);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{-1898140669, -1000142584, 1842815316, -434405564},new int[]{17, 11, 24, 20})), myName);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{41183127, 1643073821, 633048471, 1617373619, 1736736832, 1315364034, 644621886, 1184182901, 721949155, 1531193022, 2134568147, -460792693},new int[]{16, 24, 18, 16, 24, 1, 16, 10, 19, 19, 1, 6})), myAvatar);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{-1049908025, 980307568, -861760657, 1926833982, 2118619353, 1836805892, -796096397, 1822854936},new int[]{11, 5, 21, 24, 6, 8, 13, 21})), mySocialType);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{-229789591, 1596375639, -1683727413, 1815327721},new int[]{10, 9, 22, 7})), myPassword);
            mainobj.put(new String(SDKMethods.decodeString(new int[]{-876923338, 1234559308, -1564908596, 54122587, -1263889502, -2037133037, 132948363},new int[]{15, 18, 15, 15, 23, 14, 7})), 1);
            mainArray.put(mainobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = SDKMethods.generateRandomString(25);
        String encrypted = SDKMethods.encryptXorBase64(mainArray.toString(), key);

        // The two parameter names here are decoded from their own arrays and are not taken from
        // the password login's arrays.
        String[] postFields = new String[]{new String(SDKMethods.decodeString(new int[]{-161376854, -104034357, 1592997874, -1385264173},new int[]{2, 18, 7, 16})),new String(SDKMethods.decodeString(new int[]{965259479},new int[]{1})),};
        String[] outFields = new String[]{encrypted,key,};

        Connect.postWithProgress(new AsyncResponse() {
            @Override
            public void onResponse(JSONArray arrOfResults) throws JSONException
            {

                if (arrOfResults.length() == 1) {
                    String result = arrOfResults.getString(0);
                    if (SDKMethods.getInstance().loginListener != null) {
                        SDKMethods.getInstance().loginListener.isLoginFailed(result);
                    }

                } else {

                    String encKey = arrOfResults.getString(1);
                    String rawBody = arrOfResults.getString(0);
                    String plaintext = SDKMethods.getInstance().decryptXorBase64(rawBody, encKey);
                    JSONArray arr = new JSONArray(plaintext);
                    System.out.println("PRINT OUTPUT " + arr.toString());

                    // Only 0 and 1 have cases. Any other status is ignored without telling the
                    // listener.
                    switch (arr.getInt(0)) {
                        case 0:

                            String errorCode = arr.getString(1);

                            String errorMessage = "" ;

                            // As in the password login, a server message at index 2 takes
                            // precedence over the getMessage lookup of the code.
                            if (arr.length() > 2) {

                                errorMessage = arr.getString(2);
                                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                            } else {

                                errorMessage = SDKMethods.getInstance().getMessage(errorCode);
                                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                            }

                            if (errorCode.equals(new String(SDKMethods.decodeString(new int[]{-750941397, -228546350, 1108504285, 998295217},new int[]{3, 1, 8, 10})))) {

                                if (SDKMethods.getInstance().loginListener != null) {
                                    SDKMethods.getInstance().loginListener.isLoginBanned(arr);
                                }
                                showPanel(new String(SDKMethods.decodeString(new int[]{943877381, 719946771, 997215841, -1426189451, 1731385714, -836353549},new int[]{16, 10, 19, 3, 15, 12})));

                            } else if (errorCode.equals(new String(SDKMethods.decodeString(new int[]{-432576935, 1255893340, 1248776399, -264714219},new int[]{4, 8, 16, 10})))) {

                                if (SDKMethods.getInstance().loginListener != null) {
                                    SDKMethods.getInstance().loginListener.isLoginNotActivated(arr);
                                }

                                showPanel(new String(SDKMethods.decodeString(new int[]{1587726, 1184281432, -145855510, -1259509188, 973986109, -416537233, -160205470, -39419869},new int[]{3, 12, 20, 23, 10, 13, 16, 18})));

                            } else {

                                if (SDKMethods.getInstance().loginListener != null) {
                                    SDKMethods.getInstance().loginListener.isLoginFailed(errorCode);
                                }
                                showPanel(new String(SDKMethods.decodeString(new int[]{1277974984, 1915281222, 1734856746, -795806899, 59789021},new int[]{24, 9, 24, 3, 1})));

                            }

                            break;

                        case 1:

                            JSONArray arr2 = arr.getJSONArray(1);

                            MessageDigest md = null;

                            try {
                                md = MessageDigest.getInstance(
                                        new String(SDKMethods.decodeString(new int[]{-1773743961, 1230128589, -935861952, 766130064, -1456259137, -1938793446, -1414969708},new int[]{1, 11, 21, 24, 16, 17, 5}))
                                );
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }

                            // mySocialId must be non-null, because getBytes is called on it
                            // directly. Its UTF-8 bytes are what gets digested.
                            md.update(mySocialId.getBytes());

                            byte byteData[] = md.digest();

                            // hex-encode the digest
                            StringBuffer sb = new StringBuffer();

                            for (int w = 0; w < byteData.length; w++) {
                                // Same two-digit hex encoding as in the password login: byte 0x3C
                                // gives 60+256=316, "13c", kept as "3c".
                                sb.append(Integer.toString((byteData[w] & 0xff) + 0x100, 16).substring(1));
                            }

                            String keyToStore = sb.toString();


                            String username = arr2.getString(0);
                            String userId = arr2.getString(1);
                            String sessionToken = arr2.getString(2);
                            String activationKey = arr2.getString(3);

                            String ambassador = SDKMethods.decodeString(new int[0], new int[0]);
                            if (arr2.length() >= 6) {

                                ambassador = arr2.getString(5);
                            }

                            // Same rule as the password login: a reply id that differs from a
                            // positive savedUserId wipes the local database before anything is
                            // stored.
                            if (SDKMethods.savedUserId > 0 && (Integer.parseInt(userId) != SDKMethods.savedUserId)) {
                                DBHelper dh = DBHelper.getInstance(LoginActivity.this);
                                dh.resetDatabase();

                            }

                            if (prefs != null) {
                                prefsEditor = prefs.edit();
                                if (prefsEditor != null) {

                                    // 1 is stored under the same decoded key that the password
                                    // login sets to -1. The social id and its digest are saved
                                    // under their own keys.
                                    prefsEditor.putInt(new String(SDKMethods.decodeString(new int[]{1648023750, 1727959239, 552521568, 1475716700, 1498273958, -1332874013, 1625597629, -551826141, 1603647231},new int[]{9, 20, 9, 10, 13, 17, 17, 14, 10})), 1);
                                    prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{-1617798586, 481560129, -713843881, -71102870, -1989362116, 480578202},new int[]{6, 4, 22, 5, 13, 22})), userId);
                                    prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{-847455153, -664725384, 1236771278, -41448449},new int[]{9, 16, 18, 18})), username);
                                    prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{491725077, -1676030937, -340081973, 1752358515, 223460329, 772553748, -615959239, -1293512489},new int[]{22, 10, 1, 16, 10, 13, 22, 23})), mySocialId);
                                    prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{-1693181503, 1631165154, 690855374, 214669848, -765075651, -730178624, 777511632, 63643752},new int[]{2, 24, 2, 11, 10, 6, 21, 11})), keyToStore);
                                    prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{456609403, 1569472007, -798828027, 1534464097, 401839236, 733564079, 1533424010, 1466033534, 1052304087, -729632553, 781942200, 1819987615},new int[]{15, 13, 9, 12, 1, 5, 19, 16, 1, 7, 2, 9})), sessionToken);

                                    prefsEditor.putString(new String(SDKMethods.decodeString(new int[]{854810180, -1418752006, -949918019, -1315290823, 2001054560},new int[]{23, 19, 16, 14, 3})), activationKey);

                                    prefsEditor.apply();

                                }
                            }

                            // The fields are written through LoginActivity.this because the local
                            // String userId shadows the int field of the same name.
                            LoginActivity.this.activationCode = activationKey;
                            LoginActivity.this.userId = Integer.parseInt(userId);


                            arr2.getInt(4);

                            SDKMethods.savedUserId = Integer.parseInt(userId);
                            // The static sessionToken receives the raw social id, not its digest,
                            // and not the token at index 2 of the record.
                            SDKMethods.sessionToken = mySocialId;

                            if (SDKMethods.getInstance().loginListener != null) {
                                SDKMethods.getInstance().loginListener.isLoginSuccess(arr2);
                            }

                            Toast.makeText(LoginActivity.this, getString(R.string.ACCOUNT_LOGED_IN), Toast.LENGTH_SHORT).show();

                            showPanel(new String(SDKMethods.decodeString(new int[]{1216716367, 1702617409, 420253264, 246225545, -1963801761, 298744019, 886612436, -965965724},new int[]{17, 24, 5, 13, 9, 13, 23, 16})));

                            break;

                    }


                }


            }

        }, requestUrl, postFields, outFields);

    }
}
