/*
 * Dialog callback that, when a CommonDialog is confirmed, calls
 * CustomerGuideActivity.onDialogConfirm with the activity captured at creation. The constructor is
 * private, so instances come only from create.
 */
package com.dalribex.template.ui.activity;

import com.spi.library.dialog.CommonDialog;

final class CustomerGuideDialogCallback implements CommonDialog.Callback {
    private final CustomerGuideActivity activity;

    private CustomerGuideDialogCallback(CustomerGuideActivity customerGuideActivity) {
        this.activity = customerGuideActivity;
    }

    public static CommonDialog.Callback create(CustomerGuideActivity customerGuideActivity) {
        return new CustomerGuideDialogCallback(customerGuideActivity);
    }

    @Override
    public void onConfirm() {
        CustomerGuideActivity.onDialogConfirm(this.activity);
    }
}
