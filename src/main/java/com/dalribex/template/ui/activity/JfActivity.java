/*
 * Hosts JfenListFragment in the fl_content container of a generic fragment layout: initFragments
 * calls showFragment on that container, and every position maps to the same fragment class with no
 * arguments.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.JfenListFragment;

public class JfActivity extends BaseFragmentGroupActivity {
    @Override
    protected void initFragments() {
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return JfenListFragment.class;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the invoice history screen, this one leaves the base title bar visible.
        setContentView(R.layout.activity_fragment_layout);
        bindView(null);
    }

    FrameLayout contentLayout;

    public void bindView(View v) {
        // contentLayout is only looked up here and is not read anywhere else in this class.
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }
}
