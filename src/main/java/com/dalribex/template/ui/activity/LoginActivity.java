package com.dalribex.template.ui.activity;

public class LoginActivity extends com.dalribex.template.base.BaseActivity {
}
