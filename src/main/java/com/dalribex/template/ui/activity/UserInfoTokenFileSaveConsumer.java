/*
 * RxJava consumer that passes the activity, the File captured at creation and each emitted File,
 * in that order, to UserInfoTokenActivity.acceptPhotoFile. This is the first-photo method, as
 * opposed to acceptSecondPhotoFile, and swapping the two files would change their roles.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Consumer;

final class UserInfoTokenFileSaveConsumer implements Consumer {
    private final UserInfoTokenActivity activity;
    private final File file;

    private UserInfoTokenFileSaveConsumer(UserInfoTokenActivity userInfoTokenActivity, File file) {
        this.activity = userInfoTokenActivity;
        this.file = file;
    }

    public static Consumer create(UserInfoTokenActivity userInfoTokenActivity, File file) {
        return new UserInfoTokenFileSaveConsumer(userInfoTokenActivity, file);
    }

    @Override
    public void accept(Object obj) throws Exception {
        UserInfoTokenActivity.acceptPhotoFile(this.activity, this.file, (File) obj);
    }
}
