/*
 * Collects free-text feedback for one order and posts it to the fault-feedback endpoint as type
 * "1", with an empty fault type and no images. The order id comes in through the intent extra that
 * start sets, and onCreate reads it. onClick checks the input and the network before sending.
 * loadNetData shows the server's answer and closes the screen only on success.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.CustomerFeedModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;

import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * 意见反馈：用车中的文字反馈，与故障上报同一接口（type 1）。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, NetDataCallback {

    private String orderId;
    private EditText contentInput;

    /**
     * Callers use this so that the "orderId" extra read in onCreate is set; without it, orderId is
     * null and is sent as such.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleBarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText("意见反馈");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_feedback_commit).setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.edt_feedback_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // The text is trimmed, so input made only of whitespace counts as empty and is refused
        // before any request.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // A missing network is caught here, before the request is built, so no loading dialog
        // appears.
        if (!isNetworkAvailable(getApplicationContext())) {
            showToastRes(R.string.comm_net_unavailable);
            return;
        }
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        requestMap.put("type", "1");
        // The fault type and image list go as empty strings, because this screen carries only text
        // on the shared endpoint.
        requestMap.put("faultType", "");
        requestMap.put("customerFeed", content);
        requestMap.put("customerId", AppPrefs.getCustomerId());
        requestMap.put("feedImgs", "");
        requestMap.put("token", Md5Utils.signRequest("/customerFaultFeed/appearCustomerFaultFeed", requestMap));
        // The commit button id is passed as the request code, but loadNetData never looks at it.
        new CustomerFeedModel(this, requestMap, R.id.btn_feedback_commit);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        StatusBean bean = (StatusBean) data;
        // The server message is shown either way; only "10000" closes the screen, so on failure
        // the typed text stays for another try.
        showToast(bean.getMessage());
        if ("10000".equals(bean.getCode())) {
            finish();
        }
    }
}
