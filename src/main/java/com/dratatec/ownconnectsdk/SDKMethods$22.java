/*
 * Decrypts a reply with decryptXorBase64 and prints it. Status 0 passes index 1 to
 * ConnectUtils.requireStringAt, and status 1 requires an int at index 1 and reads an optional
 * array at index 2. Plain-text one-element replies stop after the same requireStringAt check on
 * index 0.
 */
package com.dratatec.ownconnectsdk;

import java.util.Objects;

import org.json.JSONArray;

class SDKMethods$22 implements AsyncResponse {
    @Override
    public void onResponse(JSONArray output) {
        try {
            if (output.length() == 1) {
                ConnectUtils.requireStringAt(output, 0);
                return;
            }
            String encoderKey = output.getString(1);
            String encryptedData = output.getString(0);
            JSONArray jsonOutput = new JSONArray(SDKMethods.decryptXorBase64(encryptedData, encoderKey));
            System.out.println("PRINT OUTPUT playerClaimGift " + jsonOutput.toString());
            int status = jsonOutput.getInt(0);

            if (status == 0) {
                ConnectUtils.requireStringAt(jsonOutput, 1);
                return;
            }
            if (status == 1) {

                int giftID = jsonOutput.getInt(1);
                // Defaults to an empty array so a two-element success reply is accepted; a
                // non-array at index 2 throws JSONException.
                JSONArray arr = new JSONArray();
                if (jsonOutput.length() > 2) {
                    arr = jsonOutput.getJSONArray(2);
                }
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
