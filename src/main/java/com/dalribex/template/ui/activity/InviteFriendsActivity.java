/*
 * Loads the user's record once on start to show the invitation code, and the share button sends
 * that code as plain text through the system chooser. The code view also acts as state: sharing
 * does nothing while the view is empty.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

/** Invite friends: my invitation code, shared as text through any app that takes it. */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, NetDataCallback {
    /**
     * Empty until loadNetData gets a success reply; its text is exactly what gets shared.
     */
    private TextView codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_invite_friends);
        codeText = (TextView) findViewById(R.id.tv_invite_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_invite_share).setOnClickListener(this);

        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        // The user is looked up by the customer id stored in the settings.
        map.put("id", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/customer/findUser", map));
        new MemberManagermentModel(this, map, R.layout.activity_invite_friends);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        MemberUserInfoBean bean = (MemberUserInfoBean) data;
        if ("10000".equals(bean.getCode())) {
            // On failure the code view stays empty, so the share button stays inert.
            codeText.setText(bean.getData().getInvitationcode());
        } else {
            showToast(bean.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite_share) {
            // Nothing to share until the code has come.
            if (codeText.length() == 0) return;
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The received code is formatted into the invite_share_text resource.
            send.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_share_text, codeText.getText()));
            // createChooser shows the app list every time instead of letting a default app take
            // the intent.
            startActivity(Intent.createChooser(send, getString(R.string.invite_share)));
        } else {
            // The only other view with this listener is the back arrow.
            finish();
        }
    }
}
