/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * Bitmap and returns the result of DrivingLicenceIdentifyActivity.mapPhotoBitmap. Its apply may
 * throw checked exceptions.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class DrivingLicenceBitmapMapper implements Function {
    private static final DrivingLicenceBitmapMapper instance = new DrivingLicenceBitmapMapper();

    private DrivingLicenceBitmapMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return DrivingLicenceIdentifyActivity.mapPhotoBitmap((Bitmap) obj);
    }
}
