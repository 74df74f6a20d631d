/*
 * Wires a screen's drawer menu rows to activities and offers open, close and dial helpers. The
 * constructor finds the drawer in the activity and registers itself as the click listener on every
 * row. onClick then maps the tapped row to an activity class, switching to LoginActivity when the
 * stored customer id is "-1". openDrawer reads the same id each time the drawer opens to show or
 * hide the login button. release drops the stored activity reference; onClick does not use that
 * reference, because it starts activities from the tapped view's context.
 */
package com.dalribex.template.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.ui.activity.CustomerGuideActivity;
import com.dalribex.template.ui.activity.InviteFriendsActivity;
import com.dalribex.template.ui.activity.LoginActivity;
import com.dalribex.template.ui.activity.MyWalletActivity;
import com.dalribex.template.ui.activity.OrderListActivity;
import com.dalribex.template.ui.activity.SettingActivity;
import com.dalribex.template.ui.activity.UserInfoActivity;
import com.dalribex.template.ui.activity.WebsiteLetterActivity;

/**
 * The left drawer menu of a trip screen (its layout's id_drawer_layout with the drawer rows) and
 * the service hotline. A logged-out user is sent to login from every row.
 */
public class BackNavigator implements View.OnClickListener {

    private Activity activity;
    private DrawerLayout drawerLayout;

    public BackNavigator(Activity activity) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.id_drawer_layout);
        // Every id here must exist inside the drawer, or findViewById returns null and the loop
        // throws on setOnClickListener.
        int[] rows = {R.id.ll_order, R.id.iv_member_management_portrait, R.id.ll_member_management_websiteletter,
                R.id.ll_user_setting, R.id.ll_member_management_account_new, R.id.ll_userinfo_zhinan,
                R.id.ll_invisting_friends, R.id.btn_login_confrim};
        for (int row : rows) {
            drawerLayout.findViewById(row).setOnClickListener(this);
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void openDrawer() {
        // A drawer locked closed stays shut, and the login button is not updated either.
        if (drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            return;
        }
        // "-1" is the customer id this code treats as logged out. The check runs on every open, so
        // the button follows any login change made since the last open.
        boolean loggedIn = !"-1".equals(AppPrefs.getCustomerId());
        drawerLayout.findViewById(R.id.btn_login_confrim).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        drawerLayout.openDrawer(Gravity.START);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /** Opens the dialler with the service hotline. */
    public void callServicePhone() {
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + AppPrefs.getConfigValue("customerHotline"))));
    }

    public void release() {
        activity = null;
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        int id = v.getId();
        if (id == R.id.ll_order) {
            target = OrderListActivity.class;
        } else if (id == R.id.iv_member_management_portrait) {
            target = UserInfoActivity.class;
        } else if (id == R.id.ll_member_management_websiteletter) {
            target = WebsiteLetterActivity.class;
        } else if (id == R.id.ll_user_setting) {
            target = SettingActivity.class;
        } else if (id == R.id.ll_member_management_account_new) {
            target = MyWalletActivity.class;
        } else if (id == R.id.ll_userinfo_zhinan) {
            target = CustomerGuideActivity.class;
        } else if (id == R.id.ll_invisting_friends) {
            target = InviteFriendsActivity.class;
        } else {
            // Any other id, including btn_login_confrim, opens LoginActivity.
            target = LoginActivity.class;
        }
        // The logged-out check overrides the row choice, so every row leads to login until a
        // customer id other than "-1" is stored.
        if ("-1".equals(AppPrefs.getCustomerId())) {
            target = LoginActivity.class;
        }
        // The drawer is closed before the new activity starts, so it is not left open behind it.
        closeDrawer();
        v.getContext().startActivity(new Intent(v.getContext(), target));
    }
}
