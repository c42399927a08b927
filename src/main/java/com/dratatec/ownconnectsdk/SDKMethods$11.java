/*
 * Routes the reply to an IAP data request to SDKMethods.getInstance().iapListener: failure text
 * goes to isGetIAPDataFailed, and a status of 1 hands the whole decrypted array to loadIAPData.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

class SDKMethods$11 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) throws JSONException {
        // A one-element reply is plain text; otherwise index 0 is the ciphertext and index 1 its
        // key.
        if (output.length() == 1) {
            String msg = output.getString(0);
            SDKMethods.getInstance().iapListener.isGetIAPDataFailed(msg);
        } else {
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));
            int status = jsonOutput.getInt(0);
            if (status == 0) {
                String message = jsonOutput.getString(1);
                SDKMethods.getInstance().iapListener.isGetIAPDataFailed(message);
            } else if (status == 1) {
                SDKMethods.getInstance().iapListener.loadIAPData(jsonOutput);
            }
        }
    }
}
