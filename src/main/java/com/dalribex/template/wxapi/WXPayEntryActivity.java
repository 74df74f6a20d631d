package com.dalribex.template.wxapi;

import com.dalribex.template.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity {
}
