/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * Bitmap and returns UserInfoTokenActivity.mapSecondPhotoBitmap of it. Its apply may throw checked
 * exceptions.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class UserInfoTokenBitmapMapper implements Function {
    private static final UserInfoTokenBitmapMapper instance = new UserInfoTokenBitmapMapper();

    private UserInfoTokenBitmapMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.mapSecondPhotoBitmap((Bitmap) obj);
    }
}
