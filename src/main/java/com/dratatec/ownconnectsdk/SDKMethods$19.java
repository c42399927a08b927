/*
 * Routes a user-code update reply to userCodeListener. Plain-text errors and status 0 go to
 * isupdateUserCodeFailed with two strings, and status 1 passes the whole decrypted array to
 * isupdateUserCodeSuccess. Each call is skipped when no listener is set.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

class SDKMethods$19 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) throws JSONException {
        if(output.length() == 1){

            String msg = output.getString(0);

            if (SDKMethods.getInstance().userCodeListener != null) {
                // The second argument is a zero-length string built by decodeString, because a
                // plain-text error carries only one value.
                SDKMethods.getInstance().userCodeListener.isupdateUserCodeFailed(msg,
                        new String(SDKMethods.decodeString(new int[0], new int[0])));
            }
        } else {
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));

            System.out.println("PRINT OUTPUT UPDATEUSERCODE "+jsonOutput.toString());

            int status = jsonOutput.getInt(0);

            if (status == 0) {

                String message = jsonOutput.getString(1);
                String customMessage = new String(SDKMethods.decodeString(new int[0], new int[0]));

                // A third element, when present, replaces the zero-length second argument; e.g.
                // [0, code, text] sends code and text.
                if (jsonOutput.length() > 2) {
                    customMessage = jsonOutput.getString(2);
                }

                if (SDKMethods.getInstance().userCodeListener != null) {
                    SDKMethods.getInstance().userCodeListener.isupdateUserCodeFailed(message, customMessage);
                }

            } else if (status == 1 && SDKMethods.getInstance().userCodeListener != null) {
                SDKMethods.getInstance().userCodeListener.isupdateUserCodeSuccess(jsonOutput);
            }
        }
    }
}
