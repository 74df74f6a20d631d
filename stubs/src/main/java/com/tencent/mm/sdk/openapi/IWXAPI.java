// Stands in for the WeChat SDK (a billing service, not rebuilt): every payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A pay request is answered the way WeChat does: it opens the app's
 * <package>.wxapi.WXPayEntryActivity, whose handleIntent hands the answer (errCode -2,
 * cancelled) to its IWXAPIEventHandler.
 */
public class IWXAPI {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean nextPaid;
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    /** For tests only: the next pay request answers paid (errCode 0). */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public boolean registerApp(String appId) {
        // Registers nothing and always answers true, unlike the SDK, which reports whether
        // registration with WeChat worked.
        return true;
    }

    /** The WeChat version the stand-in plays: the first one that pays. */
    public int getWXAppSupportAPI() {
        // Fixed here; the SDK reads this from the installed WeChat app.
        return 0x22000001;
    }

    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) return false;
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(EXTRA_ERR_CODE, nextPaid ? 0 : -2)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextPaid = false;
        context.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
        handler.onResp(resp);
        return true;
    }
}
