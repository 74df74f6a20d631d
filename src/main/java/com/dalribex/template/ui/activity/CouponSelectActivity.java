package com.dalribex.template.ui.activity;

import com.dalribex.template.base.BaseActivity;

public class CouponSelectActivity extends BaseActivity {
}
