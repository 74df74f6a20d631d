/*
 * First login step: a phone field that groups input as 3, 4 and 4 digits and recolors the next
 * button as the number becomes valid or invalid. Close and next clicks are reported to the
 * listener from LoginBaseView. Validation always uses the number with whitespace removed, so the
 * inserted spaces never reach AppUtils.isValidPhone.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.utils.AppUtils;
import commonlibrary.callback.NetDataCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录第一步：验证手机号码
 */

public class LoginPhoneView extends LoginBaseView implements View.OnClickListener, NetDataCallback {

    private ImageView closeButton;
    private TextView errorText;
    private EditText phoneInput;
    private View nextButton;

    public LoginPhoneView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // the params below apply to LoginPhoneView itself.
        final View root = LayoutInflater.from(context).inflate(R.layout.view_login_phone, this, true);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initViews(root);
    }

    // 初始化View
    public void initViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        errorText = view.findViewById(R.id.tv_error);
        phoneInput = view.findViewById(R.id.et_phone);
        nextButton = view.findViewById(R.id.btn_next);

        errorText.setVisibility(GONE);

        phoneInput.addTextChangedListener(new PhoneTextWatcher());

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_close) {
            loginListener.onLoginEvent(30, 0, 0, null);

        } else if (viewId == R.id.btn_next) {
            // 检查手机号码的格式
            if (!isPhoneValid()) {
                // An invalid number only shows the error. The listener hears about next only when
                // the stripped number passes validation.
                errorText.setText(R.string.login_phone_error);
                errorText.setVisibility(VISIBLE);
            } else {
                errorText.setVisibility(GONE);
                loginListener.onLoginEvent(10, 11, 0, null);
            }
        }
    }

    // 验证手机号码的格式
    private boolean isPhoneValid() {
        return AppUtils.isValidPhone(getPhone());
    }

    // 刷新按钮的样式
    private void refreshNextButton() {
        if (!isPhoneValid()) {
            nextButton.setBackgroundColor(getResources().getColor(R.color.c_8C939F));
        } else {
            nextButton.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        // Any edit hides a shown error, so the message from a failed next click lasts until the
        // user types.
        if (errorText.getVisibility() != GONE) {
            errorText.setVisibility(GONE);
        }
    }

    // 展示错误信息
    public void showError(String error) {
        errorText.setText(error);
        errorText.setVisibility(VISIBLE);
    }

    // 获取电话号码
    public String getPhone() {
        return stripWhitespace(phoneInput.getText().toString());
    }

    // 去除空格
    private String stripWhitespace(String input) {
        if (input != null) {
            // \s* also matches empty runs, which become nothing, so in effect every whitespace
            // character goes: "123 4567 8901" becomes "12345678901".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = pattern.matcher(input);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

    // 输入框监听类，按3-4-4格式插入空格
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Spaces are dropped except at positions 3 and 8, where separators belong. When
                // the rebuilt text reaches length 4 or 9 ending in a non-space, a space goes
                // before that last character, so typing "1234" yields "123 4".
                if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                    sb.append(s.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length()-1, ' ');
                    }
                }
            }
            // setText fires this watcher again. On "123 4" the rebuild gives the same string, so
            // the equality check ends the recursion. Text made only of spaces is never written
            // back.
            if (!TextUtils.isEmpty(sb.toString().trim()) && !sb.toString().equals(s.toString())) {
                phoneInput.setText(sb.toString());
                phoneInput.setSelection(sb.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the rewrite above, so the button color follows
            // the current stripped number.
            refreshNextButton();
        }
    }

    // 数据回调
    @Override
    public void loadNetData(Object data, int taskId) {

    }
}
