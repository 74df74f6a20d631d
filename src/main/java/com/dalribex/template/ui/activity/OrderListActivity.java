package com.dalribex.template.ui.activity;

import com.dalribex.template.base.BaseActivity;

public class OrderListActivity extends BaseActivity {
}
