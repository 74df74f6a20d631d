/*
 * Click listener bound at creation to one DrivingLicenceIdentifyActivity. On each click it
 * forwards that activity and the clicked view to DrivingLicenceIdentifyActivity.onViewClick. The
 * constructor is private, so instances come only from create.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

final class DrivingLicenceClickListener implements View.OnClickListener {
    private final DrivingLicenceIdentifyActivity activity;

    private DrivingLicenceClickListener(DrivingLicenceIdentifyActivity drivingLicenceIdentifyActivity) {
        this.activity = drivingLicenceIdentifyActivity;
    }

    public static View.OnClickListener create(DrivingLicenceIdentifyActivity drivingLicenceIdentifyActivity) {
        return new DrivingLicenceClickListener(drivingLicenceIdentifyActivity);
    }

    @Override
    public void onClick(View view) {
        DrivingLicenceIdentifyActivity.onViewClick(this.activity, view);
    }
}
