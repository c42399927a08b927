/*
 * Hosts the game. The first creation in a process builds the game view and the helper singletons,
 * checks the signing certificate and logs how the app was opened. A later creation while
 * JavaHelper already exists finishes and exits at once. Pause, resume and back presses go to
 * native methods, and activity results go to PlayServiceManager. Storage permission results either
 * resume a pending share or save, or show a popup from the game.
 */
package com.dratatec.pocongoutbreak;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.dratatec.ownengine.Helper;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsBuilderHelper;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.dratatec.pocongoutbreak.sticker.MainSticker;

import java.security.MessageDigest;

@Keep
public class MainActivity extends OwnActivity {
    public static MainActivity mainActivity;
    public MainGame mainGame;

    public RelativeLayout doubleWrap;

    static {
        // Loads the native library when the class is first used, before any native method here or
        // in MainGame can be called.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // JavaHelper's singleton lives as long as the process, so a non-null instance means setup
        // already ran. This activity then finishes and exits instead of initializing a second
        // time.
        if(JavaHelper.getInstance() == null){
            mainActivity = this;

            OwnConWrapper.Initialize(mainActivity);

            // The canvas is 768 wide, with its height scaled to the screen's aspect ratio in
            // integer math. For a 1080 × 1920 screen, 768 × 1920 / 1080 = 1365.
            mainGame = new MainGame(mainActivity, 768, ((768 * getHeightScreen()) / getWidthScreen()));

            doubleWrap = new RelativeLayout(this);
            // The wrapper is read from OwnGameController.Instance after MainGame has been
            // constructed.
            doubleWrap.addView(OwnGameController.Instance.getWrapper());
            setContentView(doubleWrap);

            // After this call, JavaHelper.getInstance is non-null, which the check above relies on
            // for later creations.
            JavaHelper.Initialize(mainActivity);
            MainSticker.Initialize(mainActivity);
            NotificationController.Initialize(mainActivity);

            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.l)
                    .b(Drive.a)
                    .a();
            PlayServiceManager.Initialize(mainActivity, signInOptions);

            AdsManager.Initialize(mainActivity, new AdsBuilderHelper() {
                @Override
                public AdRequest buildRequest() {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    return builder.build();
                }
            }, getResources().getString(R.string.admob_app_id), true);

            String[] inAppSkus = new String[]{" (Pocong Buster King (POBK))"};
            IAPManager.Initialzie(mainActivity, "com.dratatec.pocongoutbreak", inAppSkus, "IAP_KEY_PLACEHOLDER");

            try {
                PackageInfo info = getPackageManager().getPackageInfo("com.dratatec.pocongoutbreak", PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    // Each signing certificate is hashed with SHA, the 20-byte SHA-1 digest, and
                    // written as 20 two-digit hex pairs joined by 19 colons.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    byte[] digest = md.digest();
                    StringBuilder hexString = new StringBuilder();
                    for (int i = 0; i < digest.length; i++) {
                        if (i != 0) {
                            hexString.append(":");
                        }
                        // Masking with 0xFF turns a negative byte into 0–255, so -1 becomes ff. A
                        // single digit gets a leading 0, so 10 prints as 0a.
                        String b = Integer.toHexString(digest[i] & 0xFF);
                        if (b.length() == 1) {
                            hexString.append("0");
                        }
                        hexString.append(b);
                    }
                    // The upper-cased fingerprint is passed along with a fixed fingerprint string,
                    // once per signature. Any exception in this block is swallowed, and
                    // setSignatures is then not called.
                    PlayServiceManager.getInstance().setSignatures(hexString.toString().toUpperCase(), "DA:D2:A9:3B:1D:E0:0C:42:4F:85:83:D5:9C:79:F5:11:35:14:B9:A2");
                }
            } catch (Exception e) {
            }

            AnalyticsManager.Initialize(mainActivity);

            // Expects a "Message" extra shaped "DrataTec#source". A null message or a missing part
            // after '#' throws, which is caught, and no event is sent.
            if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("Message")){
                String message = getIntent().getExtras().getString("Message");
                try{
                    String[] msgSplit = message.split("#");
                    // Only an exact match of the part before '#' counts. A source of push, for
                    // example, marks the game as opened from outside and sends event
                    // opened_by_push with value push. Any other prefix sends no event.
                    if(msgSplit[0].compareTo("DrataTec") == 0){
                        mainGame.setDibukaDariLuar();
                        AnalyticsManager.getInstance().sendEvent("opened_by_"+msgSplit[1], msgSplit[1]);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                AnalyticsManager.getInstance().sendEvent("opened_normal", "normal");
            }
        }else{
            // The duplicate instance reports RESULT_OK before finishing, then exitGame runs.
            setResult(RESULT_OK);
            finish();
            exitGame();
        }

    }

    public native void resumeGame();
    public native void backPressed();
    public native void paused();

    public void sendResult(int result){
        // Reached through JavaHelper.sendResult. The result is set before finish so the caller
        // receives it.
        setResult(result);
        finish();
        exitGame();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs and the native side
        // decides.
        backPressed();
    }

    @Override
    public void onPause() {
        // The native side hears of the pause before the activity's own pause work, and it is
        // resumed only after super.onResume.
        paused();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeGame();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on after super, whatever its request code.
        PlayServiceManager.getInstance().handleOnActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Immersive mode is reapplied every time the window regains focus.
            setImmersive();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2100 leads to resumeShare and 2101 to resumeSave when granted. A denial
        // shows showPopUpPermissionGagal while a rationale may still be shown, otherwise
        // showPopUpSettings. An empty grantResults does nothing.
        switch (requestCode) {
            case 2100: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Helper.getInstance().resumeShare();
                    }else{
                        // a rationale can only be shown from API 23 on
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            mainGame.showPopUpPermissionGagal();
                        } else {
                            mainGame.showPopUpSettings();
                        }
                    }
                }
                break;
            }
            case 2101: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Helper.getInstance().resumeSave();
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            mainGame.showPopUpPermissionGagal();
                        } else {
                            mainGame.showPopUpSettings();
                        }
                    }
                }
                break;
            }
        }
    }
}
