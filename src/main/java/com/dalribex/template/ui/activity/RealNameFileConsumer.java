/*
 * RxJava consumer that passes the activity, the File captured at creation and each emitted File,
 * in that order, to RealNameIdentifyActivity.acceptPhotoFile. Swapping the two files in create or
 * accept would change which one the activity treats as which.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Consumer;

final class RealNameFileConsumer implements Consumer {
    private final RealNameIdentifyActivity activity;
    private final File file;

    private RealNameFileConsumer(RealNameIdentifyActivity realNameIdentifyActivity, File file) {
        this.activity = realNameIdentifyActivity;
        this.file = file;
    }

    public static Consumer create(RealNameIdentifyActivity realNameIdentifyActivity, File file) {
        return new RealNameFileConsumer(realNameIdentifyActivity, file);
    }

    @Override
    public void accept(Object obj) throws Exception {
        RealNameIdentifyActivity.acceptPhotoFile(this.activity, this.file, (File) obj);
    }
}
