/*
 * Handles a payment result that WeChat sends back, then routes it using MyApplication's static
 * flags. Both onCreate and onNewIntent pass the current intent to the SDK with this activity as
 * handler, and the result arrives in onResp. onResp reads errCode, chooses the deposit, recharge
 * or trip branch, and closes the screen on every path.
 */
package com.dalribex.template.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dalribex.template.MyApplication;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.ui.activity.BondPaySucessActivity;
import com.dalribex.template.ui.activity.EvrentalPaySucceedActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with a payment's result (errCode 0 = paid). The result goes where the
 * payment under way belongs, as MyApplication's flags tell: the deposit (isWxPaying), a recharge
 * (isRechargePay), else the trip payOrderId. Then this screen closes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent. onNewIntent also relies on this, so wxApi is always set
        // when a later intent arrives.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the newest result if this screen is brought back
        // while still open.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean paid = resp.errCode == 0;
        if (MyApplication.isWxPaying) {
            // The flag is cleared before routing, so a later result, such as a recharge, is not
            // mistaken for a deposit payment.
            MyApplication.isWxPaying = false;
            if (paid) {
                openActivity(BondPaySucessActivity.class);
            } else {
                showToast("付款失败");
            }
        } else if (MyApplication.isRechargePay) {
            showToast(paid ? "充值成功" : "充值失败");
        } else {
            // The trip branch is the fallback. When neither flag is set, any result goes to the
            // success screen with paid true or false and the stored order id.
            EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, paid, MyApplication.payOrderId);
        }
        // Runs after every branch, so the screen never stays open once the result is handled.
        finish();
    }
}
