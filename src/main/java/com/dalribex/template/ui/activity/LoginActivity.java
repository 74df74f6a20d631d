/*
 * Logs in with a phone number and an SMS code in two steps. LoginPhoneView reports a valid number
 * through onLoginEvent, which asks the server to send a code (request 11). When that succeeds, the
 * code row appears, and the login button posts the phone and code (request 12). A successful login
 * stores the customer id, token and phone in AppPrefs and closes the screen. The phone field is
 * set when the code is requested and reused for the login.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.LoginedBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.RegisterModel;
import com.dalribex.template.model.SendValidateCodeModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.widget.LoginBaseView;
import com.dalribex.template.widget.LoginPhoneView;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * 登录：手机号码（LoginPhoneView）→ 短信验证码 → 保存登录的用户
 */
public class LoginActivity extends BaseActivity implements LoginBaseView.OnLoginListener, View.OnClickListener,
        NetDataCallback {

    private LoginPhoneView phoneView;
    private View codeLayout;
    private EditText codeInput;
    /**
     * Set only when a code is requested, so login sends that number rather than whatever the phone
     * view holds later.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleBarVisibility(View.GONE);
        phoneView = findViewById(R.id.view_login_phone);
        codeLayout = findViewById(R.id.ll_login_code);
        codeInput = findViewById(R.id.et_code);
        phoneView.setOnLoginListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void onLoginEvent(int fromWhichType, int toWhichType, int eventId, Object extra) {
        // Event types other than 30 (from) and 11 (to) are ignored.
        if (fromWhichType == 30) { // 关闭
            finish();
        } else if (toWhichType == 11) { // 手机号码正确，发送验证码
            phone = phoneView.getPhone();
            RequestMap map = new RequestMap();
            map.setShowNetDialog(this);
            map.put("mobile", phone);
            map.put("token", Md5Utils.signRequest("/customer/sendValidateCode", map));
            // 11 is the request code that loadNetData uses to recognise the send-code reply.
            new SendValidateCodeModel(this, map, 11);
        }
    }

    // 登录
    @Override
    public void onClick(View v) {
        // An empty or whitespace-only code is refused before any request.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("mobile", phone);
        map.put("validateCode", code);
        map.put("token", Md5Utils.signRequest("/customer/doRegister", map));
        // 12 marks the login reply in loadNetData.
        new RegisterModel(this, map, 12);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        if (requestCode == 11) {
            StatusBean bean = (StatusBean) data;
            if ("10000".equals(bean.getCode())) {
                codeLayout.setVisibility(View.VISIBLE);
                codeInput.requestFocus();
            } else {
                // A failure to send the code is shown on the phone view, and the code row stays
                // hidden.
                phoneView.showError(bean.getMessage());
            }
        } else if (requestCode == 12) {
            LoginedBean bean = (LoginedBean) data;
            if ("10000".equals(bean.getCode())) {
                AppPrefs.setCustomerId(bean.getData().getCustomerId());
                AppPrefs.setMobile(phone);
                // The phone number is stored as the user name as well.
                AppPrefs.setUserName(phone);
                AppPrefs.setCustomerToken(bean.getData().getCustomerToken());
                finish();
            } else {
                // A failed login only toasts, so the code row stays for another try.
                showToast(bean.getMessage());
            }
        }
    }
}
