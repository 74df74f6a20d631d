/*
 * Shows the wallet balance and deposit state, and routes each row to its screen. onResume sends
 * two requests each time. The recharge-info reply sets the balance and stores the deposit, deposit
 * text and invoice amount in AppPrefs. The user-record reply stores the member type and redraws
 * the deposit row. Layout ids used as request codes tell the two replies apart.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.RechargeBean;
import com.dalribex.template.model.AccountInfoModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * My wallet: the balance, and the way to the bills, the deposit, the fee rules, points, coupons
 * and invoices. The balance reply also brings the deposit amount and terms and the free-post
 * invoice amount the deposit and invoice screens read from the settings.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, NetDataCallback {

    /**
     * balanceText is filled only from the recharge reply; the other two views follow the member
     * type.
     */
    private TextView balanceText, depositText, payDepositText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTitleBarVisibility(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View view) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_my_wallet);
        balanceText = (TextView) findViewById(R.id.tv_wallet_balance);
        depositText = (TextView) findViewById(R.id.tv_wallet_deposit);
        payDepositText = (TextView) findViewById(R.id.tv_wallet_pay_deposit);
        // All seven rows share one listener and are told apart by id in onClick.
        for (int id : new int[]{R.id.tv_wallet_bill, R.id.tv_wallet_deposit, R.id.tv_wallet_pay_deposit,
                R.id.tv_wallet_fee, R.id.tv_wallet_points, R.id.tv_wallet_coupon, R.id.tv_wallet_invoice}) {
            findViewById(id).setOnClickListener(this);
        }
        // The deposit row is drawn from the stored member type so it is not blank before the user
        // reply arrives.
        showDepositState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are asked again on every return, as a payment, refund or invoice may have changed them.
        RequestMap map = new RequestMap();
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/sysSetting/rechargeInfo", map));
        // The activity_account layout id is used here only as a request code to tag this reply.
        new AccountInfoModel(this, map, R.layout.activity_account);

        RequestMap userMap = new RequestMap();
        userMap.put("id", AppPrefs.getCustomerId());
        userMap.put("token", Md5Utils.signRequest("/customer/findUser", userMap));
        new MemberManagermentModel(this, userMap, R.layout.activity_my_wallet);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        if (requestCode == R.layout.activity_account) {
            RechargeBean bean = (RechargeBean) data;
            if ("10000".equals(bean.getCode())) {
                // remainMoney arrives as text and is parsed to a double before
                // AppUtils.formatMoney formats it.
                balanceText.setText(AppUtils.formatMoney(Double.parseDouble(bean.getData().getRemainMoney())));
                // These values are stored so the deposit and invoice screens can read them from
                // the settings instead of requesting them.
                AppPrefs.setConfigValue("deposit", bean.getData().getDeposit());
                AppPrefs.setDepositText(bean.getData().getDepositText());
                AppPrefs.setConfigValue("billAmount", bean.getData().getBillAmount());
            } else {
                showToast(bean.getMessage());
            }
        } else if (requestCode == R.layout.activity_my_wallet) {
            MemberUserInfoBean bean = (MemberUserInfoBean) data;
            if ("10000".equals(bean.getCode())) {
                // A failed user reply is ignored, and the deposit row keeps its previous state.
                AppPrefs.setMemberType(bean.getData().getMemberType());
                showDepositState();
            }
        }
    }

    /** The deposit row tells the state; only an unpaid deposit offers paying it. */
    private void showDepositState() {
        // 0 shows descriptionbond with the pay row visible, 1 shows descriptionbondpay, and any
        // other value shows return_check; for example, 2 shows return_check and hides the pay row.
        int memberType = AppPrefs.getMemberType();
        int state = memberType == 0 ? R.string.descriptionbond
                : memberType == 1 ? R.string.descriptionbondpay : R.string.return_check;
        depositText.setText(getString(R.string.text_user_boud) + "  " + getString(state));
        payDepositText.setVisibility(memberType == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_wallet_bill) {
            openActivity(ChargeDetailActivity.class);
        } else if (id == R.id.tv_wallet_deposit) {
            Intent intent = new Intent(this, BondActivity1.class);
            // The member type is passed as a string extra.
            intent.putExtra("memberType", String.valueOf(AppPrefs.getMemberType()));
            startActivity(intent);
        } else if (id == R.id.tv_wallet_pay_deposit) {
            openActivity(BondPayActivity.class);
        } else if (id == R.id.tv_wallet_fee) {
            openActivity(FeeInfoActivity.class);
        } else if (id == R.id.tv_wallet_points) {
            openActivity(JfActivity.class);
        } else if (id == R.id.tv_wallet_coupon) {
            openActivity(CouponActivity.class);
        } else if (id == R.id.tv_wallet_invoice) {
            openActivity(InvoiceActivity2.class);
        }
    }
}
