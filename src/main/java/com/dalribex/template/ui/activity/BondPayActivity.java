/*
 * Shows the deposit payment screen: the deposit amount from stored config, a web page of deposit
 * terms loaded from AppPrefs, and a choice between WeChat Pay and Alipay. Tapping pay checks the
 * network and the stored customer id, then sends an order request through BondPayModel; the
 * response comes back to loadNetData under the pay type as its key. A key-1 response hands a
 * signed PayReq to the WeChat SDK, and a key-4 response runs Alipay's PayTask on a worker thread
 * and posts the result to payHandler. payType is the shared state: icon taps set it, onResume
 * repaints the icons from it, and startPay reads it.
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
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.BondPayModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.util.Map;

/**
 * Package: com.dalribex.template.ui.activity
 */
public class BondPayActivity extends BaseActivity implements View.OnClickListener,NetDataCallback
{
    private ImageView backImage;
    private TextView titleText, bondText;
    private Button payButton;
    private WebView descriptionWebView;
    /**
     * Created on the first WeChat payment and registered with the appid from that response; later
     * payments reuse the same instance without registering again.
     */
    private IWXAPI wxApi;
    /**
     * Holds only 1 (WeChat) or 4 (Alipay). The value is sent as paymentType, and loadNetData handles
     * keys 1 and 4 to match it.
     */
    private int payType = 1;
    private final int defaultType = 1;
    private ImageView weixinIcon;
    private ImageView zhifubaoIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay);
        // The layout has its own back button and title (iv_back, tv_title_top), so the base title
        // bar is hidden.
        setTitleBarVisibility(View.GONE);
        // bindView must run here because onResume, which always follows onCreate, uses weixinIcon
        // and zhifubaoIcon.
        bindView(null);
        initWebView();
        Log.e("BondPayActivity","onCreate");
    }

    /**
     * Configures the WebView for the deposit description page and loads the URL stored in
     * AppPrefs.
     */
    private void initWebView()
    {
        descriptionWebView = (WebView) findViewById(R.id.wv_bondpay_description);
        WebSettings settings = descriptionWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        descriptionWebView.setWebChromeClient(new WebChromeClient());
        // Returning true after loadUrl keeps every link clicked in the page inside this WebView
        // instead of handing it to another app.
        descriptionWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                descriptionWebView.loadUrl(url);
                return true;
            }
        });
        Log.e("TAG","depositText="+AppPrefs.getDepositTextUrl());
        descriptionWebView.loadUrl(AppPrefs.getDepositTextUrl());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.e("BondPayActivity","onResume");

        // Repaints the selection from payType so the highlighted icon always matches the type
        // startPay will send, for example when the user comes back from the WeChat app.
        if (payType == 1)
        {
            resetPayIcons();
            weixinIcon.setImageResource(R.drawable.icon_selected);
        }
        else if (payType == 4)
        {
            resetPayIcons();
            zhifubaoIcon.setImageResource(R.drawable.icon_selected);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.e("BondPayActivity","onRestart");
    }

    @Override
    public void bindView(View v)
    {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText(getString(R.string.text_user_boud));
        bondText = (TextView) findViewById(R.id.txt_bond_bg);
        // Shows the raw config string with a ¥ prefix; startPayRequest sends the same "deposit"
        // value as orderPrice.
        bondText.setText("¥" + AppPrefs.getConfigValue("deposit"));

        payButton = (Button) findViewById(R.id.tv_pay_boud);
        payButton.setOnClickListener(this);

        weixinIcon = (ImageView) findViewById(R.id.img_pay_type_weixin);
        weixinIcon.setOnClickListener(this);
        zhifubaoIcon = (ImageView) findViewById(R.id.img_pay_type_zhifubao);
        zhifubaoIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        if (view == backImage)
        {
            finish();
        }
        else if (view == payButton)
        {
            // Offline taps only show a toast and send no request.
            if (!isNetworkAvailable(getApplicationContext()))
            {
                showToastRes(R.string.comm_net_unavailable);
                return;
            }
            startPay();
        }
        else if (view == weixinIcon)
        {
            // Clearing both icons first leaves exactly one shown as selected.
            resetPayIcons();
            payType = 1;
            weixinIcon.setImageResource(R.drawable.icon_selected);
        }
        else if (view == zhifubaoIcon)
        {
            resetPayIcons();
            payType = 4;
            zhifubaoIcon.setImageResource(R.drawable.icon_selected);
        }
    }

    private void resetPayIcons()
    {
        weixinIcon.setImageResource(R.drawable.icon_unselected);
        zhifubaoIcon.setImageResource(R.drawable.icon_unselected);
    }

    /**
     *
     * 充值
     */
    public void startPay()
    {
        String customerId = AppPrefs.getCustomerId();
        // A stored id of "-1" opens LoginActivity instead of paying, and nothing is requested.
        if (TextUtils.equals(customerId, "-1"))
        {
            openActivity(LoginActivity.class);
            return;
        }
        // Any payType other than 1 or 4 sends nothing.
        if (payType == 1)
        {
            startPayRequest(1, customerId);
        }
        else if (payType == 4)
        {
            startPayRequest(4, customerId);
        }
    }

    private void startPayRequest(int type, String customerId)
    {
        Log.i("sssaaaasss2","type-"+type+"-customerId-"+customerId);
        String amount = AppPrefs.getConfigValue("deposit");
        // A deposit of "0" returns quietly, with no request and no message.
        if (amount.equals("0"))
        {
            return;
        }
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("customerId", customerId);
        params.put("orderPrice", amount);
        params.put("paymentType", String.valueOf(type));
        // The type is handed to the model. loadNetData branches on the same values, 1 and 4.
        new BondPayModel(this, params, type);
    }

    @Override
    public void loadNetData(Object object, int key)
    {
        // The key is the type given to BondPayModel. In both cases code 10000 with data starts the
        // payment, 10001 shows the server's message, and any other code does nothing visible.
        switch (key)
        {
            case 1:
            {
               OrderPayMentBean bean = (OrderPayMentBean) object;
                if (TextUtils.equals(bean.getCode(), "10000"))
                {
                    Log.i("sssaaaasss2","loadNetData-success");
                    OrderPayMentBean.DataEntity data = bean.getData();
                    if (data == null)
                    {
                        showToast("数据错误");
                        return;
                    }
                    Log.i("sssaaaasss2","loadNetData-payByWechat(data);");
                    payByWechat(data);
                }
                else if (TextUtils.equals(bean.getCode(), "10001"))
                {
                    showToast(bean.getMessage());
                }
                break;
            }
            case 4:
            {
                OrderPayMentBean bean = (OrderPayMentBean) object;
                if (TextUtils.equals(bean.getCode(), "10000"))
                {
                    OrderPayMentBean.DataEntity data = bean.getData();
                    if (data == null)
                    {
                        showToast("数据错误");
                        return;
                    }
                    payByAlipay(data);
                }
                else if (TextUtils.equals(bean.getCode(), "10001"))
                {
                    showToast(bean.getMessage());
                }
                break;
            }

            default:
            {
                break;
            }
        }

    }

    /**
     * Builds a PayReq from the server-signed fields and hands it to the WeChat app through
     * sendReq; the payment result does not come back to this method.
     */
    private void payByWechat(final OrderPayMentBean.DataEntity data)
    {
        final String appid = data.getAppid();
        if (wxApi == null)
        {
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(appid);
            Log.i("sssaaaasss2","payByWechat-api.registerApp(appid);--"+appid);
        }
        // 570425345 is the minimum WeChat API level that supports payment
        final boolean support = wxApi.getWXAppSupportAPI() >= 570425345;
        // When the installed WeChat reports an API level below the threshold, only a toast is
        // shown and no request is sent.
        if (!support) {
            showToast("请您下载支持充值的微信版本");
            return;
        }

        String amount = data.getAmount();
        String noncestr = data.getNoncestr();
        String orderId = data.getOrderId();
        String ordersn = data.getOrderSn();
        String partnerid = data.getPartnerid();
        String prepayId = data.getPrepayid();
        String sign = data.getSign();
        String timestamp = data.getTimestamp();
        // "Sign=WXPay" is used unless the response supplies a non-empty package value.
        String wxpackage = "Sign=WXPay";
        if (!TextUtils.isEmpty(data.getWx_package())) {
            wxpackage = data.getWx_package();
        }

        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayId;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.extData = "recharge";
        payReq.packageValue = wxpackage;
        payReq.sign = sign;
        wxApi.sendReq(payReq);
        Log.i("sssaaaasss2","payByWechat-req.appId-"+appid+"-req.partnerId-"+payReq.partnerId+"-req.prepayId-"
                +payReq.prepayId+"-req.nonceStr-"+payReq.nonceStr+"-req.timeStamp-"+payReq.timeStamp+"-packageStr-"+wxpackage+"-sign-"+sign);
        // Set only after sendReq, as an app-wide flag that other code can read to tell that a
        // WeChat payment has been started.
        MyApplication.isWxPaying = true;
    }

    /**
     * The response's sign field is passed whole to payV2 as the order string; an empty one shows a
     * failure toast and calls nothing.
     */
    private void payByAlipay(final OrderPayMentBean.DataEntity data)
    {
        final String sign = data.getSign();
        if (TextUtils.isEmpty(sign)) {
            showToast("付款失败");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // comes back through payHandler with what = 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BondPayActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Message msg = payHandler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created by the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and can open activities and show toasts.
     */
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                {
                    PayResult payResult = new PayResult((Map) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only result status "9000" opens BondPaySucessActivity and closes this
                    // screen; any other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        openActivity(BondPaySucessActivity.class);
                        finish();
                    }
                    else
                    {
                        showToast("付款失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
