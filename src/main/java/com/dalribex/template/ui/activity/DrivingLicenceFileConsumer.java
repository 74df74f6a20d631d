/*
 * RxJava consumer that pairs each emitted File with the File captured at creation and passes both,
 * with the activity, to DrivingLicenceIdentifyActivity.acceptPhotoFile. The captured file is the
 * second argument and the emitted one the third. Swapping them in create or accept would change
 * which file the activity treats as which.
 */
package com.dalribex.template.ui.activity;

import java.io.File;

import io.reactivex.functions.Consumer;

final class DrivingLicenceFileConsumer implements Consumer {
    private final DrivingLicenceIdentifyActivity activity;
    private final File file;

    private DrivingLicenceFileConsumer(DrivingLicenceIdentifyActivity drivingLicenceIdentifyActivity, File file) {
        this.activity = drivingLicenceIdentifyActivity;
        this.file = file;
    }

    public static Consumer create(DrivingLicenceIdentifyActivity drivingLicenceIdentifyActivity, File file) {
        return new DrivingLicenceFileConsumer(drivingLicenceIdentifyActivity, file);
    }

    @Override
    public void accept(Object obj) throws Exception {
        DrivingLicenceIdentifyActivity.acceptPhotoFile(this.activity, this.file, (File) obj);
    }
}
