/*
 * Shows the deposit screen and handles deposit payment, refund requests and refund cancellation.
 * The layout and the pay button's action depend on the "memberType" intent extra ("0" means not
 * yet paid). Each server request is sent through a model object with a request code. The result
 * comes back to loadNetData, which dispatches on that code. For a payment, the returned order data
 * goes either to the WeChat SDK or, on a worker thread, to the Alipay SDK, whose result returns to
 * the main thread through the handler.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.bean.ReturnPaymentBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.BondPayModel;
import com.dalribex.template.model.CancleMemberModel;
import com.dalribex.template.model.ReturnPaymentModel;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.widget.TipDialog;
import com.spi.library.dialog.CommonDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.util.Map;

public class BondActivity1 extends BaseActivity implements View.OnClickListener, NetDataCallback {

    private ImageView backButton;
    private TextView titleText,bondText;
    private Button payButton;
    private LinearLayout payTypeLayout;

    private ImageView weixinIcon,alipayIcon;
    private LinearLayout wechatLayout,alipayLayout;

    /**
     * Account state string from the intent: "0" unpaid, "1", "2" or "3" for the other screens set
     * up in bindView. It must be present and numeric, because bindView calls equals on it and
     * parses it with Integer.parseInt.
     */
    private String memberType;
    private TextView descriptionText;
    private TextView statusText;
    private WebView descriptionWebView;

    /**
     * Selected payment channel: 1 for WeChat, 4 for Alipay. The same number is also sent as
     * "paymentType" and used as the request code for the payment response.
     */
    private int payType = 1;
    private IWXAPI wxApi;
    private final int defaultType = 1;//默认为微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is hidden because bindView wires up the layout's own back button and title
        // text instead.
        setContentView(R.layout.activity_bond1);
        setTitleBarVisibility(View.GONE);
        memberType = getIntent().getStringExtra("memberType");

        // bindView must run before initWebView, since it assigns descriptionWebView, which
        // initWebView configures and loads.
        bindView(null);
        initWebView();
    }

    private void initWebView() {
        descriptionWebView.getSettings().setSupportZoom(true);
        descriptionWebView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
        descriptionWebView.getSettings().setUseWideViewPort(true);
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setDomStorageEnabled(true);
        descriptionWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        descriptionWebView.getSettings().setLoadWithOverviewMode(true);
        descriptionWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        descriptionWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        descriptionWebView.setWebChromeClient(new WebChromeClient());
        //覆写其shouldOverrideUrlLoading 方法，以点击网页里面的连接还是在当前的webview里跳转，不跳到浏览器那边
        descriptionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                descriptionWebView.loadUrl(url);
                return true;
            }
        });

        Log.e("TAG", "depositText=" + AppPrefs.getDepositTextUrl());
        // The description page address comes from stored preferences, not from the intent.
        descriptionWebView.loadUrl(AppPrefs.getDepositTextUrl());
    }

    @Override
    public void bindView(View view) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText(getString(R.string.text_user_boud));
        payTypeLayout = (LinearLayout) findViewById(R.id.ll_pay_type);
        descriptionText = (TextView) findViewById(R.id.descrption_bond);
        descriptionWebView = (WebView) findViewById(R.id.wv_bond_description);
        statusText = (TextView) findViewById(R.id.tv_status_bond);

        weixinIcon = (ImageView) findViewById(R.id.img_pay_type_weixin);
        alipayIcon = (ImageView) findViewById(R.id.img_pay_type_zhifubao);

        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);

        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        payButton = (Button) findViewById(R.id.tv_pay_boud_first);
        payButton.setOnClickListener(this);
        bondText = (TextView) findViewById(R.id.txt_bond_bg);

        // Picks the visible widgets and button label for each state. States "1", "2" and "3" show
        // the web description and hide the pay-type picker, while "0" does the reverse. Any other
        // value leaves the layout's defaults.
        if (memberType.equals("0")) {       //未缴纳
            bondText.setText("0");
            payTypeLayout.setVisibility(View.VISIBLE);
            descriptionWebView.setVisibility(View.GONE);
            descriptionText.setText(getResources().getString(R.string.payBond_des));
            descriptionText.setTextColor(getResources().getColor(R.color.c_8C939F));
            statusText.setText(BondActivity1.this.getResources().getString(R.string.descriptionbond));
            payButton.setText("支付保证金");
        } else if (memberType.equals("1")) {
            descriptionWebView.setVisibility(View.VISIBLE);
            payTypeLayout.setVisibility(View.GONE);
            statusText.setText(BondActivity1.this.getResources().getString(R.string.descriptionbondpay));
            payButton.setText(BondActivity1.this.getResources().getString(R.string.apply_return));
        } else if (memberType.equals("2")) {
            descriptionWebView.setVisibility(View.VISIBLE);
            payTypeLayout.setVisibility(View.GONE);
            statusText.setText(BondActivity1.this.getResources().getString(R.string.descriptionbondpay));
            descriptionText.setText(BondActivity1.this.getResources().getString(R.string.return_check));
            descriptionText.setTextColor(BondActivity1.this.getResources().getColor(R.color.text_color));
            payButton.setText(BondActivity1.this.getResources().getString(R.string.cancel_return));
        } else if (memberType.equals("3")) {
            descriptionWebView.setVisibility(View.VISIBLE);
            payTypeLayout.setVisibility(View.GONE);
            statusText.setText(BondActivity1.this.getResources().getString(R.string.descriptionbondpay));
            payButton.setText("申请退款中");
        }
        // The displayed amount always comes from the stored "deposit" config value, whatever the
        // state.
        bondText.setText(AppPrefs.getConfigValue("deposit"));
        // Saves the state from the intent into preferences as an int, so a non-numeric extra
        // throws here.
        AppPrefs.setMemberType(Integer.parseInt(memberType));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == payButton) {
            // The connectivity check runs before any state-specific action, so no dialog or
            // request starts while offline.
            boolean isAvailable = isNetworkAvailable(getApplicationContext()); //网络是否可用
            if (!isAvailable) { //网络无法访问
                showToastRes(R.string.comm_net_unavailable);
                return;
            }

            if (memberType.equals("0")) {
                // A certification requirement of "0" lets payment start at once. A value of "1"
                // also requires the identity-approval flag to be "1", otherwise the user is sent
                // to verify first. Any other value does nothing.
                if (AppPrefs.getCertifyRequired().equals("0")) { //无需认证
                    startPay();
                } else if (AppPrefs.getCertifyRequired().equals("1")) { //必须经过认证
                    if (AppPrefs.getIdentityApprove().equals("1")) {  //已认证
                        //可以支付
                        startPay();
                    } else {
                        //弹出认证提示
                        showAuthDialog();
                    }
                }

            } else if (memberType.equals("1")) {
                showCancelDialog();
            } else if (memberType.equals("2")) {
                showCancelRequestDialog();
            }

        } else if (v == wechatLayout) {
            resetPayIcons();
            payType = 1;
            weixinIcon.setImageResource(R.drawable.icon_selected);
        } else if (v == alipayLayout) {
            resetPayIcons();
            payType = 4;
            alipayIcon.setImageResource(R.drawable.icon_selected);
        }
    }

    private void resetPayIcons() {
        weixinIcon.setImageResource(R.drawable.icon_unselected);
        alipayIcon.setImageResource(R.drawable.icon_unselected);
    }

    /**
     * 开始支付
     */
    public void startPay() {
        // A stored id of "-1" is treated as logged out. In that case the login screen opens and no
        // order is requested.
        String customerId = AppPrefs.getCustomerId();
        if (TextUtils.equals(customerId, "-1")) {
            openActivity(LoginActivity.class);
            return;
        }

        if (payType == 1) {
            requestPayment(1, customerId);
        } else if (payType == 4) {
            requestPayment(4, customerId);
        }
    }

    private void requestPayment(int type, String customerId) {
        Log.i("sssaaaasss2", "type-" + type + "-customerId-" + customerId);
        // The amount sent is the same "deposit" config value shown on screen. A value of "0" ends
        // the call silently with no request and no message.
        String orderPrice = AppPrefs.getConfigValue("deposit");

        if (orderPrice.equals("0")) {
            return;
        }

        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", customerId);
        map.put("orderPrice", orderPrice);
        map.put("paymentType", String.valueOf(type));

        // The type is passed as the request code, so the response arrives in loadNetData under
        // code 1 (WeChat) or 4 (Alipay).
        new BondPayModel(this, map, type);
    }

    /**
     * 显示弹窗，让用户去认证
     */
    private void showAuthDialog() {
        CommonDialog mCommDg = new CommonDialog(this);
        mCommDg.setIcon(R.drawable.tishi_weirenzheng);
        mCommDg.setMessage("认证通过后才可以交纳保证金");
        mCommDg.setNegativeButton("取消", null);

        mCommDg.setPositiveButton("去认证", new CommonDialog.OnButtonClickListener() {

            @Override
            public void onClick() {
                // The positive button opens the verification screen. The user then has to come
                // back and tap pay again.
                openActivity(UserInfoTokenActivity.class);
            }
        });
        mCommDg.show();
    }

    private void showCancelDialog() {
        CommonDialog mCommDg = new CommonDialog(this);
        mCommDg.setIcon(R.drawable.tishi_jinzhi);
        mCommDg.setMessage("确定申请退款后禁止下单？");
        mCommDg.setNegativeButton("取消", null);

        mCommDg.setPositiveButton("确定", new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick() {
                // Runs only after the user confirms, in state "1".
                requestReturnPayment();
            }
        });
        mCommDg.show();
    }

    private void requestReturnPayment() {
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", AppPrefs.getCustomerId());
        // The signature is computed over the path and the map while it holds only customerId. The
        // token is added afterwards, so it is not part of the signed content.
        String sign = Md5Utils.signRequest("/customer/requestCancelMember", map);
        map.put("token",sign);
        // 632678 is this request's code, matched in loadNetData to handle the refund-request
        // result.
        new ReturnPaymentModel(this, map, 632678);
    }

    private void showCancelRequestDialog() {
        CommonDialog mCommDg = new CommonDialog(this);
        mCommDg.setMessage("是否取消申请退款？");
        mCommDg.setNegativeButton("取消", null);

        mCommDg.setPositiveButton("确定", new CommonDialog.OnButtonClickListener() {

            @Override
            public void onClick() {
                requestCancelMember();
            }
        });
        mCommDg.show();
    }

    private void requestCancelMember() {
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", AppPrefs.getCustomerId());
        // Same signing order as requestReturnPayment, but for a different path. 15167 routes the
        // response to the cancel branch of loadNetData.
        String sign = Md5Utils.signRequest("/customer/cancelRequestMember", map);
        map.put("token",sign);
        new CancleMemberModel(this, map, 15167);
    }

    @Override
    public void loadNetData(Object obj, int requestCode) {
        // The loading indicator is dismissed first for every response, whatever the code or
        // outcome.
        dismissLoading();
        // The request code decides which bean type obj is cast to. A "10000" status code means
        // success in every branch.
        if (requestCode == 15167) {                 //取消退款
            StatusBean statusBean = (StatusBean) obj;
            // On success the screen closes. On failure it stays open and only the server message
            // is shown.
            if (statusBean.getCode().equals("10000")) {
                showToast(statusBean.getMessage());
                finish();
            } else {
                showToast(statusBean.getMessage());
            }
        } else if (requestCode == 632678) {         //申请退款
            ReturnPaymentBean returnPaymentBean = (ReturnPaymentBean) obj;
            if (returnPaymentBean.getCode().equals("10000")) {
                // The button label is updated before the dialog opens, but confirming that dialog
                // finishes the activity anyway.
                payButton.setText("取消申请退款");
                showReturnSubmittedDialog("您的申请已经收到,\n请耐心等待我们的确认");
            } else {
                showErrorDialog(returnPaymentBean.getMessage());
            }
        } else if (requestCode == 1) {//获取支付数据 微信
            OrderPayMentBean payBean = (OrderPayMentBean) obj;
            if (TextUtils.equals(payBean.getCode(), "10000")) {
                Log.i("sssaaaasss2", "loadNetData-success");
                OrderPayMentBean.DataEntity data = payBean.getData();
                if (data == null) {
                    showToast("数据错误");
                } else {
                    Log.i("sssaaaasss2", "loadNetData-payByWechat(data);");
                    payByWechat(data);
                }
            } else if (TextUtils.equals(payBean.getCode(), "10001")) {
                showToast(payBean.getMessage());
            }
        } else if (requestCode == 4) {//获取支付宝支付的数据
            OrderPayMentBean payBean = (OrderPayMentBean) obj;
            if (TextUtils.equals(payBean.getCode(), "10000")) {
                OrderPayMentBean.DataEntity data = payBean.getData();
                if (data == null) {
                    showToast("数据错误");
                } else {
                    payByAlipay(data);
                }
            } else if (TextUtils.equals(payBean.getCode(), "10001")) {
                showToast(payBean.getMessage());
            }
        }
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(OrderPayMentBean.DataEntity data) {
        // An empty signature is reported as a failed payment before any SDK call is made.
        final String sign = data.getSign();
        if (TextUtils.isEmpty(sign)) {//支付宝签名有问题，则提示支付失败
            showToast("付款失败");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its
                // result map goes back to the main thread through the handler for the UI work.
                PayTask payTask = new PayTask(BondActivity1.this);
                Map<String, String> result = payTask.payV2(sign, true);

                Message msg = handler.obtainMessage();
                // what = 1 is the only message type the handler acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. That
     * is why payByAlipay can hand results to it from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Result status "9000" counts as success: it opens the success screen and closes
                // this one. Every other status, including a user cancel, shows the same failure
                // message.
                if (TextUtils.equals(resultStatus, "9000")) {//代表成功，则启动支付成功界面，并finish当前界面
                    openActivity(BondPaySucessActivity.class);
                    finish();
                } else {// 错误
                    showToast("付款失败");
                }
            }
        }
    };


    /**
     * 微信支付
     */
    private void payByWechat(OrderPayMentBean.DataEntity data) {
        String appid = data.getAppid();
        // The WeChat API object is created and registered once, using the appid from the first
        // successful payment response. Later payments reuse it without registering again.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(appid);
            Log.i("sssaaaasss2", "payByWechat-api.registerApp(appid);--" + appid);
        }

        // The installed WeChat app's supported API level is compared with this minimum. Below it,
        // no request is sent and the user is told to get a newer WeChat version.
        boolean isSupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        if (isSupported) {//微信支付支持
            data.getAmount();
            String nonceStr = data.getNoncestr();
            data.getOrderId();
            data.getOrderSn();
            String partnerId = data.getPartnerid();
            String prePayId = data.getPrepayid();
            String sign = data.getSign();
            String timeStamp = data.getTimestamp();

            // "Sign=WXPay" is used as the package value unless the server supplies its own.
            String packageStr = "Sign=WXPay";
            if (!TextUtils.isEmpty(data.getWx_package())) {
                packageStr = data.getWx_package();
            }

            PayReq req = new PayReq();//创建微信支付核心类
            req.appId = appid;//应用ID
            req.partnerId = partnerId;//商户id
            req.prepayId = prePayId;//预支付订单号
            req.nonceStr = nonceStr;//随机字符串
            req.timeStamp = timeStamp;//时间戳
            req.extData = "recharge";
            req.packageValue = packageStr;
            req.sign = sign;

            // sendReq hands the order to the WeChat app, and this activity receives no result
            // here. The static application flag is then set to record that a WeChat payment is in
            // progress.
            wxApi.sendReq(req);
            Log.i("sssaaaasss2", "payByWechat-req.appId-" + appid + "-req.partnerId-" + req.partnerId + "-req.prepayId-" + req.prepayId + "-req.nonceStr-" + req.nonceStr + "-req.timeStamp-" + req.timeStamp + "-packageStr-" + packageStr);

            MyApplication.isWxPaying = true;

        } else {
            showToast("请您下载支持充值的微信版本");
        }

    }

    /**
     * Confirming this dialog also finishes the activity, which ends the screen after a refund
     * request succeeds.
     */
    private void showReturnSubmittedDialog(String message) {
        final TipDialog dialog = new TipDialog(this);
        dialog.setIcon(false, true, R.drawable.icon_user_token_tips);
        dialog.setConfirmTextColor(BondActivity1.this.getResources().getColor(R.color.main_color));
        dialog.setContentTextColor(BondActivity1.this.getResources().getColor(R.color.main_color));
        dialog.setConfirmText("我知道了");
        dialog.setCancelVisibility(View.GONE);


        dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContent(message);
        dialog.show();
    }

    /**
     * Unlike showReturnSubmittedDialog, confirming only closes the dialog, so the user stays on
     * this screen and can try again.
     */
    private void showErrorDialog(String message) {
        final TipDialog dialog = new TipDialog(this);
        dialog.setIcon(false, true, R.drawable.icon_user_token_tips);
        dialog.setConfirmTextColor(BondActivity1.this.getResources().getColor(R.color.main_color));
        dialog.setContentTextColor(BondActivity1.this.getResources().getColor(R.color.main_color));
        dialog.setConfirmText("我知道了");
        dialog.setCancelVisibility(View.GONE);

        dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });

        dialog.setContent(message);
        dialog.show();
    }
}
