package com.dx168.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the album for a screen, optionally cropped to a square by the
 * system's crop screen, and hands it over as a file in the app's cache with its bitmap (also shown
 * in the image view, when one is given). The screen passes its onActivityResult on to this helper.
 */
public abstract class ImageCropHelper {

    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_ALBUM = 0x3102;
    private static final int REQUEST_CROP = 0x3103;
    private static final int CROP_SIZE = 300;

    private final Activity activity;
    private final ImageView imageView;
    private final File imageFile;
    private boolean cropImg = true;
    private OnCropListener onCropListener;

    public ImageCropHelper(Activity activity) {
        this(activity, null);
    }

    public ImageCropHelper(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
        imageFile = new File(activity.getCacheDir(), "crop_image.jpg");
    }

    /**
     * Begins getting a picture; the screen asks the user for the camera (takePicture) or the
     * album (openAlbum).
     */
    public abstract void start();

    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Whether the picture goes through the crop screen first; it does unless set false. */
    public void setCropImg(boolean cropImg) {
        this.cropImg = cropImg;
    }

    public void setOnCropListener(OnCropListener onCropListener) {
        this.onCropListener = onCropListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null || !copy(data.getData())) {
                return;
            }
        } else if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
            return;
        }
        if (cropImg && requestCode != REQUEST_CROP) {
            crop();
        } else {
            deliver();
        }
    }

    private void crop() {
        Uri uri = imageUri();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private void deliver() {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (onCropListener != null) {
            onCropListener.onGetImage(imageFile, bitmap);
        }
    }

    /** The file as a content URI that the camera and crop apps are granted; a file URI fails on Android 7+. */
    private Uri imageUri() {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
    }

    /** Copies the album's picture into the helper's file; false when it can't be read. */
    private boolean copy(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(imageFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.e("ImageCropHelper", "album picture not read: " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Gets the picture: its file and its bitmap (null when it can't be decoded). */
    public interface OnCropListener {
        void onGetImage(File imgFile, Bitmap bitmap);
    }
}
