/*
 * Connects a login SDK to native code. A static instance, replaced on each Initialize, registers
 * itself as both SDK listeners and forwards selected success and failure callbacks to native
 * methods. Login, user-code and player-name requests go the other way, to the SDK. JSON arrays
 * reach native code as their toString text. Login state comes from SDKMethods.savedUserId, where
 * -1 means no saved user.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import androidx.annotation.Keep;

import com.dratatec.ownconnectsdk.LoginAndRegisterListener;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownconnectsdk.UserCodeListener;
import com.dratatec.ownengine.OwnActivity;

import org.json.JSONArray;

@Keep
public class OwnConWrapper implements UserCodeListener, LoginAndRegisterListener {
    private static OwnConWrapper Instance;

    /**
     * Replaces SDKMethods.instance, so each Initialize builds a new SDK object and rebinds both
     * listeners to this wrapper.
     */
    private OwnConWrapper(OwnActivity activity) {
        SDKMethods.instance = new SDKMethods(activity);
        SDKMethods.getInstance().userCodeListener = this;
        SDKMethods.getInstance().loginListener = this;
    }


    /**
     * Must run before getInstance, which returns null until then.
     */
    public static void Initialize(OwnActivity activity) {
        Instance = new OwnConWrapper(activity);
    }

    public static OwnConWrapper getInstance() {
        return Instance;
    }

    public void print() {

    }



    @Override
    public void getUserCodeSuccess(String userCode) {
        onSuccessUserCode(userCode);
    }

    @Override
    public void isGetUserCodeFailed(String error) {
        onFailedUserCode(error);
    }

    /**
     * A failed user-code check uses the same native login-failure entry as isLoginFailed, so
     * native code cannot tell the two apart by entry point.
     */
    @Override
    public void isCheckUserCodeFailed(String error) {
        onFailedLogin(error);
    }

    @Override
    public void isLoginSuccess(JSONArray jsonArray) {
        // The array is sent as compact JSON text; a null array throws NullPointerException.
        onSuccessLogin(jsonArray.toString());
    }

    @Override
    public void isLoginFailed(String error) {
        onFailedLogin(error);
    }

    @Override
    public void isLoginBanned(JSONArray jsonArray) {

    }

    @Override
    public void isLoginNotActivated(JSONArray jsonArray) {

    }

    @Override
    public void isRegisterSuccess(JSONArray jsonArray) {

    }

    @Override
    public void isRegisterFailed(String error) {

    }

    @Override
    public void isSetPlayerNameSuccess(JSONArray jsonArray) {
        onSuccessSetName(jsonArray.toString());
    }

    @Override
    public void isSetPlayerNameFailed(String error, String data) {
        // Both strings are packed in order, e.g. ["error value","data value"], so native code gets one
        // JSON argument.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(error);
        jsonArray.put(data);
        onFailedSetName(jsonArray.toString());
    }

    @Override
    public void isupdateUserCodeFailed(String error, String data) {
    }

    @Override
    public void isupdateUserCodeSuccess(JSONArray jsonArray) {

    }

    public boolean isLogin()
    {
        // -1 is the same no-user marker that tryGetUserCode tests; any other value, including 0,
        // counts as logged in.
        return (SDKMethods.savedUserId == -1) ? false : true;
    }

    /**
     * These are native, so calling them needs a loaded library that binds these names for this
     * class; otherwise UnsatisfiedLinkError is thrown.
     */
    public native void onSuccessUserCode(String userCode);

    public native void onFailedUserCode(String error);

    public native void onFailedLogin(String error);

    public native void onSuccessLogin(String json);

    public native void onFailedSetName(String error);

    public native void onSuccessSetName(String json);

    public void tryGetUserCode(String apiKey)
    {
        // With no saved user, a fresh code is requested by API key alone; otherwise the code is
        // requested for the saved id.
        if(SDKMethods.savedUserId == -1)
        {
            SDKMethods.getInstance().getUserCode(apiKey);
        }
        else
        {
            SDKMethods.getInstance().getUserCodeById(apiKey, SDKMethods.savedUserId);
        }
    }

    public void openLogin(String apiKey, String password, String userCode, boolean directLogin)
    {
        // All four arguments are forwarded unchanged, in the same order, to the object returned by
        // SDKMethods.getInstance().
        SDKMethods.getInstance().login(apiKey, password, userCode, directLogin);
    }

    public void setPlayerName(String s, String userCode, String playerName)
    {
        // Arguments go to the SDK unchanged and in order; s is passed through as given.
        SDKMethods.getInstance().setPlayerName(s, userCode, playerName);
    }
}
