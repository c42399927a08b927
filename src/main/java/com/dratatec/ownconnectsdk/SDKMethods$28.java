/*
 * Decrypts a reply with decryptXorDoubleBase64 and checks the status at index 0. Status 1 requires
 * an array at index 1 and an int at index 2, while status 0 and plain-text replies go through
 * ConnectUtils.requireStringAt.
 */
package com.dratatec.ownconnectsdk;

import java.util.Objects;

import org.json.JSONArray;

class SDKMethods$28 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) {
        try {
            if (output.length() == 1) {
                ConnectUtils.requireStringAt(output, 0);
                return;
            }
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorDoubleBase64(encryptedData, encoderKey));

            int status = jsonOutput.getInt(0);

            if (status == 0) {
                ConnectUtils.requireStringAt(jsonOutput, 1);
                return;
            }
            if (status == 1) {
                JSONArray responseData = jsonOutput.getJSONArray(1);
                // Index 2 is required here, so a two-element success reply throws JSONException.
                int power = jsonOutput.getInt(2);
                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
