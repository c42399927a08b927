/*
 * Handles a reply decrypted with decryptXorBase64. On status 1 it clears every entry in
 * SDKMethods.prefs, while plain-text errors and status 0 only pass a string to
 * ConnectUtils.requireStringAt.
 */
package com.dratatec.ownconnectsdk;

import android.content.SharedPreferences;

import java.util.Objects;

import org.json.JSONArray;

class SDKMethods$3 implements AsyncResponse {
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

            int status = jsonOutput.getInt(0);

            if (status == 1) {
                SharedPreferences prefs = SDKMethods.prefs;
                // prefs is null when SDKMethods was built without a context; in that case nothing
                // is cleared.
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.clear();
                    // apply updates the in-memory preferences at once and writes them to storage
                    // in the background.
                    editor.apply();
                }
                Objects.requireNonNull(SDKMethods.getInstance());
                return;
            }
            if (status == 0) {
                ConnectUtils.requireStringAt(jsonOutput, 1);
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
