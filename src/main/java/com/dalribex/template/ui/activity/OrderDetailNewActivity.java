/*
 * Shows one rental order's details and lets the customer rate it good or bad. onCreate reads the
 * order id from the intent and sends three signed requests (order detail, price log and review
 * status), each tagged with a resource id. loadNetData routes every answer back by that tag, then
 * binds the detail views, appends price rows or sets the rating buttons. A good rating is posted
 * as soon as it is checked, while a bad rating first opens the comment screen and is posted only
 * when that screen returns result 1011. The review status is fetched again on each resume after
 * the first, so a rating stored meanwhile shows up on return.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.R.color;
import com.dalribex.template.R.id;
import com.dalribex.template.R.layout;
import com.dalribex.template.R.string;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.bean.PriceDetailBean;
import com.dalribex.template.bean.SelectOrderReviewBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.PriceDetailModel;
import com.dalribex.template.model.ReviewModel;
import com.dalribex.template.model.SetOrderDetailNewModel;
import com.dalribex.template.model.SetSelectOrderReviewModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.bumptech.glide.Glide;
import com.spi.library.dialog.CommonDialog;
import com.spi.library.util.Logger;
import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;

import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * Acts as its own click, radio-group and network callback, so every listener event and every
 * request answer lands in the methods below.
 */
public class OrderDetailNewActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, NetDataCallback {

    /**
     * Text views found by layout id in bindView and filled by bindOrderDetail; several stay
     * untouched when the matching detail value is absent.
     */
    private TextView title_top, tv_orderdetail_alltime, tv_cost_shifu, tv_gongli_num, tv_time_num,
            tv_licheng_cost, tv_libao_cost, tv_zongji, tv_youhui, tv_shifu, tv_quche_space,
            tv_quche_despace, tv_huanche_space, tv_huanche_despace, tv_serialName, tv_model_plate,
            tv_xiadan_time, tv_quche_time, tv_huanche_time, tv_orderdetail_model,
            tv_orderdetail_plate, tv_orderdetail_mileage, tv_decost_premil, tv_cost_presec,
            tv_cost_spctim, tv_cost_allday, tv_night_startend, tv_orderdetail_status, tv_tehui,
            tv_quxiao_time, tv_shichang_cost, tv_zuidi_cost, tv_decost_allday, tv_decost_spctim,
            tv_decost_presec, tv_item_gongli, tv_call, tv_xiaofei_type, tv_verti_line, night_jianmian,
            day_jianmian, txt_tip_pay;
    /**
     * iv_iszhe switches to a different drawable when no struck-through list price ends up in
     * tv_cost_presec.
     */
    private ImageView iv_back, iv_orderdetail_car, iv_iszhe;

    private RelativeLayout rl_woyao_baoxian;

    private RadioGroup rg_comment;

    private RelativeLayout rl_my_comment;

    private RadioButton rb_comment_haoping;

    private RadioButton rb_comment_chaping;

    private LinearLayout ll_orderdetail_call;

    /**
     * Containers whose visibility bindOrderDetail sets by order status and price case; ll_ordernew
     * is revealed only after a successful detail answer, and ll_price_detail and ll_orderinsurance
     * receive inflated rows.
     */
    private LinearLayout ll_ordernew, ll_night, ll_iscom, ll_day, ll_price_detail, ll_orderinsurance, ll_tip_pay,
            ll_huanche_location, ll_quche_location, ll_wancheng;

    private RelativeLayout rl_quxiao, rl_zuidi;

    private LinearLayout ll_tehui;

    /**
     * orderId comes from the launching intent and keys every request; reviewStatus stays null
     * until the review-status answer arrives and is passed on to the comment screen as it is.
     */
    private String orderId, reviewStatus;

    /**
     * orderStatus caches the status code of the last detail answer (20 and 30 pending payment, 40
     * cancelled, 50 completed), which later steps of bindOrderDetail use to zero charges;
     * reviewType is set to 1 on either rating choice.
     */
    private int orderStatus, reviewType = 0;

    /**
     * Chooses the score submitReview sends: true gives "5", false gives "1".
     */
    private boolean isGoodReview = true;

    /**
     * Insurance items of the last detail answer; one row is inflated per item.
     */
    private List<OrderDetailNewBean.DataBean.Orderinsurance0Bean> list;

    /**
     * Set in onCreate so the first onResume, which follows it, skips a second review-status
     * request.
     */
    private boolean isSkip;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation only clears the flag because onCreate already asked;
        // later resumes, for example after coming back from the comment screen, query again so the
        // rating buttons match the stored review.
        if (isSkip) {
            isSkip = false;
        } else {
            loadReviewStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the first onResume runs, or the review status would be requested
        // twice on launch.
        isSkip = true;
        setContentView(layout.activity_order_detail_new);
        setTitleBarVisibility(View.GONE);
        // Views must be bound before any request goes out, because each answer writes straight
        // into these fields.
        bindView(null);
        // Assumes the intent carries extras, as start() provides; getExtras() returns null
        // otherwise and this line would throw.
        orderId = (String) this.getIntent().getExtras().get("orderId");
        // The three requests are independent; each answer is handled separately in loadNetData by
        // its action id.
        loadOrderDetail();

        loadPriceDetail();

        // 查询评论状态
        loadReviewStatus();
    }

    /**
     * Asks whether this order has been reviewed; the rl_my_comment id serves here only as the
     * routing tag for the answer in loadNetData.
     */
    private void loadReviewStatus() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderid", orderId);
        // The token is computed after orderid is in the map, so any new parameter has to be put
        // above this line to be part of what is signed.
        requestMap.put("token", Md5Utils.signRequest("/order/selectOrderReview", requestMap));
        // The model object is not kept; its answer comes back through this activity's loadNetData
        // with the given id.
        new SetSelectOrderReviewModel(this, requestMap, id.rl_my_comment);
    }

    /**
     * Fetches the full order record, routed back under the detail layout id and bound by
     * bindOrderDetail.
     */
    private void loadOrderDetail() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        requestMap.put("token", Md5Utils.signRequest("/order/getOrderDetail", requestMap));
        new SetOrderDetailNewModel(this, requestMap, layout.activity_order_detail_new);
    }

    /**
     * Fetches the price log without the network dialog the other two requests show; the answer is
     * tagged with the consumption-list layout id.
     */
    private void loadPriceDetail() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("orderId", orderId);
        requestMap.put("token", Md5Utils.signRequest("/order/getPriceDetail", requestMap));
        new PriceDetailModel(this, requestMap, layout.activity_total_consumption_list);
    }

    /**
     * Looks up every view once and wires listeners; the back arrow only finishes the activity.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        title_top = (TextView) findViewById(id.tv_title_top);
        title_top.setText(getString(string.text_order_detail));
        iv_back = (ImageView) findViewById(id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OrderDetailNewActivity.this.finish();
            }
        });
        iv_orderdetail_car = (ImageView) findViewById(id.iv_orderdetail_car);
        tv_orderdetail_model = (TextView) findViewById(id.tv_orderdetail_model);
        tv_orderdetail_plate = (TextView) findViewById(id.tv_orderdetail_plate);
        tv_orderdetail_mileage = (TextView) findViewById(id.tv_orderdetail_mileage);
        tv_orderdetail_alltime = (TextView) findViewById(id.tv_orderdetail_alltime);
        tv_cost_shifu = (TextView) findViewById(id.tv_cost_shifu);
        tv_orderdetail_status = (TextView) findViewById(id.tv_orderdetail_status);
        // 分时优惠抵消
        tv_decost_presec = (TextView) findViewById(id.tv_decost_presec);
        // 里程优惠抵消
        tv_decost_premil = (TextView) findViewById(id.tv_decost_premil);
        // 分时价格
        tv_cost_presec = (TextView) findViewById(id.tv_cost_presec);
        // 夜晚优惠抵消
        tv_decost_spctim = (TextView) findViewById(id.tv_decost_spctim);
        // 夜晚价格
        tv_cost_spctim = (TextView) findViewById(id.tv_cost_spctim);
        // 全天优惠抵消
        tv_decost_allday = (TextView) findViewById(id.tv_decost_allday);
        // 全天价格
        tv_cost_allday = (TextView) findViewById(id.tv_cost_allday);
        // 公里数
        tv_gongli_num = (TextView) findViewById(id.tv_gongli_num);
        // 公里
        tv_item_gongli = (TextView) findViewById(id.tv_item_gongli);
        // 用车时长
        tv_time_num = (TextView) findViewById(id.tv_time_num);
        // 公里费
        tv_licheng_cost = (TextView) findViewById(id.tv_licheng_cost);
        // 保险费
        tv_libao_cost = (TextView) findViewById(id.tv_libao_cost);
        // 总计
        tv_zongji = (TextView) findViewById(id.tv_zongji);
        // 用车优惠
        tv_youhui = (TextView) findViewById(id.tv_youhui);
        // 实付
        tv_shifu = (TextView) findViewById(id.tv_shifu);
        // 取车门店
        tv_quche_space = (TextView) findViewById(id.tv_quche_space);
        // 取车地址
        tv_quche_despace = (TextView) findViewById(id.tv_quche_despace);
        // 还车门店
        tv_huanche_space = (TextView) findViewById(id.tv_huanche_space);
        // 还车地址
        tv_huanche_despace = (TextView) findViewById(id.tv_huanche_despace);
        // 车型
        tv_serialName = (TextView) findViewById(id.tv_serialName);
        // 车型/车牌号
        tv_model_plate = (TextView) findViewById(id.tv_model_plate);
        // 下单时间
        tv_xiadan_time = (TextView) findViewById(id.tv_xiadan_time);
        // 取车时间
        tv_quche_time = (TextView) findViewById(id.tv_quche_time);
        // 还车时间
        tv_huanche_time = (TextView) findViewById(id.tv_huanche_time);
        // 选中保险
        rl_woyao_baoxian = (RelativeLayout) findViewById(id.rl_woyao_baoxian);
        // 我的评价
        rl_my_comment = (RelativeLayout) findViewById(id.rl_my_comment);
        // 客服电话
        ll_orderdetail_call = (LinearLayout) findViewById(id.ll_orderdetail_phone);
        // 夜晚行驶时间段
        tv_night_startend = (TextView) findViewById(id.tv_night_startend);
        // 全天扣费
        ll_iscom = (LinearLayout) findViewById(id.ll_iscom);
        // 时长及金额
        ll_price_detail = (LinearLayout) findViewById(id.ll_price_detail);
        // 保险列表
        ll_orderinsurance = (LinearLayout) findViewById(id.ll_orderinsurance);

        ll_ordernew = (LinearLayout) findViewById(id.ll_ordernew);

        // 夜间用车容器
        ll_night = (LinearLayout) findViewById(id.ll_night);
        // 白天用车容器
        ll_day = (LinearLayout) findViewById(id.ll_day);

        ll_huanche_location = (LinearLayout) findViewById(id.ll_huanche_location);
        ll_quche_location = (LinearLayout) findViewById(id.ll_quche_location);
        ll_wancheng = (LinearLayout) findViewById(id.ll_wancheng);

        rl_quxiao = (RelativeLayout) findViewById(id.rl_quxiao);
        // 取消时间
        tv_quxiao_time = (TextView) findViewById(id.tv_quxiao_time);
        // 时长费
        tv_shichang_cost = (TextView) findViewById(id.tv_shichang_cost);
        // 最低消费
        tv_zuidi_cost = (TextView) findViewById(id.tv_zuidi_cost);
        // 客服热线
        tv_call = (TextView) findViewById(id.tv_call);
        // 消费类型
        tv_xiaofei_type = (TextView) findViewById(id.tv_xiaofei_type);

        // 特惠
        ll_tehui = (LinearLayout) findViewById(id.ll_tehui);
        iv_iszhe = (ImageView) findViewById(id.iv_iszhe);
        rl_zuidi = (RelativeLayout) findViewById(id.rl_zuidi);
        tv_tehui = (TextView) findViewById(id.tv_tehui);
        tv_verti_line = (TextView) findViewById(id.tv_verti_line);
        // 评价操作
        rg_comment = (RadioGroup) findViewById(id.rg_comment);
        rb_comment_haoping = (RadioButton) findViewById(id.rb_comment_haoping);
        rb_comment_chaping = (RadioButton) findViewById(id.rb_comment_chaping);

        // 点击效果
        rb_comment_chaping.setOnClickListener(this);

        // The bad-rating button has a click listener as well as this group listener: the click
        // opens the comment screen, while the check change only records the choice. Checking good
        // through this group posts a review at once, so any programmatic check of good must detach
        // it first.
        rg_comment.setOnCheckedChangeListener(this);

        rl_woyao_baoxian.setOnClickListener(this);
        rl_my_comment.setOnClickListener(this);
        ll_orderdetail_call.setOnClickListener(this);
        night_jianmian = (TextView) findViewById(id.night_jianmian);
        day_jianmian = (TextView) findViewById(id.day_jianmian);

        txt_tip_pay = (TextView) findViewById(id.txt_tip_pay);
        ll_tip_pay = (LinearLayout) findViewById(id.ll_tip_pay);

    }



    @Override
    public void onNetError() {
        super.onNetError();
    }

    /**
     * Routes every answer by the action id given when its request was created; codes are compared
     * as text against "10000" for success, and most branches show the server message otherwise.
     */
    @Override
    public void loadNetData(Object netData, int actionId) {
        // The detail container stays in its layout state until a successful answer has been bound
        // into it.
        if (actionId == layout.activity_order_detail_new) {
            OrderDetailNewBean orderDetailBean = (OrderDetailNewBean) netData;
            String code = String.valueOf(orderDetailBean.getCode());
            if (code.equals("10000")) {
                bindOrderDetail(orderDetailBean.getData());
                ll_ordernew.setVisibility(View.VISIBLE);
            } else {
                showToast(orderDetailBean.getMessage());
            }
        } else if (actionId == layout.activity_total_consumption_list) {
            PriceDetailBean priceDetailBean = (PriceDetailBean) netData;
            // Unlike the other branches, a null or failed price answer is ignored without a
            // message.
            if (priceDetailBean != null && "10000".equals(priceDetailBean.getCode())) {
                List<OrderBean.DataEntity.ListEntity.PriceLogEntity> priceLog = priceDetailBean.getData();
                if (priceLog != null && priceLog.size() > 0) {
                    // Only non-null entries with type "0" become rows; the rest are skipped. Rows
                    // are appended, so every further price answer would add another set.
                    for (OrderBean.DataEntity.ListEntity.PriceLogEntity priceLogEntity : priceLog) {
                        if(priceLogEntity == null ){
                            continue;
                        }

                        if( !"0".equals(priceLogEntity.getType())){
                            continue;
                        }

                        View view = LayoutInflater.from(getApplicationContext()).inflate(layout.view_price_item, null);
                        TextView tv_typeText = (TextView) view.findViewById(R.id.tv_typeText);
                        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
                        tv_typeText.setText(priceLogEntity.getTypeText());
                        String money = priceLogEntity.getMoney();
                        // An empty or unparsable amount is shown as 0; for example money "abc"
                        // prints the printed stack trace and then formatMoney(0).
                        double amount = 0d;
                        if (!TextUtils.isEmpty(money)) {
                            try {
                                amount = Double.parseDouble(money);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        tv_money.setText("¥" + AppUtils.formatMoney(amount));
                        tv_money.setTextColor(getResources().getColor(color.c_8C939F));
                        ll_price_detail.addView(view);
                    }
                }
            }
        } else if (actionId == R.id.rl_my_comment) {
            SelectOrderReviewBean selectReviewBean = (SelectOrderReviewBean) netData;
            String code = String.valueOf(selectReviewBean.getCode());
            if (code.equals("10000")) {
                SelectOrderReviewBean.DataBean data = selectReviewBean.getData();

                // Stored for the comment screen whatever its value; only "已评价" changes the
                // buttons.
                reviewStatus = data.getStatus();

                if ("已评价".equals(reviewStatus)) {
                    SelectOrderReviewBean.DataBean.OrderCommentBean orderComment = data.getOrderComment();
                    String score = orderComment != null ? orderComment.getScore() : null; // 1,差评,5,好评
                    if (orderComment != null && !TextUtils.isEmpty(score)) {
                        // A score of "0", or any value other than "1" or "5", leaves the group as
                        // it was.
                        if(!"0".equals(score)) {
                            // clearCheck reports id -1 to the group listener, which matches
                            // neither branch in onCheckedChanged.
                            rg_comment.clearCheck();
                            if ("1".equals(score)) {
                                // Checking bad goes through the group listener, which only sets
                                // isGoodReview to false and posts nothing; good is then disabled
                                // so it can't trigger a post.
                                rb_comment_chaping.setChecked(true);
                                rb_comment_haoping.setEnabled(false);
                            }
                            if ("5".equals(score)) {
                                // Shown with the listener off: checking good would post the review again.
                                rg_comment.setOnCheckedChangeListener(null);
                                rb_comment_haoping.setChecked(true);
                                rg_comment.setOnCheckedChangeListener(this);
                                // Every child is disabled, so a stored good review can't be
                                // changed from this screen.
                                for (int i = 0; i < rg_comment.getChildCount(); i++) {
                                    rg_comment.getChildAt(i).setEnabled(false);
                                }
                            }
                        }
                    }
                }
            } else {
                showToast(selectReviewBean.getMessage());
            }
        } else if (actionId == R.id.tv_complite) {
            StatusBean statusBean = (StatusBean) netData;
            if ("10000".equals(statusBean.getCode())) {
                // Clears the stored evaluation text after a successful post so it is not sent
                // again with a later review.
                AppPrefs.setEvaluation("");
            } else {
                showToast(statusBean.getMessage());
            }
        }
    }

    /**
     * Copies one detail record into the views, guarding most values so an absent one leaves the
     * layout's text, and toggles rows by order status and by which prices are discounted.
     * Insurance rows are added without clearing first, so it expects one call per screen.
     */
    private void bindOrderDetail(OrderDetailNewBean.DataBean data) {
        String imgurl = data.getImgurl();
        if (isNotEmpty(imgurl)) {
            // The image path is joined to ApiConfig.IMAGE_BASE_URL before loading into the car
            // image.
            Glide.with(this).load(ApiConfig.IMAGE_BASE_URL + imgurl).asBitmap().centerCrop().into(iv_orderdetail_car);
        }

        // The model line joins the non-empty parts with " · "; deviceType "0" is labelled electric
        // and any other value, null included, fuel. For example modelname "A3", no colour and
        // deviceType "1" give "A3 · 油车".
        String modelname = data.getModelname();// modelname 型号
        String carColor = data.getCarColor(); // carColor 颜色
        String deviceType = data.getDeviceType(); // deviceType
        // 车辆类型0-电动车，1-油车

        if (isNotEmpty(modelname)) {
            if (isNotEmpty(carColor)) {
                if ("0".equals(deviceType)) {
                    tv_orderdetail_model.setText(modelname + " · " + carColor + " · 电动车");
                } else {
                    tv_orderdetail_model.setText(modelname + " · " + carColor + " · 油车");
                }
            } else {
                if ("0".equals(deviceType)) {
                    tv_orderdetail_model.setText(modelname + " · 电动车");
                } else {
                    tv_orderdetail_model.setText(modelname + " · 油车");
                }
            }
        } else {
            if (isNotEmpty(carColor)) {
                if ("0".equals(deviceType)) {
                    tv_orderdetail_model.setText(carColor + " · 电动车");
                } else {
                    tv_orderdetail_model.setText(carColor + " · 油车");
                }
            } else {
                if ("0".equals(deviceType)) {
                    tv_orderdetail_model.setText("电动车");
                } else {
                    tv_orderdetail_model.setText("油车");
                }
            }
        }

        String platenumber = data.getPlatenumber(); // 车牌号
        if (isNotEmpty(platenumber)) {
            tv_orderdetail_plate.setText(platenumber);
        }

        // 里程及优惠里程
        int milesDiscountCost = data.getMilesDiscountCost(); //优惠里程
        int workingkilometre = data.getMileage(); //总里程
        // The reduction note is appended only for a non-zero discount; 5 gives the total-mileage
        // label followed by reduced_by_x_km filled with "5".
        if (isNotEmpty(String.valueOf(milesDiscountCost)) && milesDiscountCost != 0) {
            tv_item_gongli.setText(getResources().getString(string.total_mileage_km) + " " + getResources().getString(string.reduced_by_x_km, String.valueOf(milesDiscountCost)));
        } else {
            tv_item_gongli.setText(getResources().getString(string.total_mileage_km));
        }
        if (isNotEmpty(String.valueOf(workingkilometre))) {
            // int plus int is evaluated before the string is joined, so the header shows
            // discounted plus driven kilometres: 5 and 20 give "25公里", while the summary row shows
            // only 20.
            tv_orderdetail_mileage.setText(milesDiscountCost + workingkilometre + "公里");
            tv_gongli_num.setText("" + workingkilometre);
        }

        double ordercostprice = data.getOrdercostprice(); // 实付
        if (isNotEmpty(String.valueOf(ordercostprice))) {
            // The amount paid goes both to the header and to the fee summary.
            tv_cost_shifu.setText("¥" + AppUtils.formatMoney(ordercostprice));
            tv_shifu.setText("¥" + AppUtils.formatMoney(ordercostprice));
        }

        orderStatus = data.getOrderstatus();
        if (!TextUtils.isEmpty(String.valueOf(orderStatus))) {
            // Statuses other than 20, 30, 40 and 50 leave the status text and rows as laid out.
            switch (orderStatus) {
                case 20:
                case 30:
                    ll_iscom.setVisibility(View.GONE);
                    rl_quxiao.setVisibility(View.GONE);
                    tv_orderdetail_status.setText("待支付");
                    break;
                case 40:
                    ll_wancheng.setVisibility(View.GONE);
                    ll_quche_location.setVisibility(View.GONE);
                    ll_huanche_location.setVisibility(View.GONE);
                    tv_verti_line.setVisibility(View.GONE);
                    ll_iscom.setVisibility(View.VISIBLE);
                    tv_orderdetail_status.setText("已取消");
                    // For a cancelled order the return-vehicle date is shown as the cancel time.
                    long returnvehicledate = data.getReturnvehicledate();// 取消时间
                    if (isNotEmpty(String.valueOf(returnvehicledate))) {
                        String returnTime = AppUtils.formatDate(String.valueOf(returnvehicledate), "yyyy-MM-dd HH:mm:ss");
                        tv_quxiao_time.setText(returnTime);
                    }
                    ll_iscom.setVisibility(View.GONE);
                    break;
                case 50:
                    ll_iscom.setVisibility(View.VISIBLE);
                    rl_quxiao.setVisibility(View.GONE);
                    tv_orderdetail_status.setText("已完成");
                    break;
            }
        }

        // Compares each list price with its discounted price: an unequal pair counts as a
        // discount, so the list price goes to the struck-through tv_cost_presec and the discounted
        // one to tv_decost_presec (per minute) or tv_decost_premil (per km). A discounted price of
        // 0 hides its row and replaces the tip text.
        double discountminmoney = data.getDiscountminmoney();// 分时优惠
        double discountmileagemoney = data.getDiscountmileagemoney();// 里程优惠
        double minutemoney = data.getMinutemoney(); // 分时计费
        double mileagemoney = data.getMileagemoney(); // 里程计费
        if (isNotEmpty(String.valueOf(minutemoney)) && isNotEmpty(String.valueOf(mileagemoney))) {// 分时计费且里程计费
            // The strike-through is set up front; it only shows where a branch below writes a list
            // price into this view.
            tv_cost_presec.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (minutemoney == discountminmoney) {// 分时不优惠
                // Neither price discounted: the list-price view is hidden and each non-zero price
                // shows once in its discounted view.
                if (mileagemoney == discountmileagemoney) {// 里程不优惠
                    tv_cost_presec.setVisibility(View.GONE);
                    if (0 == discountmileagemoney) {
                        tv_decost_premil.setVisibility(View.GONE);
                        txt_tip_pay.setText("以下仅限时长费优惠封顶");
                    } else {
                        tv_decost_premil.setText("¥" + AppUtils.formatMoney(mileagemoney) + "/公里");
                    }
                    if (0 == discountminmoney) {
                        tv_decost_presec.setVisibility(View.GONE);
                    } else {
                        tv_decost_presec.setText("¥" + AppUtils.formatMoney(minutemoney) + "/分钟");
                    }
                } else {// 里程优惠
                    // Per-km price discounted to 0, for example 1.20 to 0, hides the per-km row
                    // and swaps in the capped-fee tip.
                    if (0 == discountmileagemoney) {// 里程封顶
                        tv_decost_premil.setVisibility(View.GONE);
                        txt_tip_pay.setText("以下仅限时长费优惠封顶");
                    } else {
                        tv_cost_presec.setText("¥" + AppUtils.formatMoney(mileagemoney) + "/公里");
                        tv_decost_premil.setText("¥" + AppUtils.formatMoney(discountmileagemoney) + "/公里");
                    }
                    if (0 == discountminmoney) {
                        tv_decost_presec.setVisibility(View.GONE);
                    } else {
                        tv_decost_presec.setText("¥" + AppUtils.formatMoney(minutemoney) + "/分钟");
                    }
                }
            } else {// 分时优惠
                if (mileagemoney == discountmileagemoney) {// 里程不优惠
                    if (0 == discountminmoney) {
                        tv_decost_presec.setVisibility(View.GONE);
                    } else {
                        tv_cost_presec.setText("¥" + AppUtils.formatMoney(minutemoney) + "/分钟");
                        tv_decost_presec.setText("¥" + AppUtils.formatMoney(discountminmoney) + "/分钟");
                    }
                    if (0 == discountmileagemoney) {
                        tv_decost_premil.setVisibility(View.GONE);
                        txt_tip_pay.setText("以下仅限时长费优惠封顶");
                    } else {
                        tv_decost_premil.setText("¥" + AppUtils.formatMoney(mileagemoney) + "/公里");
                    }
                } else {// 里程优惠
                    // Both prices discounted: the struck line carries both list prices as
                    // "¥min/分钟¥km/公里". The nested checks below rewrite these texts when either
                    // discounted price is 0.
                    tv_cost_presec.setText("¥" + AppUtils.formatMoney(minutemoney) + "/分钟¥" + AppUtils.formatMoney(mileagemoney) + "/公里");
                    tv_decost_presec.setText("¥" + AppUtils.formatMoney(discountminmoney) + "/分钟");
                    tv_decost_premil.setText("¥" + AppUtils.formatMoney(discountmileagemoney) + "/公里");
                    if (0 == discountminmoney) {
                        if (0 == discountmileagemoney) {
                            txt_tip_pay.setText("以下仅限时长费优惠封顶");
                            tv_decost_presec.setVisibility(View.GONE);
                            tv_decost_premil.setVisibility(View.GONE);
                        } else {
                            tv_decost_presec.setVisibility(View.GONE);
                            tv_cost_presec.setText("¥" + AppUtils.formatMoney(mileagemoney) + "/公里");
                            tv_decost_premil.setText("¥" + AppUtils.formatMoney(discountmileagemoney) + "/公里");
                        }
                    } else {
                        if (0 == discountmileagemoney) {
                            txt_tip_pay.setText("以下仅限时长费优惠封顶");
                            tv_decost_premil.setVisibility(View.GONE);
                            tv_cost_presec.setText("¥" + AppUtils.formatMoney(minutemoney) + "/分钟");
                            tv_decost_presec.setText("¥" + AppUtils.formatMoney(discountminmoney) + "/分钟");
                        } else {
                            tv_cost_presec.setText("¥" + AppUtils.formatMoney(minutemoney) + "/分钟¥" + AppUtils.formatMoney(mileagemoney) + "/公里");
                            tv_decost_presec.setText("¥" + AppUtils.formatMoney(discountminmoney) + "/分钟");
                            tv_decost_premil.setText("¥" + AppUtils.formatMoney(discountmileagemoney) + "/公里");
                        }
                    }
                }
            }
        }
        // Checks whether any list price ended up in the view; when its text is empty the marker
        // image switches to the yuan drawable.
        if ("".equals(tv_cost_presec.getText().toString())) {
            iv_iszhe.setImageResource(R.drawable.yuan);
        }

        double discountNightPrice = data.getDiscountNightPrice();
        double nightPrice = data.getNightPrice();
        // The night row needs both night prices non-zero, otherwise the whole container is hidden.
        // Start and end show as whole hours with the end on the next day; 22 and 6 give
        // "22:00-次日6:00".
        if (isNotEmpty(String.valueOf(discountNightPrice)) && discountNightPrice != 0 && nightPrice != 0) {
            tv_decost_spctim.setText("¥" + AppUtils.formatMoney(discountNightPrice));

            String startdata = String.valueOf(data.getNightStartTime());
            Logger.debug("ORD", "startdata==================" + data.getNightStartTime());
            String enddata = String.valueOf(data.getNightEndTime());
            Logger.debug("ORD", "enddata===============" + enddata);
            tv_night_startend.setText(startdata + ":00-次日" + enddata + ":00");
        } else {
            ll_night.setVisibility(View.GONE);
        }

        if (isNotEmpty(String.valueOf(nightPrice))) {
            // A list price that differs is struck through next to the discounted one; an equal one
            // is hidden so the same amount isn't shown twice.
            if (discountNightPrice != nightPrice) {
                tv_cost_spctim.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_cost_spctim.setText("¥" + AppUtils.formatMoney(nightPrice));
            } else {
                tv_cost_spctim.setVisibility(View.GONE);
            }
        }
        // The mileage waiver text appears only for a non-empty value other than "0"; "10" gives
        // "减免10公里".
        if (!TextUtils.isEmpty(data.getNightMilesDiscount()) && !"0".equals(data.getNightMilesDiscount())) {
            night_jianmian.setText("减免"+data.getNightMilesDiscount()+"公里");
        }

        // One row per insurance item is appended to ll_orderinsurance.
        list = data.getOrderinsurance_0();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(this).inflate(layout.item_orderinsurance, null);
                TextView tv_libao = (TextView) view.findViewById(id.tv_libao);
                ImageView iv_libao_pro = (ImageView) view.findViewById(id.iv_libao_pro);
                TextView tv_libao_cost = (TextView) view.findViewById(id.tv_libao_cost);
                String insurancename = list.get(i).getInsurancename();
                double insurancemoney = list.get(i).getInsurancemoney();
                // Kept final so each row's click listener opens its own item's page.
                final String insuranceUrl = list.get(i).getInsuranceUrl();
                tv_libao.setText(insurancename);
                // A cancelled order (40) shows no insurance charge whatever the stored amount.
                if (orderStatus == 40) {
                    tv_libao_cost.setText("¥0.00");
                } else {
                    tv_libao_cost.setText("¥" + AppUtils.formatMoney(insurancemoney));
                }

                // 服务报价
                iv_libao_pro.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 跳出h5页面
                        WebActivity.start(OrderDetailNewActivity.this, insuranceUrl);
                    }
                });
                ll_orderinsurance.addView(view);
            }
        }

        double dayPrice = data.getDayPrice(); // 全天计费
        double discountDayPrice = data.getDiscountDayPrice(); // 全天优惠计费
        // Same rule as the night row: both day prices must be non-zero or ll_day is hidden, and
        // the list price is struck through only when it differs from the discounted one.
        if (isNotEmpty(String.valueOf(discountDayPrice)) && discountDayPrice != 0 && dayPrice != 0) {
            tv_decost_allday.setText("¥" + AppUtils.formatMoney(discountDayPrice));
        } else {
            ll_day.setVisibility(View.GONE);
        }

        if (isNotEmpty(String.valueOf(dayPrice))) {
            if (dayPrice != discountDayPrice) {
                tv_cost_allday.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_cost_allday.setText("¥" + AppUtils.formatMoney(dayPrice));
            } else {
                tv_cost_allday.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(data.getDayMilesDiscount()) && !"0".equals(data.getDayMilesDiscount())) {
            day_jianmian.setText("减免"+data.getDayMilesDiscount()+"公里");
        }
        double mileageCost = data.getMileageCost();// 公里费
        if (isNotEmpty(String.valueOf(mileageCost))) {
            tv_licheng_cost.setText("¥" + AppUtils.formatMoney(mileageCost));
        }
        String rentBranch = data.getRentBranch();// 取车门店
        // A missing branch or position shows "--" in place of the layout text.
        if (isNotEmpty(rentBranch)) {
            tv_quche_space.setText(rentBranch);
        } else {
            tv_quche_space.setText("--");
        }
        String rentPosition = data.getRentPosition();// 取车位置
        if (isNotEmpty(rentPosition)) {
            tv_quche_despace.setText(rentPosition);
        } else {
            tv_quche_despace.setText("--");
        }
        String returnBranch = data.getReturnBranch();// 还车门店
        if (isNotEmpty(returnBranch)) {
            tv_huanche_space.setText(returnBranch);
        } else {
            tv_huanche_space.setText("--");
        }
        String returnPosition = data.getReturnPosition(); // 还车位置
        if (isNotEmpty(returnPosition)) {
            tv_huanche_despace.setText(returnPosition);
        } else {
            tv_huanche_despace.setText("--");
        }
        String serialName = data.getSerialName(); // 车型
        if (isNotEmpty(serialName)) {
            tv_serialName.setText(serialName);
        }
        long create_time = data.getCreatedate();
        if (isNotEmpty(String.valueOf(create_time))) {
            // Timestamps are passed to AppUtils.formatDate as text together with a full date-time
            // pattern.
            String dateText = AppUtils.formatDate(String.valueOf(create_time), "yyyy-MM-dd HH:mm:ss");
            tv_xiadan_time.setText(dateText);
        }
        long takeCarTime = data.getChargingstartdate();
        if (isNotEmpty(String.valueOf(takeCarTime))) {
            String dateText = AppUtils.formatDate(String.valueOf(takeCarTime), "yyyy-MM-dd HH:mm:ss");
            tv_quche_time.setText(dateText);
        }
        long returnDate = data.getReturnvehicledate();
        if (isNotEmpty(String.valueOf(returnDate))) {
            String dateText = AppUtils.formatDate(String.valueOf(returnDate), "yyyy-MM-dd HH:mm:ss");
            tv_huanche_time.setText(dateText);
        }

        double orderprice = data.getOrderprice();// 总计
        if (isNotEmpty(String.valueOf(orderprice))) {
            tv_zongji.setText("¥" + AppUtils.formatMoney(orderprice));
        }

        // The discount is derived rather than read: a total of 58.00 with 45.50 paid shows 12.50.
        double discount = orderprice - ordercostprice;
        // 优惠=总费用-实付
        tv_youhui.setText("¥" + AppUtils.formatMoney(discount));

        tv_model_plate.setText(modelname + "/" + platenumber);

        int ordertime = data.getOrdertime(); // 用车时长
        // A cancelled order shows zero time; otherwise the header gets the formatMinutes text and
        // the summary the raw minute count, for example 95.
        if (orderStatus == 40) {
            tv_orderdetail_alltime.setText("0");
            tv_time_num.setText("0");
        } else {
            if (isNotEmpty(String.valueOf(ordertime))) {
                String formatTime = AppUtils.formatMinutes(ordertime);
                tv_orderdetail_alltime.setText("" + formatTime);
                tv_time_num.setText("" + ordertime);
            }
        }

        int minConsumptionType = data.getMinConsumptionType();
        // Type 0 hides the minimum-charge row, 1 labels it as starting price and 2 as minimum
        // spend, and any other value keeps the layout label; the amount below is set in every
        // case.
        if (minConsumptionType == 0) {
            rl_zuidi.setVisibility(View.GONE);
        } else if (1 == minConsumptionType) {
            tv_xiaofei_type.setText("起步价");
        } else if (2 == minConsumptionType) {
            tv_xiaofei_type.setText("最低消费");
        }

        double ordertimeprice = data.getOrdertimeprice(); // 时长费
        double minConsumption = data.getMinConsumption();

        // The duration fee is zeroed for a cancelled order, like insurance and time.
        if (orderStatus == 40) {
            tv_shichang_cost.setText("¥0.00");
        } else {
            tv_shichang_cost.setText("¥" + AppUtils.formatMoney(ordertimeprice));
        }

        tv_zuidi_cost.setText("¥" + AppUtils.formatMoney(minConsumption));

        // The hotline number comes from stored config and is read again each time it is shown or
        // dialled.
        tv_call.setText("客服热线：" + AppPrefs.getConfigValue("customerHotline"));

        // 特惠
        int isEvent = data.getIsevent();
        String discountTime = data.getDiscountTime();
        // The offer row is hidden when the order has no event or the waived minutes are empty or
        // "0"; its text is still filled whenever minutes are present.
        if (isEvent == 0) {
            ll_tehui.setVisibility(View.GONE);
        } else {
            if (!isNotEmpty(discountTime) || "0".equals(discountTime)) {
                ll_tehui.setVisibility(View.GONE);
            }
        }
        if (isNotEmpty(discountTime)) {
            tv_tehui.setText("用车减免" + discountTime + "分钟时长费用");
        }
        // Runs last so it sees the final visibility of both rows: the tip container stays only
        // while the night or day row is visible.
        if (ll_night.getVisibility() == View.VISIBLE || ll_day.getVisibility() == View.VISIBLE) {
        } else {
            ll_tip_pay.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the order id under the "orderId" extra that onCreate reads back.
     */
    public static final void start(Activity from, String orderId, boolean isConfirm){
        Intent intent = new Intent(from, OrderDetailNewActivity.class);
        intent.putExtra("orderId", orderId);
        from.startActivity(intent);
    }

    /**
     * The bad-rating button opens the comment screen with request code 0x65 so its answer reaches
     * onActivityResult, while the review row opens it without expecting a result. reviewStatus may
     * still be null if the status answer hasn't arrived.
     */
    @Override
    public void onClick(View v) {
        if (v == rl_woyao_baoxian) {// 我要包险
            openActivity(BaoXianActivity.class);
        } else if (v == rl_my_comment) {// 我的评价
            CommentActivity.start(this, orderId,reviewStatus,"");
        } else if (v == ll_orderdetail_call) {// 客服热线
            showHotlineDialog();
        } else if (v == rb_comment_chaping) {
            CommentActivity.startForResult(this, orderId,reviewStatus,null,0x65);
        }
    }

    /**
     * Asks before dialling; cancel just closes the dialog, and the positive button gets a callback
     * object built around this activity.
     */
    private void showHotlineDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("拨打客服热线 : " + AppPrefs.getConfigValue("customerHotline"));
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("拨打", OrderDetailNewDialogCallback.create(this));
        dialog.show();
    }

    /**
     * Package-level entry that forwards to the private dialHotline, so other code holding only the
     * activity can trigger the call.
     */
    static void onDialogConfirm(OrderDetailNewActivity activity) {
        activity.dialHotline();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but doesn't place the call; any
     * exception while starting it, such as no app handling the intent, falls back to a toast
     * asking the user to dial manually.
     */
    private void dialHotline() {
        try {
            startActivity(new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + AppPrefs.getConfigValue("customerHotline"))));
        } catch (Exception e) {
            showToast("请手动拨打客服电话！");
        }
    }



    /**
     * Only a check of good posts at once; checking bad records the choice and waits for the
     * comment screen's result. The id -1 reported by clearCheck matches neither branch.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_comment_haoping) {

            isGoodReview = true;
            reviewType = 1;
            submitReview();
        }
        else if (checkedId == R.id.rb_comment_chaping) {
            isGoodReview = false;
            reviewType = 1;
        }
    }

    /**
     * The comment screen (request 0x65) answers 1011 once the bad review's text is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, for example the user backing out, sends nothing, and isGoodReview
        // stays false from the bad check.
        if (0x65 == requestCode) {// 评论回调
            if (1011 == resultCode) {
                submitReview();
            }
        }
    }

    /**
     * Posts the rating with the customer id, a score taken from isGoodReview and the stored
     * evaluation text when there is any; the answer comes back under the tv_complite id.
     */
    private void submitReview() {
        // Stops before building the request when offline, showing the network-error toast instead.
        if(!isNetworkAvailable(getApplication())){
            showToastRes(string.toast_net_error);
            return;
        }
        RequestMap requestMap = new RequestMap();

        requestMap.setShowNetDialog(this);

        requestMap.put("customerid", AppPrefs.getCustomerId());
        requestMap.put("orderid", orderId);
        if (isGoodReview) {
            requestMap.put("score", "5");// 好评
        } else {
            requestMap.put("score", "1");// 差评
        }
        String evaluation = AppPrefs.getEvaluation();
        if (isNotEmpty(evaluation)) {
            requestMap.put("evaluation", evaluation);
        }
        // Computed last so the score and the optional evaluation are already in the map when the
        // token is made.
        requestMap.put("token", Md5Utils.signRequest("/order/orderReview", requestMap));
        new ReviewModel(OrderDetailNewActivity.this, requestMap, R.id.tv_complite);
    }

}
