/*
 * Hosts the coupon list in fl_content through BaseFragmentGroupActivity's hooks, with its own top
 * bar whose back arrow finishes the page.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.CouponListFragment;

/** My coupons (CouponListFragment), opened from the wallet. */
public class CouponActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_letter);
        setTitleBarVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.text_coupon);
    }

    @Override
    protected void initFragments() {
        // The container shown here must match getContainerId; both are fl_content.
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Every position maps to the same CouponListFragment with no arguments, so the list takes
        // nothing from the intent.
        return CouponListFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is given this listener, so any click closes the page.
        finish();
    }
}
