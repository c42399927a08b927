/*
 * Callbacks for login and registration outcomes: success, banned and not-activated results pass a
 * JSONArray, while failures pass only an error string.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface LoginAndRegisterListener {
    void isLoginSuccess(JSONArray data);

    void isLoginFailed(String error);

    void isLoginBanned(JSONArray data);

    void isLoginNotActivated(JSONArray data);

    void isRegisterSuccess(JSONArray data);

    void isRegisterFailed(String error);
}
