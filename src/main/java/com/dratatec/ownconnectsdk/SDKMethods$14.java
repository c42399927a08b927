/*
 * Decrypts a reply with decryptXorBase64 and reads the status at index 0. Status 0 requires a
 * string at index 1, and any other status requires an int at index 1.
 */
package com.dratatec.ownconnectsdk;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

class SDKMethods$14 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) throws JSONException {
        // JSONException propagates directly, since onResponse declares it.
        String encoderKey = output.getString(1);
        String encryptedData = output.getString(0);
        JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));
        if (jsonOutput.getInt(0) == 0) {
            jsonOutput.getString(1);
            Objects.requireNonNull(SDKMethods.getInstance());
        } else {
            jsonOutput.getInt(1);
            Objects.requireNonNull(SDKMethods.getInstance());
        }
    }
}
