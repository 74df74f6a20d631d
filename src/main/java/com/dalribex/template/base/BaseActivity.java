/*
 * Gives every screen a built-in title bar and shared helpers. onCreate scans the class's public
 * methods and registers with EventBus only when a method's name starts with onEvent. onDestroy
 * unregisters on the same flag and closes any loading dialog. setContentView puts the screen's
 * layout under a 48dp bar with a back button and the activity title. titleBarVisibility carries a
 * visibility that was set before the bar exists. Request failures end in onNetError, which drops
 * the dialog and shows one fixed toast.
 */
package com.dalribex.template.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.utils.ToastUtils;
import com.spi.library.Activity.SPIBaseActivity;

import java.lang.reflect.Method;

import commonlibrary.base.BaseView;
import commonlibrary.event.EventBus;

/**
 * Base of the app's screens: a title bar above the content (back and the screen title), toasts,
 * a loading dialog, and EventBus registration for screens that handle events.
 */
public class BaseActivity extends SPIBaseActivity implements BaseView {

    private View titleBar;
    private int titleBarVisibility = View.VISIBLE;
    private ProgressDialog loadingDialog;
    private boolean eventSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a subscriber without onEvent methods.
        for (Method method : getClass().getMethods()) {
            // getMethods() returns only public methods, inherited ones included, so a private or
            // protected onEvent method does not make the screen a subscriber.
            if (method.getName().startsWith("onEvent")) {
                eventSubscriber = true;
            }
        }
        if (eventSubscriber) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes away, so it does not outlive its activity.
        dismissLoading();
        if (eventSubscriber) {
            // Uses the same flag as onCreate, so only a registered screen unregisters.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = createTitleBar();
        // Applies a visibility chosen before this call, e.g. GONE from HomeBaseActivity.
        titleBar.setVisibility(titleBarVisibility);
        root.addView(titleBar);
        // Only this overload adds the bar. Inflating against root without attaching lets the
        // layout's attributes resolve, then height 0 with weight 1 gives the layout all the space
        // below the bar.
        root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private View createTitleBar() {
        // 48dp in pixels, e.g. 96 at density 2.0, which makes the back button's side padding 32.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        RelativeLayout bar = new RelativeLayout(this);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER);
        back.setPadding(height / 3, 0, height / 3, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        TextView title = new TextView(this);
        // Read once here, so a later setTitle does not change this text.
        title.setText(getTitle());
        title.setTextSize(18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);
        return bar;
    }

    /** Shows or hides the base title bar (before or after setContentView). */
    public void setTitleBarVisibility(int visibility) {
        // Kept so that a call made before setContentView still applies when the bar is built.
        titleBarVisibility = visibility;
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
    }

    /** Translucent status bar, so the content reaches the top of the screen. */
    public void setStatusBar(Activity activity, boolean translucent) {
        // FLAG_TRANSLUCENT_STATUS needs API 19, so older devices keep their status bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucent) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void bindView(View view) {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public boolean isNotEmpty(String text) {
        // Both null and "" give false.
        return !TextUtils.isEmpty(text);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showToast(String message) {
        // Using the application context keeps the toast from holding on to this screen.
        ToastUtils.show(getApplicationContext(), message);
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showLoading(Activity activity, boolean cancelable, String message) {
        // Closing the previous dialog first keeps at most one loading dialog at a time.
        dismissLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a fresh
        // one.
        loadingDialog = null;
    }

    /** A request of this screen got no usable reply. */
    public void onRequestError(String errorCode, String msg, int requestCode) {
        // errorCode and msg are ignored, so every failure shows the same toast.
        onNetError();
    }

    public void onNetError() {
        dismissLoading();
        showToastRes(R.string.toast_net_error);
    }
}
