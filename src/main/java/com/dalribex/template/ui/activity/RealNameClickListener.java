/*
 * Click listener bound at creation to one RealNameIdentifyActivity. On each click it passes that
 * activity and the clicked view to RealNameIdentifyActivity.onViewClick. Instances come only from
 * create.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

final class RealNameClickListener implements View.OnClickListener {
    private final RealNameIdentifyActivity activity;

    private RealNameClickListener(RealNameIdentifyActivity realNameIdentifyActivity) {
        this.activity = realNameIdentifyActivity;
    }

    public static View.OnClickListener create(RealNameIdentifyActivity realNameIdentifyActivity) {
        return new RealNameClickListener(realNameIdentifyActivity);
    }

    @Override
    public void onClick(View view) {
        RealNameIdentifyActivity.onViewClick(this.activity, view);
    }
}
