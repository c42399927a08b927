/*
 * Routes a user-code reply to userCodeListener and skips every call when no listener is set.
 * Plain-text errors and status 0 go to isGetUserCodeFailed, and status 1 passes the string at
 * index 1 to getUserCodeSuccess. getUserCode and getUserCodeById contain the same handling inline.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

class SDKMethods$18 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) throws JSONException {
        // One element means a plain-text message instead of the encrypted pair.
        if(output.length() == 1){

            String msg = output.getString(0);

            if (SDKMethods.getInstance().userCodeListener != null) {
                SDKMethods.getInstance().userCodeListener.isGetUserCodeFailed(msg);
            }

        } else {
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));

            // Statuses other than 0 and 1 end without any callback.
            int status = jsonOutput.getInt(0);

            if (status == 0) {

                String message = jsonOutput.getString(1);


                if (SDKMethods.getInstance().userCodeListener != null) {
                    SDKMethods.getInstance().userCodeListener.isGetUserCodeFailed(message);
                }

            } else if (status == 1) {
                String userCode = jsonOutput.getString(1);

                if (SDKMethods.getInstance().userCodeListener != null) {
                    SDKMethods.getInstance().userCodeListener.getUserCodeSuccess(userCode);

                }

            }
        }
    }
}
