/*
 * Lets the user edit and save the server address. The field starts with the current
 * AppConfig.BASE_URL. Saving trims the input, puts it in AppConfig.BASE_URL for the running
 * process and stores it under "base_url" in the "api_config" preferences, then closes the screen.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.spi.library.AppConfig;

/** Debug builds: the server address, kept in the base-URL setting every request reads. */
public class SetUrlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_url);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.setting_server_url);
        final EditText urlInput = (EditText) findViewById(R.id.et_base_url);
        urlInput.setText(AppConfig.BASE_URL);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory value changes at once, so requests made after this use it; an
                // empty input is saved as an empty address.
                AppConfig.BASE_URL = urlInput.getText().toString().trim();
                getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                        .putString("base_url", AppConfig.BASE_URL).apply();
                showToastRes(R.string.saved);
                finish();
            }
        });
    }
}
