/*
 * Reads only the image bounds first, picks a power-of-two sample size from them, then decodes for
 * real at that size.
 */
package com.dalribex.template.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CameraImageUtils {

    /** The photo decoded at the largest power-of-two reduction that has at most maxPixels pixels. */
    public static Bitmap decodeSampledBitmap(File file, long maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // The long casts keep the pixel product from overflowing an int; 4000×3000 is 12,000,000
        // pixels, and with maxPixels 2,000,000 the checks give 12M, then 3M, then 750,000 at
        // sample size 4.
        while ((long) options.outWidth * options.outHeight / ((long) sampleSize * sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
