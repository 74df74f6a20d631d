/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * File and returns RealNameIdentifyActivity.mapPhotoFile of it. Its apply may throw checked
 * exceptions.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Function;

final class RealNameFileUploadMapper implements Function {
    private static final RealNameFileUploadMapper instance = new RealNameFileUploadMapper();

    private RealNameFileUploadMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return RealNameIdentifyActivity.mapPhotoFile((File) obj);
    }
}
