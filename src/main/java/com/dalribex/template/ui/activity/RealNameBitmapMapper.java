/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * Bitmap and returns RealNameIdentifyActivity.mapPhotoBitmap of it. Its apply may throw checked
 * exceptions.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class RealNameBitmapMapper implements Function {
    private static final RealNameBitmapMapper instance = new RealNameBitmapMapper();

    private RealNameBitmapMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return RealNameIdentifyActivity.mapPhotoBitmap((Bitmap) obj);
    }
}
