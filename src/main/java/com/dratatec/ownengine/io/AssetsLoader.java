package com.dratatec.ownengine.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a document name into a file path that MediaPlayer and SoundPool can open: a file of that
 * name in the app's files directory, copied there from the assets on first use.
 */
public class AssetsLoader {
    private static AssetsLoader Instance;

    private final Context context;

    private AssetsLoader(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        Instance = new AssetsLoader(context);
    }

    public static AssetsLoader getInstance() {
        return Instance;
    }

    /** A document missing from both places gives a path to no file, which the player then fails on. */
    public String getFullPathForDoc(String docName) {
        File file = new File(context.getFilesDir(), docName);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(docName)) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }
}
