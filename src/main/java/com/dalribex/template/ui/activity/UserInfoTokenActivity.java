package com.dalribex.template.ui.activity;

public class UserInfoTokenActivity extends com.dalribex.template.base.BaseActivity {
}
