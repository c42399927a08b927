/*
 * Decrypts a reply with decryptXorBase64 and, for status 0 or 1, reads the string at index 1, so a
 * missing element throws JSONException.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

class SDKMethods$20 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) throws JSONException {
        // Expects the two-element [ciphertext, key] form.
        String encoderKey = output.getString(1);
        String encryptedData = output.getString(0);
        JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));

        int status = jsonOutput.getInt(0);

        if (status == 0) {
            String message = jsonOutput.getString(1);
        } else if (status == 1) {
            String customData = jsonOutput.getString(1);
        }
    }
}
