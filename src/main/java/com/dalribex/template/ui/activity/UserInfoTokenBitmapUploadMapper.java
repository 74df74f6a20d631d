/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * Bitmap and returns UserInfoTokenActivity.mapPhotoBitmap of it. The target is the first-photo
 * method, not mapSecondPhotoBitmap.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class UserInfoTokenBitmapUploadMapper implements Function {
    private static final UserInfoTokenBitmapUploadMapper instance = new UserInfoTokenBitmapUploadMapper();

    private UserInfoTokenBitmapUploadMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.mapPhotoBitmap((Bitmap) obj);
    }
}
