/*
 * Handles a reply whose payload is decrypted with decryptXorDoubleBase64, the reverse of
 * encryptPayload. Plain-text one-element replies go through ConnectUtils.requireStringAt. In the
 * decrypted array, status 0 requires a message at index 1 and takes an optional text at index 2,
 * and status 1 only calls getInstance.
 */
package com.dratatec.ownconnectsdk;

import java.util.Objects;

import org.json.JSONArray;

class SDKMethods$25 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) {
        try {
            if (output.length() == 1) {
                ConnectUtils.requireStringAt(output, 0);
                SDKMethods.decodeString(new int[0], new int[0]);
                return;
            }
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorDoubleBase64(encryptedData, encoderKey));

            System.out.println("PRINT OUTPUT SETSENSUSTABUL1 " + jsonOutput.toString());

            int status = jsonOutput.getInt(0);

            if (status == 0) {

                String message = jsonOutput.getString(1);
                String strResponse = SDKMethods.decodeString(new int[0], new int[0]);

                // strResponse keeps the zero-length default unless a third element exists; e.g.
                // [0, code] leaves it, while [0, code, text] sets it to text.
                if (jsonOutput.length() > 2) {
                    strResponse = jsonOutput.getString(2);
                }

                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
            if (status == 1) {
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
