/*
 * Stateless RxJava mapping step, shared through one instance, that casts each emitted value to
 * File and returns the result of DrivingLicenceIdentifyActivity.mapPhotoFile. Its apply may throw
 * checked exceptions.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Function;

final class DrivingLicenceFileUploadMapper implements Function {
    private static final DrivingLicenceFileUploadMapper instance = new DrivingLicenceFileUploadMapper();

    private DrivingLicenceFileUploadMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return DrivingLicenceIdentifyActivity.mapPhotoFile((File) obj);
    }
}
