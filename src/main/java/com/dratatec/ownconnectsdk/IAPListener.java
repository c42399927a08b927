/*
 * Callback interface: success methods take a JSONArray, failure methods take an error string.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface IAPListener {
    void isSendIAPSuccess(JSONArray data);

    void isSendIAPFailed(String error);

    void loadIAPData(JSONArray data);

    void isGetIAPDataFailed(String error);
}
