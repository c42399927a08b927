package com.dratatec.ownengine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Keep;

import java.io.File;

/**
 * Shares or saves an image file the game wrote (a screenshot) through the gallery. Both need
 * WRITE_EXTERNAL_STORAGE: without it the permission is requested (2100 share, 2101 save) and the
 * action waits until the activity's permission result calls resumeShare() or resumeSave().
 */
@Keep
public class Helper {
    public static final int REQUEST_SHARE = 2100;
    public static final int REQUEST_SAVE = 2101;

    private static Helper Instance;

    private final OwnActivity activity;
    private String sharePath, shareText, savePath;

    private Helper(OwnActivity activity) {
        this.activity = activity;
    }

    public static void initialize(OwnActivity activity) {
        Instance = new Helper(activity);
    }

    public static Helper getInstance() {
        return Instance;
    }

    private boolean askPermission(int requestCode) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return true;
    }

    /** Adds the image to the gallery; returns its content uri, or null when that fails. */
    private String addToGallery(String path) {
        try {
            Bitmap image = BitmapFactory.decodeFile(path);
            return image == null ? null
                    : MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, new File(path).getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void share(String path, String text) {
        sharePath = path;
        shareText = text;
        if (!askPermission(REQUEST_SHARE)) {
            resumeShare();
        }
    }

    public void resumeShare() {
        if (sharePath == null) return;
        String uri = addToGallery(sharePath);
        sharePath = null;
        if (uri == null) return;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(send, null));
    }

    public void save(String path) {
        savePath = path;
        if (!askPermission(REQUEST_SAVE)) {
            resumeSave();
        }
    }

    public void resumeSave() {
        if (savePath == null) return;
        addToGallery(savePath);
        savePath = null;
    }
}
