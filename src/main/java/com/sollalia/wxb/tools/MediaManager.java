package com.sollalia.wxb.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the album, both for a result with request code
 * 0, and reads the chosen image back.
 */
public class MediaManager {

    private static final String TAG = "MediaManager";
    private static final int REQUEST_CODE = 0;
    /**
     * Images are scaled down by powers of two until both sides fit in this many pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Where the camera writes the photo being taken; null when the album was used last.
     */
    private static Uri cameraUri;

    /**
     * Opens the camera, which saves the photo to a new file in the app's pictures folder.
     */
    public static void getPhotoFromCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } else {
            cameraUri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Opens the album to pick one image.
     */
    public static void getPhotoFromAlbum(Activity activity) {
        cameraUri = null;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The image chosen, or null when the user cancelled. The album returns it in data; the camera
     * returns no data (or data without a Uri) and the photo is in the file it was given.
     */
    public static Uri getActivityResultImageUri(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return cameraUri;
    }

    /**
     * Decodes the image at uri, scaled down so that neither side exceeds 1280 pixels; null when it
     * cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return decode(context, uri, options);
        } catch (IOException | SecurityException e) {
            LogUtils.e(TAG, e.getMessage());
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
