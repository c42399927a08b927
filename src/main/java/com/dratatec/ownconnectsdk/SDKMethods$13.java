/*
 * Decrypts a reply with decryptXorBase64 and checks the status at index 0. Status 0 also requires
 * a string at index 1, status 1 needs nothing more, and both then call getInstance.
 */
package com.dratatec.ownconnectsdk;

import java.util.Objects;

import org.json.JSONArray;

class SDKMethods$13 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) {
        try {
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));
            int status = jsonOutput.getInt(0);
            if (status == 0) {
                jsonOutput.getString(1);
                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
            if (status == 1) {
                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked lets a checked JSONException escape onResponse, which declares
            // none, without wrapping it.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
