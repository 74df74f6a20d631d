/*
 * RxJava mapping step that casts each emitted value to Bitmap and returns whatever
 * CameraBitmapUtils.processBitmap gives back. It has no fields, so the single shared instance can
 * be reused by any stream.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import com.dalribex.template.camera.CameraBitmapUtils;

import io.reactivex.functions.Function;

final class UserInfoTokenPhotoBitmapMapper implements Function {
    private static final UserInfoTokenPhotoBitmapMapper instance = new UserInfoTokenPhotoBitmapMapper();

    private UserInfoTokenPhotoBitmapMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return CameraBitmapUtils.processBitmap((Bitmap) obj);
    }
}
