/*
 * Shows the settings menu: the hotline text from the stored configuration, links to the account
 * and server-address screens, and logout. One onClick handles all four views registered in
 * onCreate. The account and server-address items open other screens, while back and logout both
 * finish this one.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.prefs.AppPrefs;
import com.spi.library.AppConfig;

/** Settings: my account, the hotline, the server address (debug builds only) and logging out. */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_setting);
        ((TextView) findViewById(R.id.tv_setting_hotline)).setText(
                getString(R.string.text_hot_phone, AppPrefs.getConfigValue("customerHotline")));
        // Outside debug builds the server-address item is gone, so its click branch can't be
        // reached.
        findViewById(R.id.tv_setting_url).setVisibility(AppConfig.isDebug ? View.VISIBLE : View.GONE);
        // All four views share this activity as their listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.iv_back, R.id.tv_setting_account, R.id.tv_setting_url, R.id.btn_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setting_account) {
            openActivity(AccountActivity.class);
        } else if (id == R.id.tv_setting_url) {
            openActivity(SetUrlActivity.class);
        } else {
            if (id == R.id.btn_logout) {
                // "-1" is the logged-out customer every login check looks for.
                AppPrefs.setCustomerId("-1");
            }
            finish();
        }
    }
}
