/*
 * Shows guide entries fetched from the server, plus a hotline row that opens the dialer only after
 * a confirm dialog. onCreate sends one signed request, and its reply arrives in loadNetData, which
 * fills the list. A tap on the hotline row opens the dialog in onClick. The dialog's positive
 * button reaches onDialogConfirm through CustomerGuideDialogCallback, and onDialogConfirm reads
 * the hotline from the app settings again.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CustomerGuideBean;
import com.dalribex.template.model.SetCustomerGuideModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.dialog.CommonDialog;
import com.spi.library.holder.ViewHolder;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

/** The user guide's entries, and calling the hotline after a confirm. */
public class CustomerGuideActivity extends BaseActivity implements View.OnClickListener, NetDataCallback {
    /**
     * Filled only when the guide reply succeeds; on failure it stays empty.
     */
    private ListView guideList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_guide);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_customer_guide);
        guideList = (ListView) findViewById(R.id.lv_guide);
        TextView callText = (TextView) findViewById(R.id.tv_guide_call);
        // The hotline number from the settings is formatted into the text_hot_phone string, so the
        // row shows the number it will dial.
        callText.setText(getString(R.string.text_hot_phone, AppPrefs.getConfigValue("customerHotline")));
        callText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        // The token is put last, as in every request in these screens, because signRequest is
        // handed the map as it stands at that point.
        map.put("token", Md5Utils.signRequest("/sysGuide/customerGuideList", map));
        // The layout id serves only as the request code handed back to loadNetData.
        new SetCustomerGuideModel(this, map, R.layout.activity_customer_guide);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        CustomerGuideBean bean = (CustomerGuideBean) data;
        // Any code other than "10000" counts as a failure: the server message is toasted and the
        // list keeps whatever it had.
        if (!"10000".equals(bean.getCode())) {
            showToast(bean.getMessage());
            return;
        }
        // Each entry's title goes to the row's title view, and its content goes to the view that
        // the item_record layout names as a date.
        guideList.setAdapter(new CommonAdapter<CustomerGuideBean.DataEntity.ListEntity>(this, bean.getData().getList(), R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, CustomerGuideBean.DataEntity.ListEntity entry) {
                ((TextView) holder.getView(R.id.tv_record_title)).setText(entry.getTitle());
                ((TextView) holder.getView(R.id.tv_record_date)).setText(entry.getContent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, which here can only be the back arrow, closes the screen.
        if (v.getId() == R.id.tv_guide_call) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(getString(R.string.call_hotline, AppPrefs.getConfigValue("customerHotline")));
            dialog.setNegativeButton(getString(R.string.text_cancel), null);
            // The cancel button gets a null listener, so it only closes the dialog.
            dialog.setPositiveButton(getString(R.string.button_ok), CustomerGuideDialogCallback.create(this));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is used here.
     */
    static void onDialogConfirm(CustomerGuideActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + AppPrefs.getConfigValue("customerHotline"))));
    }
}
