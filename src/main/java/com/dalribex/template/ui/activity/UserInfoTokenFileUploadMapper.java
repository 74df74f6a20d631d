/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * File and returns UserInfoTokenActivity.mapSecondPhotoFile of it. The target is the second-photo
 * method.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Function;

final class UserInfoTokenFileUploadMapper implements Function {
    private static final UserInfoTokenFileUploadMapper instance = new UserInfoTokenFileUploadMapper();

    private UserInfoTokenFileUploadMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.mapSecondPhotoFile((File) obj);
    }
}
