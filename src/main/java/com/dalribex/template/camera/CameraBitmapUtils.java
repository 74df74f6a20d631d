/*
 * Compresses a bitmap to JPEG in memory, lowering quality until it fits, then decodes the bytes
 * back so the caller sees the compressed look.
 */
package com.dalribex.template.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class CameraBitmapUtils {

    private static final int MAX_BYTES = 300 * 1024;

    /** The photo as it looks after JPEG compression to at most about 300 KB (for preview and upload). */
    public static Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // MAX_BYTES is 307,200 bytes, and quality steps 90, 80 and so on down to 10, stopping at
        // 10 even if still too big; a shot of 600 KB at 90, 400 KB at 80 and 280 KB at 70 stops at
        // 70.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding again builds a new bitmap from the compressed bytes; the input bitmap stays as
        // it was.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
