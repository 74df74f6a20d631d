/*
 * Hosts one WebsiteSwipLetterFragment in fl_content through BaseFragmentGroupActivity, with its
 * own back button and a right-hand title action that calls markAllRead on that fragment. The
 * fragment reference arrives in onFragmentAttached and the action uses it, so a tap before
 * attachment does nothing.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.WebsiteSwipLetterFragment;

/**
 * 网点来信
 */
public class WebsiteLetterActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    private WebsiteSwipLetterFragment letterFragment;
    private ImageView backView;
    private TextView titleView;
    FrameLayout contentLayout;
    private TextView rightTextView;

    @Override
    protected void initFragments() {
        // The fragment is loaded into the same container that getContainerId returns.
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Every position maps to the same fragment class, and getFragmentArguments gives it no
        // arguments.
        return WebsiteSwipLetterFragment.class;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_letter);
        setTitleBarVisibility(View.GONE);
        bindView(null);
    }

    @Override
    public void onFragmentAttached(Fragment fragment, int position) {
        // Kept so onClick can reach the fragment; the cast relies on WebsiteSwipLetterFragment
        // being the only class getFragmentClass returns.
        letterFragment = (WebsiteSwipLetterFragment) fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            this.finish();
        } else if (v == rightTextView) {//全部已读
            // Without a network only a toast shows, and markAllRead is not called.
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
            } else {
                if (letterFragment != null) {
                    letterFragment.markAllRead();
                }
            }
        }
    }

    public void bindView(View view) {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_top);
        titleView.setText(getString(R.string.title_website_letter));
        rightTextView = (TextView) findViewById(R.id.tv_title_right);
        rightTextView.setText(R.string.str_read_website);
        rightTextView.setOnClickListener(this);
    }

}
