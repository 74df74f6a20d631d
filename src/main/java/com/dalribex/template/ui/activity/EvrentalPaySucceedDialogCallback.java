/*
 * Dialog callback that, when a CommonDialog is confirmed, calls
 * EvrentalPaySucceedActivity.onDialogConfirm with the activity captured at creation. The
 * constructor is private, so create is the only way to obtain one.
 */
package com.dalribex.template.ui.activity;

import com.spi.library.dialog.CommonDialog;

final class EvrentalPaySucceedDialogCallback implements CommonDialog.Callback {
    private final EvrentalPaySucceedActivity activity;

    private EvrentalPaySucceedDialogCallback(EvrentalPaySucceedActivity evrentalPaySucceedActivity) {
        this.activity = evrentalPaySucceedActivity;
    }

    public static CommonDialog.Callback create(EvrentalPaySucceedActivity evrentalPaySucceedActivity) {
        return new EvrentalPaySucceedDialogCallback(evrentalPaySucceedActivity);
    }

    @Override
    public void onConfirm() {
        EvrentalPaySucceedActivity.onDialogConfirm(this.activity);
    }
}
