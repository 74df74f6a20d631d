/*
 * Shows the e-invoice form in fl_content, passing the two intent extras straight to
 * ElectronicInvoiceFragment.newInstance; the back arrow closes the page.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.fragment.ElectronicInvoiceFragment;

/**
 * Hosts the e-invoice form for the trips chosen on the invoice list: the shown total
 * ("fapiao_jine") and their order ids joined with "&" ("orderid").
 */
public class ApplyInvoiceActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_letter);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_apply_invoice);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on a first start: after recreation the fragment manager restores the fragment it
        // had, and adding another would stack a second form on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, ElectronicInvoiceFragment.newInstance(
                    getIntent().getStringExtra("fapiao_jine"), getIntent().getStringExtra("orderid"))).commit();
        }
    }
}
