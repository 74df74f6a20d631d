/*
 * Base layout for login steps. It keeps the Context it was built with and one OnLoginListener,
 * which steps call through onLoginEvent with two type numbers, an event id and an optional extra
 * object.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
  * Login相关View的基类
 */

public class LoginBaseView extends LinearLayout {

    public Context context;

    public LoginBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoginBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * LoginPhoneView calls this without a null check, so it has to be set before any click.
     */
    public OnLoginListener loginListener;
    public void setOnLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    /**
     * Login操作事件的监听类
     */
    public interface OnLoginListener {
        void onLoginEvent(int fromWhichType, int toWhichType, int eventId, Object extra);

    }
}
