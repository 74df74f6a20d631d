/*
 * RxJava consumer that passes the activity, the File captured at creation and each emitted File,
 * in that order, to UserInfoTokenActivity.acceptSecondPhotoFile. It goes to the second-photo
 * method, not acceptPhotoFile, so the two consumers are not interchangeable.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Consumer;

final class UserInfoTokenFileConsumer implements Consumer {
    private final UserInfoTokenActivity activity;
    private final File file;

    private UserInfoTokenFileConsumer(UserInfoTokenActivity userInfoTokenActivity, File file) {
        this.activity = userInfoTokenActivity;
        this.file = file;
    }

    public static Consumer create(UserInfoTokenActivity userInfoTokenActivity, File file) {
        return new UserInfoTokenFileConsumer(userInfoTokenActivity, file);
    }

    @Override
    public void accept(Object obj) throws Exception {
        UserInfoTokenActivity.acceptSecondPhotoFile(this.activity, this.file, (File) obj);
    }
}
