// Stands in for glide-transformations' blur for Glide 3 (jp.wasabeef:glide-transformations, not served).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Shrinks the picture by sampling, then box-blurs it across and down by radius pixels. */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * Unlike the library, which draws the shrunk picture into a bitmap taken from the pool and
     * blurs it with RenderScript or a stack-blur fallback, this ignores the pool and box-blurs a
     * new bitmap.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        Bitmap.createScaledBitmap(toTransform, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        blurRows(pixels, turned, w, h);
        blurRows(turned, pixels, h, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel with radius neighbours on both sides along its row; writes the result turned (dst[x][y]). */
    private void blurRows(int[] src, int[] dst, int w, int h) {
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) add(sum, src[row + clamp(i, w)], 1);
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, src[row + clamp(x + radius + 1, w)], 1);
                add(sum, src[row + clamp(x - radius, w)], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int i, int w) {
        return Math.min(Math.max(i, 0), w - 1);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
