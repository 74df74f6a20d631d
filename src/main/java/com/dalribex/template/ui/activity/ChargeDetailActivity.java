/*
 * Shows the bill list screen: ChargeFragment sits in fl_content below a title bar with a back
 * button. The overrides give BaseFragmentGroupActivity its container id, ChargeFragment as the
 * class for every index, and null arguments, and initFragments calls showFragment with fl_content.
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
import com.dalribex.template.fragment.ChargeFragment;

/**
 * Package: com.dalribex.template.ui.activity
 */
public class ChargeDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener
{
    FrameLayout contentLayout;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void initFragments()
    {
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index)
    {
        // The index is ignored, so every position gets a ChargeFragment.
        return ChargeFragment.class;
    }

    @Override
    protected int getContainerId()
    {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_letter);

        // The layout supplies its own back button and title, so the base title bar is hidden.
        setTitleBarVisibility(View.GONE);
        bindView(null);
    }

    public void bindView(View v)
    {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText("账单明细");
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
        }
    }

    @Override
    protected Bundle getFragmentArguments(int tabPosition)
    {
        // Null, so no arguments Bundle is supplied from here for any tab position.
        return null;
    }
}
