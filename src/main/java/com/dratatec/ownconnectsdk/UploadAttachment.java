/*
 * Lets the user pick one image, from the gallery or the camera depending on an intent extra, and
 * shows it as a preview; sending it scales and JPEG-encodes it to Base64 off the main thread.
 * onCreate reads the extras and opens a picker at once. onActivityResult stores the returned
 * bitmap in selectedBitmap and reveals the send button. The send button starts UploadImage, whose
 * onPostExecute writes the Base64 text to the static uploadResult, sets RESULT_OK for one upload
 * type, and closes the screen.
 */
package com.dratatec.ownconnectsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UploadAttachment extends Activity {

    /**
     * Request code for the gallery chooser; onActivityResult tells it apart from the camera's
     * fixed code 1888, so the two must differ.
     */
    public int galleryRequestCode = 1;

    public Button sendButton;

    public Button galleryButton;

    public Button cameraButton;

    public ImageView imageView;

    public EditText messageText;

    /**
     * Null until a picker result supplies an image; sendImage passes whatever is here to the
     * upload task.
     */
    public Bitmap selectedBitmap;

    public Uri imageUri;

    /**
     * Read from the launching intent in onCreate and compared with .equals in onCreate,
     * doInBackground and onPostExecute, so the intent must carry this extra or those calls throw
     * NullPointerException.
     */
    public String uploadType;

    /**
     * Chooses which picker onCreate opens; it too must be present in the intent, since onCreate
     * calls equals on it.
     */
    public String sourceType;

    /**
     * Created in onPreExecute and dismissed by onBackPressed or onDestroy when still showing.
     */
    public ProgressDialog progressDialog;

    /**
     * Static so the Base64 JPEG text outlives this activity for whoever reads it after a
     * RESULT_OK; onPostExecute sets it to null when the lookup fails.
     */
    public static String uploadResult;

    /**
     * A cancel from either picker closes the screen. An OK gallery result without data matches no
     * branch and leaves the screen open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        int galleryRequest = this.galleryRequestCode;
        // The gallery branch needs a matching request code, RESULT_OK, and a non-null intent
        // carrying a data Uri.
        if (requestCode == galleryRequest && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            this.imageUri = intent.getData();
            try {
                // On IOException, or content that does not decode (null), selectedBitmap and the
                // views keep their previous state.
                Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
                if (picked != null) {
                    this.selectedBitmap = picked;
                    this.messageText.setVisibility(View.GONE);
                    this.sendButton.setVisibility(View.VISIBLE);
                    this.imageView.setVisibility(View.VISIBLE);
                    this.imageView.setImageBitmap(this.selectedBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1888 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) intent.getExtras().get(new String(SDKMethods.decodeString(new int[]{1693146272, -569595123, -171015231, -862342990}, new int[]{24, 3, 13, 7})));
            this.messageText.setVisibility(View.GONE);
            this.sendButton.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.VISIBLE);
            this.selectedBitmap = bitmap;
            this.imageView.setImageBitmap(bitmap);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    public void onBackPressed() {
        // Dismissing before finish keeps the dialog from staying attached to the window of a
        // closing activity.
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stores this activity in Connect's static activityContext field before the layout is set.
        Connect.activityContext = this;
        setContentView(R.layout.upload_attachment);
        this.sendButton = findViewById(R.id.send_btn);
        this.galleryButton = findViewById(R.id.gallery_btn);
        this.cameraButton = findViewById(R.id.camera_btn);
        this.imageView = findViewById(R.id.img_view);
        this.messageText = findViewById(R.id.message);
        Intent intent = getIntent();
        this.uploadType = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{1420953392, -434116199, -529354575, -364455317}, new int[]{15, 20, 16, 6})));
        this.sourceType = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{28936040, 900412233, 375847834, 1380792492}, new int[]{10, 23, 3, 13})));
        // The int extras are read but their values are not used.
        if (this.uploadType.equals(new String(SDKMethods.decodeString(new int[]{834994444, 1182914530, 481332214, -1904046119, -997136329, -1308702914, -951350120, -1957923642, -1169001548, 1876643530, 2111714214, 295598105}, new int[]{2, 20, 15, 21, 5, 9, 20, 19, 3, 11, 3, 14})))) {
            intent.getIntExtra(new String(SDKMethods.decodeString(new int[]{2041878788, -1200413687, -1756049557, 1748261839, 528949564, 1098629928, 620337254, 295242167}, new int[]{15, 11, 16, 24, 12, 3, 6, 14})), 0);
        } else if (this.uploadType.equals(new String(SDKMethods.decodeString(new int[]{641763524, 1159258778, -2009975351, 946191133, -1902375815, -1286970704, 1918122842, 1583311233, 1889390635, 519190233}, new int[]{9, 1, 21, 3, 21, 19, 7, 8, 10, 17})))) {
            intent.getIntExtra(new String(SDKMethods.decodeString(new int[]{70408789, -818798426, 1080552096, 1477876968, 1705242344, 776702411}, new int[]{6, 15, 5, 6, 24, 2})), 0);
            intent.getIntExtra(new String(SDKMethods.decodeString(new int[]{-2064669025, 2018521687, 581298677, -2083232371, 460231206, -2000438733, -1536256236}, new int[]{4, 7, 19, 8, 22, 17, 16})), 0);
        }
        // With neither source value matched, no picker opens and only the send listener is set.
        if (this.sourceType.equals(new String(SDKMethods.decodeString(new int[]{1336764171, -623351163, -1855775969, -2020361370, 2039895961, 359805377, 2034915409}, new int[]{8, 14, 6, 3, 12, 16, 24})))) {
            this.galleryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    UploadAttachment.this.openGallery();
                }
            });
            // callOnClick runs the listener straight away, so the chooser opens as soon as the
            // screen is created.
            this.galleryButton.callOnClick();
        } else if (this.sourceType.equals(new String(SDKMethods.decodeString(new int[]{-1335631261, 815772838, -759580702, -1531555824, -1854774459, -1672859403}, new int[]{16, 23, 10, 12, 16, 7})))) {
            this.cameraButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The request code 1888 here is the one onActivityResult checks for the camera
                    // branch.
                    UploadAttachment.this.startActivityForResult(new Intent(new String(SDKMethods.decodeString(new int[]{1713060196, 1021083196, -1315868517, -1785489888, 1597403066, -556106170, -566704065, -777665264, 590722502, -925283277, -1995027264, 1274177926, 801988963, 1536627485, -1906208799, -1014591090, 225618384, 1037724594, 2037353752, 244237175, 297319281, 1716820659, 1993570320, 1317970964, 1192716537, -1805918346, -1485826073, -2138929523, 2080063931, 2075738725, -2140100111, -500529961, -607189724, 1683477373}, new int[]{20, 17, 18, 11, 8, 14, 9, 13, 10, 14, 12, 8, 8, 15, 16, 2, 2, 14, 16, 3, 10, 12, 14, 4, 5, 20, 6, 9, 8, 10, 9, 15, 4, 20}))), 1888);
                }
            });
            // performClick runs the listener like callOnClick and also plays the click sound and
            // sends the accessibility event.
            this.cameraButton.performClick();
        }
        // Set for every source type; the upload uses whatever selectedBitmap holds when the button
        // is pressed.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UploadAttachment.this.sendImage();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        finish();
    }

    private void sendImage() {
        this.messageText.getText().toString();
        startUpload(this.selectedBitmap);
    }

    /**
     * ACTION_GET_CONTENT with a type filter, wrapped in a chooser, returns the pick through
     * onActivityResult with galleryRequestCode.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType(new String(SDKMethods.decodeString(new int[]{11840435, 165825960, 2074182996, -951415568, -1317327384, 1587001644, -208464608}, new int[]{15, 5, 10, 5, 11, 15, 7})));
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, new String(SDKMethods.decodeString(new int[]{-676696829, -713347392, -829351133, 1966787474, 482749905, -1367031908, 1092644640, -1474440428, 215194246, -2107957357, 1329192235, 2002755849, -1498996092, -1165282575}, new int[]{13, 11, 6, 9, 17, 21, 16, 23, 17, 11, 6, 20, 12, 7}))), this.galleryRequestCode);
    }

    private void startUpload(Bitmap bitmap) {
        // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
        // worker thread.
        new UploadImage(this).execute(new Bitmap[]{bitmap});
    }

    /**
     * An inner class, so besides the activity field it reads and writes the outer instance's
     * fields through UploadAttachment.this; both refer to the same activity.
     */
    @SuppressLint("StaticFieldLeak")
    private class UploadImage extends AsyncTask<Bitmap, Void, JSONArray> {

        private UploadAttachment activity;

        public UploadImage(UploadAttachment activity) {
            this.activity = activity;
        }

        /**
         * The Bitmap at index 0 is scaled to the screen width, keeping its aspect ratio, then
         * JPEG-compressed and Base64-encoded into a one-element JSON array.
         */
        public JSONArray doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            double screenWidth = (double) displayMetrics.widthPixels;
            // Example: a 540x960 bitmap on a 1080-pixel-wide screen gives scale 2.0 and a
            // 1080x1920 copy; a 2160-wide bitmap gives 0.5. Math.ceil rounds fractional sizes up.
            double scale = screenWidth / (1.0d * ((double) width));
            int scaledHeight = (int) Math.ceil(((double) height) * scale);
            // filter false scales by nearest-neighbour sampling rather than bilinear filtering.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(((double) width) * scale), scaledHeight, false);
            Objects.requireNonNull(this.activity);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The JPEG uses quality 50. Base64.DEFAULT wraps lines every 76 characters.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            String encodedImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            Objects.requireNonNull(this.activity);
            ByteArrayOutputStream thumbnailStream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 0, thumbnailStream);
            Base64.encodeToString(thumbnailStream.toByteArray(), Base64.DEFAULT);
            // The array stays empty unless uploadType equals one fixed value; onPostExecute checks
            // the same value.
            JSONArray result = new JSONArray();
            if (UploadAttachment.this.uploadType.equals(new String(SDKMethods.decodeString(new int[]{1653799598, -482978417, -858871481, 1624417035, -342029094, -1910694106, -1722607244, -674401566, 1091445241, 809077817, 150965911, -2080338639, 418304057, -1748411794, -637081447, -565576153}, new int[]{19, 12, 17, 17, 19, 14, 6, 8, 24, 10, 5, 5, 13, 6, 9, 22})))) {
                result = new JSONArray();
                JSONObject imageObject = new JSONObject();
                try {
                    imageObject.put(new String(SDKMethods.decodeString(new int[]{282528664, 1339242844, -1455989775, 1350892236, 765750379, -328831600, 295091695, -291462714, -1059953191, 1444757900, -1046487790}, new int[]{12, 7, 6, 1, 18, 5, 18, 9, 17, 2, 6})), encodedImage);
                    result.put(imageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Only the matching upload type sets a result; for any other type finish runs with no
         * setResult, so the caller gets Activity's default RESULT_CANCELED.
         */
        public void onPostExecute(JSONArray result) {
            String str;
            super.onPostExecute(result);
            if (UploadAttachment.this.uploadType.equals(new String(SDKMethods.decodeString(new int[]{1653799598, -482978417, -858871481, 1624417035, -342029094, -1910694106, -1722607244, -674401566, 1091445241, 809077817, 150965911, -2080338639, 418304057, -1748411794, -637081447, -565576153}, new int[]{19, 12, 17, 17, 19, 14, 6, 8, 24, 10, 5, 5, 13, 6, 9, 22})))) {
                try {
                    // An empty array makes getJSONObject(0) throw JSONException, which leads to a
                    // null str.
                    str = result.getJSONObject(0).getString(new String(SDKMethods.decodeString(new int[]{282528664, 1339242844, -1455989775, 1350892236, 765750379, -328831600, 295091695, -291462714, -1059953191, 1444757900, -1046487790}, new int[]{12, 7, 6, 1, 18, 5, 18, 9, 17, 2, 6})));
                } catch (JSONException e) {
                    e.printStackTrace();
                    str = null;
                }
                UploadAttachment.uploadResult = str;
                // RESULT_OK is set even when str is null, so readers of uploadResult must handle
                // null.
                UploadAttachment.this.setResult(RESULT_OK);
            }
            UploadAttachment.this.finish();
        }

        public void onPreExecute() {
            super.onPreExecute();
            // The last two arguments make the dialog indeterminate and cancelable; cancelling it
            // only closes the dialog, since no listener ties it to the task.
            UploadAttachment.this.progressDialog = ProgressDialog.show(this.activity, UploadAttachment.this.getString(R.string.please_wait), UploadAttachment.this.getString(R.string.uploading_file), true, true);
        }
    }
}
