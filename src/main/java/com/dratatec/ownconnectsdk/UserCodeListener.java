/*
 * Callbacks for user-code requests: fetching gives the code string, checking reports only failure,
 * and name or code updates pass a JSONArray on success and an error plus a data string on failure.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface UserCodeListener {
    void getUserCodeSuccess(String userCode);

    void isGetUserCodeFailed(String error);

    void isCheckUserCodeFailed(String error);

    void isSetPlayerNameSuccess(JSONArray data);

    void isSetPlayerNameFailed(String error, String data);

    void isupdateUserCodeSuccess(JSONArray data);

    void isupdateUserCodeFailed(String error, String data);
}
