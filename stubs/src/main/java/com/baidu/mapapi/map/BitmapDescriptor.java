// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A picture for the map: a drawable resource or a bitmap. */
public final class BitmapDescriptor {
    final int resId;
    Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** Lets the bitmap go; what the map already shows keeps its own. */
    public void recycle() {
        bitmap = null;
    }
}
