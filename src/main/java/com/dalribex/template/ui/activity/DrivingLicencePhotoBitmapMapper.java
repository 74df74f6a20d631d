/*
 * RxJava mapping step that casts each emitted value to Bitmap and returns whatever
 * CameraBitmapUtils.processBitmap gives back. It keeps no fields, so the single shared instance
 * can be reused by any stream.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import com.dalribex.template.camera.CameraBitmapUtils;

import io.reactivex.functions.Function;

final class DrivingLicencePhotoBitmapMapper implements Function {
    private static final DrivingLicencePhotoBitmapMapper instance = new DrivingLicencePhotoBitmapMapper();

    private DrivingLicencePhotoBitmapMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return CameraBitmapUtils.processBitmap((Bitmap) obj);
    }
}
