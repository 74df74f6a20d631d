/*
 * Draws a count onto a marker icon and returns the result as a new bitmap.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class BitmapUtils {

    /** A copy of the marker icon with the count written on its head (upper part, centred). */
    public static Bitmap drawCountOnBitmap(Bitmap icon, String count, Context context) {
        // Canvas needs a mutable ARGB_8888 copy to draw on; the icon passed in is left unchanged.
        Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp, scaled by the user's font-size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        // The baseline is shifted by half the text height so the text's middle sits at 40% of the
        // height, e.g. height 100, ascent -11 and descent 3 give 40 + 4 = 44.
        new Canvas(bitmap).drawText(count, bitmap.getWidth() / 2f,
                bitmap.getHeight() * 0.4f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }
}
