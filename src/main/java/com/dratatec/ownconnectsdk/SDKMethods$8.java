/*
 * Handles a reply decrypted with decryptXorDoubleBase64. For status 1 the string at index 1 is
 * either a fixed code, which is wrapped into a one-element array, or the text of a JSON array,
 * which is parsed. Plain-text replies and status 0 only need a string.
 */
package com.dratatec.ownconnectsdk;

import java.util.Objects;

import org.json.JSONArray;

class SDKMethods$8 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) {
        try {
            if (output.length() == 1) {
                output.getString(0);
                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorDoubleBase64(encryptedData, encoderKey));
            int status = jsonOutput.getInt(0);
            if (status == 0) {
                jsonOutput.getString(1);
                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
            if (status == 1) {
                String message = jsonOutput.getString(1);
                // The message is compared against a string built by decodeString; any other
                // message must be valid JSON array text, or new JSONArray throws JSONException.
                if (message.equals(new String(SDKMethods.decodeString(new int[]{1521325951, -1569895358, 1892011972},
                        new int[]{10, 16, 24})))) {
                    new JSONArray().put(message);
                    Objects.requireNonNull(SDKMethods.getInstance());
                    return;
                }
                new JSONArray(message);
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
