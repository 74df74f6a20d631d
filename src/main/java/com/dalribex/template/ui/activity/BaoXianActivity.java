/*
 * Shows the in-car insurance notes. The call button opens a dialog that asks whether to phone the
 * customer hotline to report a claim, and confirming opens the dialer through onDialogConfirm.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.prefs.AppPrefs;
import com.spi.library.dialog.CommonDialog;

/**
 * 车内保险 / 我要报险：用车保障说明与出险处理步骤，报案拨打客服电话。
 */
public class BaoXianActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_xian);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("车内保险");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_baoxian_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the back arrow is the call button, the only other view given this
        // listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            CommonDialog dialog = new CommonDialog(this);
            // The hotline is read from the stored config on every tap, so a number written later
            // shows without reopening the page.
            dialog.setMessage("拨打客服电话 " + AppPrefs.getConfigValue("customerHotline") + " 报案？");
            dialog.setNegativeButton(getString(R.string.text_cancel), null);
            dialog.setPositiveButton("拨打", BaoXianDialogCallback.create(this));
            dialog.show();
        }
    }

    static void onDialogConfirm(BaoXianActivity activity) {
        // ACTION_DIAL only puts the number into the dialer and the user still places the call, so
        // no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + AppPrefs.getConfigValue("customerHotline"))));
    }
}
