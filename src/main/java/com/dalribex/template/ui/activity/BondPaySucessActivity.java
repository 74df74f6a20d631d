/*
 * Shows the deposit-paid confirmation, whose only button closes the page and returns to the screen
 * below it.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/** The deposit has been paid; "done" closes the page. */
public class BondPaySucessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay_sucess);
        findViewById(R.id.btn_bond_pay_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
