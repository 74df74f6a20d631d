/*
 * Base for screens that bring their own Toolbar: it hides the base title bar and keeps the
 * activity as mContext.
 */
package com.dalribex.template.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.dalribex.template.R;

/**
 * Base of the full-screen map screens: they bring their own Toolbar, so the base title bar is
 * hidden.
 */
public class HomeBaseActivity extends BaseActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before the subclass's setContentView, so the bar is built already hidden.
        setTitleBarVisibility(View.GONE);
    }

    /** Status bar in the app's colour (Lollipop and later). */
    public void initStatusBar() {
        // The window ignores setStatusBarColor without this flag, and that call needs API 21.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_color));
    }
}
