/*
 * RxJava mapping step that casts each emitted value to Bitmap and returns whatever
 * CameraBitmapUtils.processBitmap gives back. It holds no state, so one shared instance can serve
 * every stream.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import com.dalribex.template.camera.CameraBitmapUtils;

import io.reactivex.functions.Function;

final class AccountPhotoBitmapMapper implements Function {
    private static final AccountPhotoBitmapMapper instance = new AccountPhotoBitmapMapper();

    private AccountPhotoBitmapMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return CameraBitmapUtils.processBitmap((Bitmap) obj);
    }
}
