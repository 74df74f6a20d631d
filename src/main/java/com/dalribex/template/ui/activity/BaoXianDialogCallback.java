/*
 * Dialog callback that, when a CommonDialog is confirmed, calls BaoXianActivity.onDialogConfirm
 * with the activity fixed at creation. create is the only way to build one.
 */
package com.dalribex.template.ui.activity;

import com.spi.library.dialog.CommonDialog;

final class BaoXianDialogCallback implements CommonDialog.Callback {
    private final BaoXianActivity activity;

    private BaoXianDialogCallback(BaoXianActivity baoXianActivity) {
        this.activity = baoXianActivity;
    }

    public static CommonDialog.Callback create(BaoXianActivity baoXianActivity) {
        return new BaoXianDialogCallback(baoXianActivity);
    }

    @Override
    public void onConfirm() {
        BaoXianActivity.onDialogConfirm(this.activity);
    }
}
