/*
 * Empty screen class that takes all of its behaviour from BaseActivity.
 */
package com.dalribex.template.ui.activity;

import com.dalribex.template.base.BaseActivity;

public class RealisticPictureActivity extends BaseActivity {
}
