/*
 * Shows a rental order's bill and takes payment for it. onCreate starts several requests: order
 * detail in two forms, the price breakdown, the coupon list and the account balance. loadNetData
 * handles each response by branching on the action id its request was started with, and mostly
 * writes prices into the views and into AppPrefs. The confirm button opens a popup where the user
 * picks balance, WeChat, Alipay or the enterprise account; the payType field carries that choice
 * into doPay, which sends the payment request. The response then either launches the payment SDK
 * or opens the result screen. Alipay's result comes back from a worker thread through the handler
 * field.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.base.HomeBaseActivity;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.OrderDetailBean;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.bean.PriceDetailBean;
import com.dalribex.template.bean.RechargeBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.fragment.CouponListDialogFragment;
import com.dalribex.template.listener.CouponSelectListener;
import com.dalribex.template.manager.ActivityStackManager;
import com.dalribex.template.navigation.BackNavigator;
import com.dalribex.template.model.AccountInfoModel;
import com.dalribex.template.model.CouponCountListModel;
import com.dalribex.template.model.DoOpBleModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.OrderDetailModel;
import com.dalribex.template.model.OrderPayMentModel;
import com.dalribex.template.model.PayCompanyModel;
import com.dalribex.template.model.PriceDetailModel;
import com.dalribex.template.model.SetOrderDetailNewModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.dialog.CommonDialog;
import com.spi.library.util.AppExitHelper;
import com.spi.library.util.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.volley.RequestMap;

import java.util.List;
import java.util.Map;

/**
 * One instance is the click listener for the bill and popup views, the coupon selection listener
 * and the callback for every network model created here.
 */
public class OrderPayActivity extends HomeBaseActivity implements View.OnClickListener, CouponSelectListener, NetDataCallback {

    private Toolbar toolbar;
    private TextView mileageText;
    private TextView mileageItemText;
    private TextView timeText;
    private TextView mileageCostText;
    private TextView durationCostText;
    private TextView minConsumptionCostText;
    private RelativeLayout minConsumptionLayout;
    private TextView consumptionTypeText;
    private LinearLayout priceDetailLayout;
    private LinearLayout insuranceLayout;
    private TextView totalText;
    private TextView discountText;
    private TextView payAmountText;
    private TextView confirmPayButton;
    private ImageView carImage;
    private TextView serialNameText;
    private TextView modelPlateText;
    private TextView carModelText;
    private TextView carColorText;
    private TextView orderTimeText;
    private TextView pickupTimeText;
    private TextView returnTimeText;
    /**
     * Filled by bindOrderDetail; each entry is inflated into one row of insuranceLayout.
     */
    private List<OrderDetailNewBean.DataBean.Orderinsurance0Bean> insuranceList;
    /**
     * Set from the order detail; the value 40 makes the insurance rows, the duration cost and the
     * time text show zero.
     */
    private int orderStatus;
    private BackNavigator backNavigator;
    private TextView accountBalanceText;
    /**
     * Data from the last successful account info response.
     */
    private RechargeBean.DataBean rechargeData;
    private PopupWindow popupWindow;
    private ImageView accountCheckImage;
    private ImageView wechatCheckImage;
    private ImageView alipayCheckImage;
    private TextView costMoneyText;
    private TextView companyMemberText;
    private TextView payStyleText;
    /**
     * Enterprise price from getOrderDetail; the company-pay toggle falls back to the copy saved in
     * AppPrefs while this is empty.
     */
    private String enterpriseOrderPrice;
    /**
     * Holds the formatted order price from the getOrderDetail response, or "0.00" when it is
     * missing or cannot be formatted. refreshPayAmount and the company toggle use it as the base
     * amount before any coupon, falling back to AppPrefs.getActualPayPrice when it is empty.
     */
    private String couponMoney;
    private RelativeLayout couponLayout;
    private TextView couponText;
    private LinearLayout accountLayout;
    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;
    private Button confirmButton;
    private RelativeLayout payLayout;
    private IWXAPI wxApi;
    /**
     * Raw orderprice string from the order detail, passed unchanged to the coupon selection
     * screen.
     */
    private String actualPayPrice;
    private String orderId;
    /**
     * Stays null until the coupon list response arrives; until then a tap on the coupon row
     * returns without opening anything.
     */
    private CouponListBean couponListBean;
    /**
     * Action id for the member info request sent after a successful balance or enterprise payment;
     * loadNetData stores the returned remaining money.
     */
    private final int memberRequestCode = 0x00002711;
    private String vehicleId = "";
    /**
     * Set to true when the order price string contains a minus sign.
     */
    private boolean isNegativePrice = false;
    /**
     * Selected payment route read by doPay: 1 WeChat, 2 Alipay, 3 union pay, 4 account balance, 5
     * enterprise account. It starts at 4.
     */
    private int payType = 4;

    /**
     * The msg.what that startAlipay writes. The Alipay result reaches the handler only through
     * this case.
     */
    private final int payResultCode = 0x000000E3;
    /**
     * True for two seconds after the first back press; a second press inside that window exits the
     * app.
     */
    private boolean exitPending;
    /**
     * While true, the coupon list loop writes each usable coupon into couponText.
     */
    private boolean autoSelectCoupon = true;
    /**
     * Coupon id reported through onCouponId; doPay adds it as the couponId parameter when it is
     * not empty.
     */
    private String couponId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom status bar is set up only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initStatusBar();
        }
        setContentView(R.layout.activity_order_pay1);
        // Must run before anything below that touches views. It also creates the popup, whose
        // accountBalanceText is written a few lines down.
        bindView(null);
        ActivityStackManager.getInstance().addActivity(this);

        // Every request in this class sends this order id. A successful getOrderDetail response
        // replaces it with the id from the server.
        orderId = getIntent().getStringExtra("orderId");

        // Created before the toolbar setup; the home button opens this navigator's drawer instead
        // of going up.
        backNavigator = new BackNavigator(this);
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getHomeAsUpIndicator());

        // Uploads the saved Bluetooth operation logs only when logs exist, they are not the
        // literal "[{},{}]", and no upload status is stored for this order yet. A successful
        // upload stores that status, so later visits skip the upload.
        String opLogs = AppPrefs.getBluetoothOpLogs();
        String uploadStatus = AppPrefs.getOpLogUploadStatus(orderId);
        if (!TextUtils.isEmpty(opLogs) && !"[{},{}]".equals(opLogs) && TextUtils.isEmpty(uploadStatus)) {
            saveBluetoothLog(orderId);
        }

        // All four requests start at once and their responses can arrive in any order. Only
        // loadOrderDetail(true) and loadOrderDetailNew ask for the network dialog.
        loadOrderDetailNew();
        loadPriceDetail();
        loadCouponList();
        loadOrderDetail(true);
        // Fetches the balance only when no cached value exists; otherwise the cached string is
        // formatted, and a value that cannot be parsed shows "¥0". showPayPopup requests the
        // balance again each time anyway.
        if (AppPrefs.getRemainMoney().equals("")) {
            loadAccountInfo();
        } else {
            try {
                accountBalanceText.setText("¥"+AppUtils.formatMoney(Double.valueOf(AppPrefs.getRemainMoney()).doubleValue()));
            } catch (Exception e) {
                accountBalanceText.setText("¥0");
            }
        }
    }

    /**
     * The token is signed over orderId and opLogs before it is added. The response comes back
     * under action id 16847960, where a "10000" code records the upload status for this order.
     */
    private void saveBluetoothLog(String orderId) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("orderId", orderId);
        requestMap.put("opLogs", AppPrefs.getBluetoothOpLogs());
        Logger.debug("wwwwwwcccccc", "json串====" + AppPrefs.getBluetoothOpLogs());
        requestMap.put("token", Md5Utils.signRequest("/order/saveBluetoothVehicleLog", requestMap));
        new DoOpBleModel(this, requestMap, 16847960);
    }

    /**
     * Opens this screen for an order. FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an
     * existing instance in the task.
     */
    public static void start2(Context context, String orderId) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * The view argument is ignored; every lookup goes through the activity's own content view, so
     * setContentView must come first.
     */
    @Override
    public void bindView(View view) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mileageText = (TextView) findViewById(R.id.tv_gongli_num);
        timeText = (TextView) findViewById(R.id.tv_time_num);
        mileageCostText = (TextView) findViewById(R.id.tv_licheng_cost);
        durationCostText = (TextView) findViewById(R.id.tv_shichang_cost);
        minConsumptionCostText = (TextView) findViewById(R.id.tv_zuidi_cost);
        minConsumptionLayout = (RelativeLayout) findViewById(R.id.rl_zuidi);
        priceDetailLayout = (LinearLayout) findViewById(R.id.ll_price_detail);
        mileageItemText = (TextView) findViewById(R.id.tv_item_gongli);
        consumptionTypeText = (TextView) findViewById(R.id.tv_xiaofei_type);
        insuranceLayout = (LinearLayout) findViewById(R.id.ll_orderinsurance);

        totalText = (TextView) findViewById(R.id.tv_zongji);
        discountText = (TextView) findViewById(R.id.tv_youhui);
        payAmountText = (TextView) findViewById(R.id.tv_shifu);
        confirmPayButton = (TextView) findViewById(R.id.confirm_pay);

        carImage = (ImageView) findViewById(R.id.iv_car);
        serialNameText = (TextView) findViewById(R.id.tv_serialName);
        modelPlateText = (TextView) findViewById(R.id.tv_model_plate);
        carModelText = (TextView) findViewById(R.id.tv_car_model);
        carColorText = (TextView) findViewById(R.id.tv_car_color_rental);

        orderTimeText = (TextView) findViewById(R.id.tv_xiadan_time);
        pickupTimeText = (TextView) findViewById(R.id.tv_quche_time);
        returnTimeText = (TextView) findViewById(R.id.tv_huanche_time);
        payLayout = (RelativeLayout) findViewById(R.id.rl_order_pay);
        confirmPayButton.setOnClickListener(this);

        // Inflated with no parent. The PopupWindow then sets full width and content height, and
        // passing true makes it focusable so it receives touches and key events.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pay_popup, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopupViews(popupView);
    }

    /**
     * Binds the popup's children and routes their clicks to onClick. The company-pay toggle is
     * shown only when the saved enterprise member flag is "1".
     */
    private void initPopupViews(View popupView) {
        accountBalanceText = (TextView) popupView.findViewById(R.id.txt_account_shengyue_moner);
        accountCheckImage = (ImageView) popupView.findViewById(R.id.img_pay_use_zhanghu);
        wechatCheckImage = (ImageView) popupView.findViewById(R.id.img_pay_use_wexin);
        alipayCheckImage = (ImageView) popupView.findViewById(R.id.img_pay_use_zhifubao);
        couponLayout = (RelativeLayout) popupView.findViewById(R.id.ll_pay_use_youhui);
        couponText = (TextView) popupView.findViewById(R.id.txt_pay_use_youhui);
        costMoneyText = (TextView) popupView.findViewById(R.id.txt_cost_money);
        confirmButton = (Button) popupView.findViewById(R.id.btn_cofirm_pay);
        payStyleText = (TextView) popupView.findViewById(R.id.tv_pay_style);
        accountLayout = (LinearLayout) popupView.findViewById(R.id.ll_account);
        wechatLayout = (LinearLayout) popupView.findViewById(R.id.ll_wechat);
        alipayLayout = (LinearLayout) popupView.findViewById(R.id.ll_alipay);
        companyMemberText = (TextView) popupView.findViewById(R.id.tv_company_member);

        if (AppPrefs.getEnterpriseMemberFlag().equals("1")) {
            companyMemberText.setVisibility(View.VISIBLE);
        } else {
            companyMemberText.setVisibility(View.GONE);
        }

        accountCheckImage.setOnClickListener(this);
        wechatCheckImage.setOnClickListener(this);
        alipayCheckImage.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A long press runs the same steps as a normal tap on confirm: dismiss the popup, check
        // the network, then doPay.
        confirmButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                if (!SPIBaseActivity.isNetworkAvailable(getApplicationContext())) {
                    showToastRes(R.string.comm_net_unavailable);
                }else {
                    doPay();
                }
                return false;

            }
        });
        companyMemberText.setOnClickListener(this);
    }

    /**
     * Shows the network dialog and asks for the recharge info of the saved user name. The response
     * arrives under the layout id R.layout.activity_account and updates the stored balance and the
     * popup's balance text.
     */
    private void loadAccountInfo() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("username", AppPrefs.getUserName());
        requestMap.put("token", Md5Utils.signRequest("/sysSetting/rechargeInfo", requestMap));
        new AccountInfoModel(this, requestMap, R.layout.activity_account);
    }

    /**
     * The response, under R.layout.activity_total_consumption_list, adds one row to
     * priceDetailLayout for each price log entry of type "0".
     */
    private void loadPriceDetail() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("orderId", orderId);
        requestMap.put("token", Md5Utils.signRequest("/order/getPriceDetail", requestMap));
        new PriceDetailModel(this, requestMap, R.layout.activity_total_consumption_list);
    }

    /**
     * Dispatches by identity against the stored view fields. The order of the checks does not
     * matter because each view is a different object.
     */
    @Override
    public void onClick(View v) {
        // Opens CouponSelectActivity with the order id and the raw order price. This class also
        // implements CouponSelectListener, whose callbacks update couponText, couponId and the
        // saved coupon price.
        if (v == couponLayout) {
            //优惠券界面开启
            if (couponListBean == null) {
                return;
            }
            Intent couponIntent = new Intent();
            couponIntent.putExtra("orderId", orderId);
            couponIntent.putExtra("strActualPayPrice", actualPayPrice);
            couponIntent.setClass(this, CouponSelectActivity.class);
            couponIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(couponIntent);
            return;
        } else if (v == companyMemberText) {
            // Switches to enterprise payment: the three personal methods are hidden, payType
            // becomes 5 and the coupon row is disabled.
            if (companyMemberText.getText().equals(getResources().getString(R.string.pay_by_company))) {
                companyMemberText.setText(getResources().getString(R.string.pay_byself));
                payStyleText.setText(getResources().getString(R.string.pay_by_company));
                accountLayout.setVisibility(View.GONE);
                wechatLayout.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);
                payType = 5;
                couponLayout.setClickable(false);
                couponText.setTextColor(Color.parseColor("#CCCCCC"));
                couponText.setText("暂无可用");
                // Base amount: couponMoney, else the saved actual pay price, else 0. The discount
                // shown is base minus the enterprise price. Example: couponMoney "120.00" and
                // enterpriseOrderPrice "100" give a cost text of "100", a pay amount of "100" and
                // a discount of "¥" plus 20 formatted.
                double costAmount = 0;
                if (TextUtils.isEmpty(couponMoney)) {
                    String defaultMoney = AppPrefs.getActualPayPrice();
                    if (TextUtils.isEmpty(defaultMoney)) {
                        defaultMoney = "0";
                    }
                    costAmount = Double.parseDouble(defaultMoney);
                } else {
                    costAmount = Double.parseDouble(couponMoney);
                }

                double enterpriseAmount = 0;
                if (TextUtils.isEmpty(enterpriseOrderPrice)) {
                    costMoneyText.setText(AppPrefs.getEnterpriseOrderPrice());
                    String enterpriseMoney = AppPrefs.getEnterpriseOrderPrice();
                    if (TextUtils.isEmpty(enterpriseMoney)) {
                        enterpriseMoney = "0";
                    }
                    enterpriseAmount = Double.parseDouble(enterpriseMoney);
                } else {
                    costMoneyText.setText(enterpriseOrderPrice);
                    enterpriseAmount = Double.parseDouble(enterpriseOrderPrice);
                }
                // The pay amount copies the cost text, which in this branch is the enterprise
                // price string as received rather than formatted.
                payAmountText.setText(costMoneyText.getText().toString());
                discountText.setText("¥" + AppUtils.formatMoney(costAmount - enterpriseAmount));


            } else {
                // Back to self-pay: the three methods return, balance is preselected with payType
                // 4, and the coupon list is reloaded. That reload clears the saved coupon price
                // and selected position when it answers. The cost text is reset to the base amount
                // with the same fallback as above.
                payStyleText.setText(getResources().getString(R.string.pay_byself));
                companyMemberText.setText(getResources().getString(R.string.pay_by_company));
                accountLayout.setVisibility(View.VISIBLE);
                wechatLayout.setVisibility(View.VISIBLE);
                alipayLayout.setVisibility(View.VISIBLE);
                resetPayTypeImages();
                payType = 4;
                loadCouponList();
                accountCheckImage.setImageResource(R.drawable.icon_selected);
                double costAmount = 0;
                couponLayout.setClickable(true);
                couponText.setTextColor(getResources().getColor(R.color.black));
                if (TextUtils.isEmpty(couponMoney)) {
                    if (TextUtils.isEmpty(AppPrefs.getActualPayPrice())) {
                        costAmount = 0;
                    } else {
                        costAmount = Double.parseDouble(AppPrefs.getActualPayPrice());
                    }
                } else {
                    costAmount = Double.parseDouble(couponMoney);
                }
                costMoneyText.setText(AppUtils.formatMoney(costAmount));
            }
        } else if (v == accountCheckImage) {
            // Each payment-method branch clears all three check icons first, so only one stays
            // selected. It then re-enables the coupon row and recomputes the amounts for the new
            // route.
            resetPayTypeImages();
            payType = 4;
            accountCheckImage.setImageResource(R.drawable.icon_selected);
            couponLayout.setClickable(true);
            couponText.setTextColor(getResources().getColor(R.color.black));

            refreshPayAmount();
        } else if (v == wechatCheckImage) {
            // WeChat is payType 1. doPay refuses it when the cost text parses to zero.
            resetPayTypeImages();
            payType = 1;
            wechatCheckImage.setImageResource(R.drawable.icon_selected);
            couponLayout.setClickable(true);
            couponText.setTextColor(getResources().getColor(R.color.black));

            refreshPayAmount();
        } else if (v == alipayCheckImage) {
            // Alipay is payType 2. The same zero-amount check in doPay applies.
            resetPayTypeImages();
            payType = 2;
            alipayCheckImage.setImageResource(R.drawable.icon_selected);
            couponLayout.setClickable(true);
            couponText.setTextColor(getResources().getColor(R.color.black));

            refreshPayAmount();
        } else if (v == confirmButton) {
            //验证网络是否可用
            if(popupWindow != null && popupWindow.isShowing()){
                // The popup is dismissed before doPay so the confirmation and insufficient-balance
                // dialogs it may open are not hidden behind it.
                popupWindow.dismiss();
            }
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
            }else {
                doPay();
            }

        } else if (v == confirmPayButton) {
            //弹出框
            showPayPopup();
        }
    }

    /**
     * Requests a fresh balance, then shows the popup at the bottom of the window. The window is
     * dimmed to 0.7 while the popup is open, and the dismiss listener restores full opacity.
     */
    private void showPayPopup() {

        loadAccountInfo();
        popupWindow.setBackgroundDrawable(createPopupBackground());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        setWindowAlpha(0.7f);
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.showAtLocation(confirmPayButton, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads the base amount with the same fallback as the toggle: couponMoney, then the saved
     * actual pay price, then 0. The saved coupon pay price, when present, is the amount after the
     * coupon. Example: base 50 and a saved coupon price of "40" give a cost text of 40 and a
     * discount of 10. With no saved coupon price, the discount is "¥0.00" and both the pay amount
     * and the cost text show the base.
     */
    private void refreshPayAmount() {
        //1. 计算优惠券减免后还需支付的费用
        //2. 计算优惠券减免的费用
        double costAmount = 0;
        if (TextUtils.isEmpty(couponMoney)) {
            if (TextUtils.isEmpty(AppPrefs.getActualPayPrice())) {
                costAmount = 0;
            } else {
                costAmount = Double.parseDouble(AppPrefs.getActualPayPrice());
            }
        } else {
            costAmount = Double.parseDouble(couponMoney);
        }

        String reducedValue = AppPrefs.getCouponPayPrice();
        if (!TextUtils.isEmpty(reducedValue)) {
            double reducedValueDouble = Double.parseDouble(reducedValue);
            costMoneyText.setText(AppUtils.formatMoney(reducedValueDouble));
            discountText.setText("¥" + AppUtils.formatMoney(costAmount - reducedValueDouble));
        } else {
            discountText.setText("¥0.00");
            payAmountText.setText(AppUtils.formatMoney(costAmount));
            costMoneyText.setText(AppUtils.formatMoney(costAmount));
        }
    }

    /**
     * Sets all three method icons to unselected; callers then mark one as selected.
     */
    private void resetPayTypeImages() {
        accountCheckImage.setImageResource(R.drawable.icon_unselected);
        wechatCheckImage.setImageResource(R.drawable.icon_unselected);
        alipayCheckImage.setImageResource(R.drawable.icon_unselected);
    }

    /**
     * Refetches the order detail without a dialog; its response rewrites couponMoney and the saved
     * actual pay price. For the no-coupon answer, the base price is saved as the coupon pay price,
     * so a later refreshPayAmount computes a zero discount. Any other value is saved as the coupon
     * pay price, and the amounts are recomputed.
     */
    @Override
    public void onMessageValue(String s) {
        //s为不使用优惠券  或者折扣过后的金额
        Logger.debug("getMessageValue====",s);
        loadOrderDetail(false);
        if (s.equals("不使用优惠券")) {
            couponText.setText("不使用优惠券");
            String defaultCouponMoney = AppPrefs.getActualPayPrice();
            couponMoney = defaultCouponMoney;
            AppPrefs.saveCouponPayPrice(couponMoney);
            if (!TextUtils.isEmpty(couponMoney)) {
                if (couponMoney.equals(defaultCouponMoney)) {
                    AppPrefs.saveActualPayPrice(defaultCouponMoney);
                }
            }
            costMoneyText.setText(defaultCouponMoney);
            discountText.setText("¥0");
        } else {
            Logger.debug("wwwwwww", "SendMessageValue为：" + s);
            // The saved actual pay price is overwritten only when couponMoney already equals the
            // amount passed in.
            AppPrefs.saveCouponPayPrice(s);
            if (!TextUtils.isEmpty(couponMoney)) {
                if (couponMoney.equals(s)) {
                    AppPrefs.saveActualPayPrice(s);
                }
            }
            refreshPayAmount();
        }
    }

    /**
     * Shows the label supplied by the coupon selection.
     */
    @Override
    public void onCouponText(String s) {
        couponText.setText(s);
    }

    /**
     * Kept until the next selection. doPay reads it when building the payment request.
     */
    @Override
    public void onCouponId(String id) {
        Logger.debug("Ceshi",id+"====getCouponId");
        couponId = id;
    }

    /**
     * Does nothing without an order id. The token is signed before orderId is added, so the
     * signature covers only customerId. The response arrives under R.id.layout_coupon.
     */
    private void loadCouponList() {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        RequestMap mRequestMap = new RequestMap();
        mRequestMap.put("customerId", AppPrefs.getCustomerId());
        Log.e("TAG", "customerId" + AppPrefs.getCustomerId());
        mRequestMap.put("token", Md5Utils.signRequest("/coupon/listV230", mRequestMap));
        mRequestMap.put("orderId", orderId);
        Log.e("TAG", "orderId" + orderId);
        new CouponCountListModel(this, mRequestMap, R.id.layout_coupon);
    }

    /**
     * A customer id of "-1" sends the user to LoginActivity instead. The flag controls the network
     * dialog: true on create, false when refreshing after a coupon choice. The action id 0x65 is
     * only matched in loadNetData; the handler's use of the same number is a separate message
     * channel.
     */
    private void loadOrderDetail(boolean showNetDialog) {
        if (!AppPrefs.getCustomerId().equals("-1")) {
            RequestMap mRequestMap = new RequestMap();
            if (showNetDialog)
                mRequestMap.setShowNetDialog(this);
            if (isNotEmpty(orderId)) {
                mRequestMap.put("orderId", orderId);
                mRequestMap.put("token", Md5Utils.signRequest("/order/getOrderDetail", mRequestMap));
                new OrderDetailModel(this, mRequestMap, 0x00000065);
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public void loadNetData(Object netData, int actionId) {
        // Order detail: fields are stored only when the code is "10000", data is present and the
        // order status is not empty. The enterprise price, order id and vehicle id are also saved
        // to AppPrefs when they are not empty.
        if (actionId == 0x00000065) {
            OrderDetailBean orderDetailBean = (OrderDetailBean) netData;
            if ("10000".equals(orderDetailBean.getCode())) {
                OrderDetailBean.DataEntity dataEntity = orderDetailBean.getData();
                if (dataEntity == null) {
                    return;
                }
                if (isNotEmpty(dataEntity.getOrderstatus())) {
                    actualPayPrice = dataEntity.getOrderprice();
                    enterpriseOrderPrice = dataEntity.getEnterpriseOrderprice();
                    if (!TextUtils.isEmpty(enterpriseOrderPrice)) {
                        AppPrefs.saveEnterpriseOrderPrice(enterpriseOrderPrice);
                    }
                    orderId = dataEntity.getId();
                    if (!TextUtils.isEmpty(orderId)) {
                        AppPrefs.saveOrderId(orderId);
                    }

                    vehicleId = dataEntity.getVehicleid();
                    if (!TextUtils.isEmpty(vehicleId)) {
                        AppPrefs.setVehicleId(vehicleId);
                    }

                    try {
                        // The order price is formatted into couponMoney and saved as the actual
                        // pay price. A missing price, or one that AppUtils.formatPrice rejects
                        // with an exception, leaves couponMoney at "0.00" without saving it.
                        if (isNotEmpty(actualPayPrice)) {
                            if (actualPayPrice.contains("-")) {
                                isNegativePrice = true;
                            } else {
                                isNegativePrice = false;
                            }
                            couponMoney = AppUtils.formatPrice(actualPayPrice);
                            AppPrefs.saveActualPayPrice(couponMoney);
                        } else {
                            couponMoney = "0.00";
                        }
                    } catch (Exception e) {
                        couponMoney = "0.00";
                        e.printStackTrace();
                    }
                }
            }
        } else if (actionId == 407) {
            // WeChat route: a "10000" code hands the signed payment parameters to startWechatPay.
            // Otherwise the server message is shown, if there is one.
            OrderPayMentBean orderPayMentBean = (OrderPayMentBean) netData;
            if (orderPayMentBean.getCode().equals("10000")) {
                startWechatPay(orderPayMentBean);
            } else {
                String msg = orderPayMentBean.getMessage();
                if(!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        } else if (actionId == 409) {
            // Alipay route: a bad code, missing data or an empty sign shows a toast and opens the
            // result screen marked as failed. A valid sign starts the Alipay task, and its outcome
            // arrives later through payResultCode in the handler.
            boolean aliPayFailed = false;
            OrderPayMentBean orderPayMentBean = (OrderPayMentBean) netData;
            if ("10000".equals(orderPayMentBean.getCode())) {
                OrderPayMentBean.DataEntity dataEntity = orderPayMentBean.getData();
                if (dataEntity == null) {
                    showToast("支付失败");
                    aliPayFailed = true;
                } else {
                    String sign = dataEntity.getSign();
                    if (isNotEmpty(sign)) {
                        startAlipay(sign);
                    } else {
                        showToast("支付失败");
                        aliPayFailed = true;
                    }
                }
            } else {
                showToast(orderPayMentBean.getMessage());
                aliPayFailed = true;
            }
            if(aliPayFailed){
                EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, false,orderId);
            }
        }else if (actionId == 408) {
            //银联支付
            OrderPayMentBean orderPayMentBean = (OrderPayMentBean) netData;
            if (orderPayMentBean.getCode().equals("10000")) {
                String tn = orderPayMentBean.getData().getTn();
                if (!TextUtils.isEmpty(tn)) {
                    startUnionPay(tn);
                } else {
                    showToast("银联支付失败");
                }
            }
        }else if (actionId == 406){//余额支付
            // Balance payment: success opens the result screen, refreshes member info so the
            // stored balance follows the deduction, and finishes this screen. Failure opens the
            // result screen marked as failed.
            OrderPayMentBean orderPayMentBean = (OrderPayMentBean) netData;
            if(orderPayMentBean.getCode().equals("10000")){
                EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, true,orderId);
                String customerId = AppPrefs.getCustomerId();
                if (!"-1".equals(customerId)) {
                    loadMemberInfo(memberRequestCode, customerId);
                }
                finish();
            } else {
                EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, false,orderId);
            }
        } else if (actionId == 1052945) {//企业账户扣除金额
            // Enterprise payment result, handled the same way as the balance route.
            OrderPayMentBean orderPayMentBean = (OrderPayMentBean) netData;

            if(orderPayMentBean.getCode().equals("10000")){
                EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, true,orderId);
                String customerId = AppPrefs.getCustomerId();
                if (!"-1".equals(customerId)) {
                    loadMemberInfo(memberRequestCode, customerId);
                }
                finish();
            } else {
                EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, false,orderId);
            }

        } else if (actionId == memberRequestCode) {
            // Stores the remaining money from the member info as the account balance that doPay
            // later compares against.
            MemberUserInfoBean memberUserInfoBean = (MemberUserInfoBean) netData;
            if ("10000".equals(memberUserInfoBean.getCode())) {
                MemberUserInfoBean.DataEntity dataEntity = memberUserInfoBean.getData();
                if (dataEntity == null) {
                    return;
                } else {
                    AppPrefs.setAccount(dataEntity.getRemainmoney());
                }
            }
        } else if (actionId == R.id.layout_coupon) {
            // Storing the bean here is what lets the coupon row open the selection screen.
            couponListBean = (CouponListBean) netData;
            if ("10000".equals(couponListBean.getCode())) {
                List<CouponListBean.DataEntity.ListEntity> list = couponListBean.getData().getList();
                if (list != null) {
                    for (CouponListBean.DataEntity.ListEntity listEntity : list) {
                        String isUse = listEntity.getIsUse();
                        String moneyStr = listEntity.getCouponMoney();
                        String id = listEntity.getId();
                        if (isNotEmpty(isUse)) {
                            if (isUse.equals("1")) {
                                if (autoSelectCoupon) {
                                    couponText.setTag(id);
                                    couponText.setText("¥" + moneyStr);
                                    couponText.setTextColor(getResources().getColor(R.color.black));
                                }
                            }
                        }
                    }
                }
                // The list clears the saved coupon price and the selected position (-1), so an
                // earlier choice no longer applies. The count text replaces anything set in the
                // loop above.
                AppPrefs.saveCouponPayPrice("");
                AppPrefs.saveSelectedCouponPosition(-1);
                if (list != null && list.size() > 0) {
                    couponText.setText("可用" + list.size() + "张");
                    couponLayout.setClickable(true);
                    couponText.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    couponText.setText("暂无可用");
                    couponLayout.setClickable(false);
                    couponText.setTextColor(Color.parseColor("#CCCCCC"));
                }
            }
        } else if (actionId == R.layout.activity_order_detail_new) {
            // The pay layout becomes visible whatever code comes back; only the view binding
            // depends on "10000".
            payLayout.setVisibility(View.VISIBLE);
            OrderDetailNewBean realOrderDetailBean = (OrderDetailNewBean) netData;
            if ((realOrderDetailBean.getCode() + "").equals("10000")) {
                bindOrderDetail(realOrderDetailBean.getData());
            } else {
                showToast(realOrderDetailBean.getMessage());
            }
        } else if (actionId == R.layout.activity_account) {
            // The balance is stored and shown only when the code is "10000" and data is present. A
            // value that cannot be parsed shows "¥0".
            RechargeBean rechargeBean = (RechargeBean) netData;
            if (rechargeBean.getCode().equals("10000")) {
                rechargeData = rechargeBean.getData();
                if (rechargeData != null) {
                    // The balance route checks the amount against this stored balance.
                    AppPrefs.setAccount(rechargeData.getRemainMoney());
                    try {
                        accountBalanceText.setText("¥"+AppUtils.formatMoney(Double.valueOf(rechargeData.getRemainMoney()).doubleValue()));
                    } catch (Exception e) {
                        accountBalanceText.setText("¥0");
                    }
                }
            }
        } else if (actionId == 16847960) {
            StatusBean statusBean = (StatusBean) netData;
            // Saving the status under this order id makes onCreate skip the log upload on later
            // visits.
            if ("10000".equals(statusBean.getCode())) {
                //更新该订单上传状态
                AppPrefs.saveOpLogUploadStatus(orderId, statusBean.getCode());
            }
        } else if (actionId == R.layout.activity_total_consumption_list) {
            // Only entries of type "0" become rows; other types are ignored. An empty or
            // unparsable money string shows as 0. Rows are appended, so each response adds to the
            // rows already shown.
            PriceDetailBean priceDetailBean = (PriceDetailBean) netData;
            if ("10000".equals(priceDetailBean.getCode())) {
                if (priceDetailBean == null) {
                    return;
                }
                List<OrderBean.DataEntity.ListEntity.PriceLogEntity> priceLog = priceDetailBean.getData();
                if (priceLog != null && priceLog.size() > 0) {
                    for (OrderBean.DataEntity.ListEntity.PriceLogEntity priceLogEntity : priceLog) {
                        if (priceLogEntity != null) {
                            String type = priceLogEntity.getType();
                            if ("0".equals(type)) {
                                View priceLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_price_item, null);
                                TextView typeTextView = (TextView) priceLayout.findViewById(R.id.tv_typeText);
                                TextView moneyTextView = (TextView) priceLayout.findViewById(R.id.tv_money);
                                typeTextView.setText(priceLogEntity.getTypeText());
                                String money = priceLogEntity.getMoney();
                                double moneyDouble = 0;
                                if (!TextUtils.isEmpty(money)) {
                                    try {
                                        moneyDouble = Double.parseDouble(money);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                moneyTextView.setText("¥" + AppUtils.formatMoney(moneyDouble));
                                priceDetailLayout.addView(priceLayout);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for both the popup's confirm tap and its long press. Payment is blocked without
     * a network, without a login (customer id "-1"), or without an order id.
     */
    private void doPay() {
        if (!isNetworkAvailable(getApplication())) {
            showToastRes(R.string.toast_net_error);
            return;
        }

        if (AppPrefs.getCustomerId().equals("-1")) {
            openActivity(LoginActivity.class);
            return;
        }
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        // 不是余额支付时做限制
        if(payType == 1 || payType == 2){
            // The "¥" sign is removed before parsing. Example: a cost text of "0.00" parses to 0,
            // so the no-money tip is shown and nothing is sent.
            String costMoneyStr = costMoneyText.getText().toString().replace("¥","");
            if(TextUtils.isEmpty(costMoneyStr)){
                return;
            }else{
                double costMoney = Double.parseDouble(costMoneyStr);
                if(costMoney == 0){
                    showToastRes(R.string.pay_no_money_tip);
                    return;
                }
            }
        }

        final String couponIdFinal = couponId;
        // couponIdFinal captures the coupon id when doPay runs. The balance route reads the
        // couponId field later, when the user confirms the dialog.
        final RequestMap mRequestMap = new RequestMap();
        mRequestMap.setShowNetDialog(this);
        Logger.debug("orderpay",orderId+"前开始支付后"+AppPrefs.getSavedOrderId());
        // orderId goes in before signing. Each route then adds its paymentType ("1" WeChat, "4"
        // Alipay, "2" union pay, "0" balance) and signs, and couponId is added after the token, so
        // the signature does not cover it.
        mRequestMap.put("orderId", orderId);

        // Each route starts a different action id (407, 409, 408, 406), which picks the
        // loadNetData branch for its response.
        switch (payType) {
            case 1: // 微信
                mRequestMap.put("paymentType", "1");
                mRequestMap.put("token", Md5Utils.signRequest("/consumption/doPayment", mRequestMap));
                if (!TextUtils.isEmpty(couponIdFinal)) {
                    mRequestMap.put("couponId", couponIdFinal);
                }
                new OrderPayMentModel(this, mRequestMap, 407);
                break;
            case 2: // 支付宝
                mRequestMap.put("paymentType", "4");
                mRequestMap.put("token", Md5Utils.signRequest("/consumption/doPayment", mRequestMap));
                if (!TextUtils.isEmpty(couponIdFinal)) {
                    mRequestMap.put("couponId", couponIdFinal);
                }
                new OrderPayMentModel(this, mRequestMap, 409);
                break;
            case 3: // 银联
                mRequestMap.put("paymentType", "2");
                mRequestMap.put("token", Md5Utils.signRequest("/consumption/doPayment", mRequestMap));
                if (!TextUtils.isEmpty(couponIdFinal)) {
                    mRequestMap.put("couponId", couponIdFinal);
                }
                new OrderPayMentModel(this, mRequestMap, 408);
                break;
            // AppPrefs.getRemainMoney must hold a number here. Example: a balance of 30 and a cost
            // text of "45.50" open the insufficient-balance dialog. Otherwise the request is
            // signed and sent only after the user confirms.
            case 4: // 余额
                double remainMoney = Double.valueOf(AppPrefs.getRemainMoney());
                String costMoneyStr = costMoneyText.getText().toString().replace("¥","");
                if(TextUtils.isEmpty(costMoneyStr)){
                    return;
                }
                if (remainMoney < Double.parseDouble(costMoneyStr)) {
                    showInsufficientBalanceDialog();
                } else {
                    CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.setMessage("确定用"+getResources().getString(R.string.app_name_alias)+"账户支付吗？");
                    commonDialog.setNegativeButton("取消", null);
                    commonDialog.setPositiveButton("确定", new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            mRequestMap.put("paymentType", "0");
                            mRequestMap.put("token", Md5Utils.signRequest("/consumption/doPayment", mRequestMap));
                            if (!TextUtils.isEmpty(couponId)) {
                                mRequestMap.put("couponId", couponId);
                            }
                            new OrderPayMentModel(OrderPayActivity.this, mRequestMap, 406);
                        }
                    });
                    commonDialog.show();

                }
                break;
            // Enterprise payment uses its own endpoint through payByEnterprise, after the user
            // confirms.
            case 5: // 企业账户
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage("确定用企业账户支付吗？");
                commonDialog.setNegativeButton("取消", null);
                commonDialog.setPositiveButton("确定", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        payByEnterprise(orderId);
                    }
                });
                commonDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Informational only: the dialog has a single dismiss button and starts no request.
     */
    private void showInsufficientBalanceDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("您当前的账户余额不足，请选择其他方式进行支付");
        commonDialog.setColoredNegativeButton("知道了", R.color.main_color_tip_green,null);
        commonDialog.show();
    }

    /**
     * The caller passes the action id, so the response branch is chosen by the caller; the only
     * call here uses memberRequestCode.
     */
    private void loadMemberInfo(int actionId, String customerId) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("id", customerId);
        requestMap.put("token", Md5Utils.signRequest("/customer/findUser", requestMap));
        new MemberManagermentModel(this, requestMap, actionId);
    }

    /**
     * Records the order id, with recharge turned off, on the application class before sending the
     * request to WeChat. Returns quietly when the response has no data.
     */
    private void startWechatPay(OrderPayMentBean orderPayMentBean) {
        MyApplication.isRechargePay = false;
        MyApplication.payOrderId = orderId;
        OrderPayMentBean.DataEntity dataEntity = orderPayMentBean.getData();
        if (dataEntity == null) {
            return;
        }

        String appId = dataEntity.getAppid();
        if (wxApi == null) {
            // The API object is created and registered with the server-sent appId only once; later
            // payments reuse that first registration.
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(appId);
        }
        // 支持支付的微信最低版本
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        // Compares the installed WeChat's supported API level with the constant above; an older
        // client gets a toast instead of a payment request.
        if (isPaySupported) {
            String amount = dataEntity.getAmount();
            String noncestr = dataEntity.getNoncestr();
            String orderId = dataEntity.getOrderId();
            String orderSn = dataEntity.getOrderSn();
            String partnerid = dataEntity.getPartnerid();
            String prepayid = dataEntity.getPrepayid();
            String sign = dataEntity.getSign();
            String timestamp = dataEntity.getTimestamp();

            // Falls back to "Sign=WXPay" when the server sends no package value.
            String wxPackage = TextUtils.isEmpty(dataEntity.getWx_package())?"Sign=WXPay":dataEntity.getWx_package();

            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayid;
            payReq.nonceStr = noncestr;
            payReq.timeStamp = timestamp;
            payReq.extData = "recharge";
            payReq.packageValue = wxPackage;
            payReq.sign = sign;
            wxApi.sendReq(payReq);
        } else {
            showToast("请您下载支持支付的微信版本");
        }
    }

    private void startAlipay(final String orderInfo) {
        // PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread, and the
        // result map is posted to the handler to be processed on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = handler.obtainMessage();
                msg.what = payResultCode;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    private void startUnionPay(final String tn) {

    }

    /**
     * Enterprise payment signs only the order id and sends no coupon. The response arrives under
     * action id 1052945.
     */
    private void payByEnterprise(String orderId) {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        requestMap.put("token", Md5Utils.signRequest("/consumption/doPayment4Ent", requestMap));
        new PayCompanyModel(this, requestMap, 1052945);
    }

    /**
     * 根据订单编号获取订单详情2
     */
    private void loadOrderDetailNew() {
        // Signs the same path as loadOrderDetail but uses a different model and action id, so this
        // response goes to bindOrderDetail instead.
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        requestMap.put("token", Md5Utils.signRequest("/order/getOrderDetail", requestMap));
        new SetOrderDetailNewModel(this, requestMap, R.layout.activity_order_detail_new);
    }

    /**
     * Writes the order's car, times and cost lines into the bill. Rows are appended to
     * insuranceLayout, so this expects a single call per screen.
     */
    private void bindOrderDetail(OrderDetailNewBean.DataBean dataEntity) {

        String modelName = dataEntity.getModelname();
        String carImageUrl = dataEntity.getImgurl();
        String plate = dataEntity.getPlatenumber();
        int mileageDiscount = dataEntity.getMilesDiscountCost();//公里折扣里程
        int allMileage = dataEntity.getMileage();//总里程   单位km
        // A non-zero mileage discount appends the reduced-by text to the mileage label.
        if(isNotEmpty(String.valueOf(mileageDiscount)) && mileageDiscount != 0){
            mileageItemText.setText(getResources().getString(R.string.total_mileage_km)+" "+getResources().getString(R.string.reduced_by_x_km,String.valueOf(mileageDiscount)));
        }else{
            mileageItemText.setText(getResources().getString(R.string.total_mileage_km));
        }
        if (isNotEmpty(String.valueOf(allMileage))) {
            mileageText.setText(allMileage + "公里");
        }
        double price;
        orderStatus = dataEntity.getOrderstatus();

        // The night prices and times are only logged here; no view changes.
        double nightcost = dataEntity.getDiscountNightPrice();//夜间折扣里费用
        double allNightCost = dataEntity.getNightPrice();//总夜间里程费用
        if (isNotEmpty(String.valueOf(nightcost)) && nightcost != 0) {
            if (allNightCost != 0) {
                String startdata = String.valueOf(dataEntity.getNightStartTime());
                Logger.debug("ORD", "startdata==================" + dataEntity.getNightStartTime());
                String enddata = String.valueOf(dataEntity.getNightEndTime());
                Logger.debug("ORD", "enddata===============" + enddata);
            }
        }

        // Each insurance entry gets a row with its name and cost, shown as "¥0.00" when the order
        // status is 40. Tapping the row's icon opens its URL in WebActivity.
        insuranceList = dataEntity.getOrderinsurance_0();

        if (insuranceList != null) {
            for (int i = 0; i < insuranceList.size(); i++) {
                View orderinsuranceView = LayoutInflater.from(this).inflate(R.layout.item_orderinsurance, null);
                TextView categoryTextView = (TextView) orderinsuranceView.findViewById(R.id.tv_libao);
                ImageView categoryIconImageView = (ImageView) orderinsuranceView.findViewById(R.id.iv_libao_pro);
                TextView costTextView = (TextView) orderinsuranceView.findViewById(R.id.tv_libao_cost);
                String category = insuranceList.get(i).getInsurancename();
                double cost = insuranceList.get(i).getInsurancemoney();
                final String orderinsuranceUrl = insuranceList.get(i).getInsuranceUrl();
                categoryTextView.setText(category);

                if (orderStatus == 40) {
                    costTextView.setText("¥0.00");
                } else {
                    costTextView.setText("¥" + AppUtils.formatMoney(cost));
                }
                categoryIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       WebActivity.start(OrderPayActivity.this, orderinsuranceUrl);
                    }
                });
                insuranceLayout.addView(orderinsuranceView);
            }
        }

        double mileageCost = dataEntity.getMileageCost();
        if (isNotEmpty(String.valueOf(mileageCost))) {
            mileageCostText.setText("¥" + AppUtils.formatMoney(mileageCost));
        }
        String serialName = dataEntity.getSerialName();
        if (isNotEmpty(serialName)) {
            serialNameText.setText(serialName);
        }
        // Glide loads the image only on the main thread, from the image base URL joined with the
        // returned path.
        if (isNotEmpty(carImageUrl) && Util.isOnMainThread()) {
            Glide.with(OrderPayActivity.this)
                    .load(ApiConfig.IMAGE_BASE_URL + carImageUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(carImage);
        }
        // The three timestamps are formatted as "yyyy-MM-dd HH:mm:ss" through AppUtils.formatDate.
        long createDate = dataEntity.getCreatedate();
        if (isNotEmpty(String.valueOf(createDate))) {
            String createTime = AppUtils.formatDate(String.valueOf(createDate), "yyyy-MM-dd HH:mm:ss");
            orderTimeText.setText(createTime);
        }
        long pickupDate = dataEntity.getChargingstartdate();
        if (isNotEmpty(String.valueOf(pickupDate))) {
            String pickupTime = AppUtils.formatDate(String.valueOf(pickupDate), "yyyy-MM-dd HH:mm:ss");
            pickupTimeText.setText(pickupTime);
        }
        long returnDate = dataEntity.getReturnvehicledate();
        if (isNotEmpty(String.valueOf(returnDate))) {
            String returnTime = AppUtils.formatDate(String.valueOf(returnDate), "yyyy-MM-dd HH:mm:ss");
            returnTimeText.setText(returnTime);
        }
        // Pay amount is orderprice minus ordercostprice. Example: 80 and 15 give a total of ¥80, a
        // discount of ¥15, and both the pay amount and the popup cost text set to 65.
        price = dataEntity.getOrderprice();
        if (isNotEmpty(String.valueOf(price))) {
            totalText.setText("¥" + AppUtils.formatMoney(price));
        }
        double discount = 0;
        discount = dataEntity.getOrdercostprice();
        double payAmount = price - discount;

        if (isNotEmpty(String.valueOf(discount))) {
            payAmountText.setText(AppUtils.formatMoney(payAmount));
            costMoneyText.setText(AppUtils.formatMoney(payAmount));
        }
        discountText.setText("¥" + AppUtils.formatMoney(discount));
        if (isNotEmpty(plate)) {
            modelPlateText.setText(plate);
        }
        if (isNotEmpty(modelName)) {
            carModelText.setText(modelName);
        }

        // Status 40 shows "0分钟"; any other status shows the order minutes.
        int rentalPeriod = dataEntity.getOrdertime();
        if (orderStatus == 40) {
            timeText.setText("0分钟");
        } else {
            if (isNotEmpty(String.valueOf(rentalPeriod))) {
                timeText.setText(rentalPeriod + "分钟");
            }
        }
        int minConsumptionType = dataEntity.getMinConsumptionType();//0不显示起步价及最低消费，1显示起步价，2最低消费
        // Type 0 hides the minimum-consumption row; 1 and 2 only change its label, and any other
        // value leaves the row as laid out.
        if (minConsumptionType == 0) {
            minConsumptionLayout.setVisibility(View.GONE);
        } else if (1 == minConsumptionType) {
            consumptionTypeText.setText("起步价");
        } else if (2 == minConsumptionType) {
            consumptionTypeText.setText("最低消费");
        }

        double durationCost = dataEntity.getOrdertimeprice();
        double minConsumption = dataEntity.getMinConsumption();


        // Status 40 shows a duration cost of "¥0.00"; the minimum consumption line is written
        // unchanged in every case.
        if (orderStatus == 40) {
            durationCostText.setText("¥0.00");
        } else {
            durationCostText.setText("¥" + AppUtils.formatMoney(durationCost));
        }

        minConsumptionCostText.setText("¥" + AppUtils.formatMoney(minConsumption));

    }

    /**
     * The home button opens the navigator's drawer rather than navigating up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backNavigator.openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The navigator is released before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        backNavigator.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not key repeats. An open drawer is closed first;
        // otherwise the double-press exit logic runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (backNavigator.isDrawerOpen()) {
                backNavigator.closeDrawer();
            } else {
                handleBackPress();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows a toast and sets exitPending. After 2000 ms a 0x65 message clears it
     * in the handler, so a second press inside that window exits through AppExitHelper.
     */
    private void handleBackPress() {
        if (exitPending) {
            AppExitHelper.getInstance().exitApp(this);
        } else {
            ToastUtils.show(getApplication(), "再按一次返回键退出");
            exitPending = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0x00000065);
                }
            }, 2000);
        }
    }

    /**
     * 设置窗口透明值
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window. showPayPopup sets 0.7 and the popup's
        // dismiss listener sets 1 again.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * 用于在popupwindow弹出后ESC退出
     */
    private Drawable createPopupBackground() {
        // A transparent oval drawable, so the background adds nothing visible to the popup.
        ShapeDrawable bgDrawable = new ShapeDrawable(new OvalShape());
        bgDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return bgDrawable;
    }

    /**
     * Created with the activity on the main thread, so its messages are handled there, including
     * the Alipay result posted from the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ends the two-second double-back window started by handleBackPress.
                case 0x00000065: {
                    exitPending = false;
                    break;
                }
                case payResultCode: {
                    // A resultStatus of "9000" shows a success toast, opens the result screen as
                    // paid and finishes this screen. Any other status opens the result screen
                    // marked as failed and keeps this screen.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showToast("支付成功");
                        EvrentalPaySucceedActivity.skipToSuccessPayActivity(OrderPayActivity.this, true,orderId);
                        finish();
                    } else {
                        EvrentalPaySucceedActivity.skipToSuccessPayActivity(OrderPayActivity.this, false,orderId);
                    }
                    break;
                }
            }
        }
    };

    CouponListDialogFragment couponListDialogFragment = null;
}
