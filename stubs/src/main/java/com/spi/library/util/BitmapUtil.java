// Stands in for the in-house UI library's bitmap helpers (com.spi.library, on no registry).
package com.spi.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Files are written as JPEG into the app's temporary folder (its cache folder on a device). */
public class BitmapUtil {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The rotation the camera noted in the photo's EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves under a new name; null when it can't be written. */
    public static File saveBitmap(Bitmap bitmap) {
        return saveBitmap("img_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg", bitmap);
    }

    /** Saves under fileName, replacing that file; null when it can't be written. */
    public static File saveBitmap(String fileName, Bitmap bitmap) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
