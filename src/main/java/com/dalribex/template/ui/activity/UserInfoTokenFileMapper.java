/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * File and returns UserInfoTokenActivity.mapPhotoFile of it.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Function;

final class UserInfoTokenFileMapper implements Function {
    private static final UserInfoTokenFileMapper instance = new UserInfoTokenFileMapper();

    private UserInfoTokenFileMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.mapPhotoFile((File) obj);
    }
}
