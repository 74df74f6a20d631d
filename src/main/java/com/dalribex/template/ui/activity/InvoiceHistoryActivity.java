/*
 * Shows the invoicing history screen by placing InvoiceHistoryFragment into the fl_content
 * container. initFragments calls showFragment on that container, and the overrides answer the same
 * fragment class for every position, with no arguments.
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
import com.dalribex.template.fragment.InvoiceHistoryFragment;

public class InvoiceHistoryActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private ImageView  backIcon;   //返回
    private TextView  titleText;    //标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        // The layout has its own back icon and title, so the base title bar is hidden.
        setTitleBarVisibility(View.GONE);
        bindView(null);
    }

    FrameLayout contentLayout;

    public void bindView(View v) {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        backIcon = (ImageView)findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.tv_title_top);
        // The title is fixed text here rather than a string resource.
        titleText.setText("开票历史");
    }

    @Override
    protected void initFragments() {
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return InvoiceHistoryFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    // 按钮点击监听
    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes this screen.
        if (v == backIcon){//返回
            finish();
        }
    }
}
