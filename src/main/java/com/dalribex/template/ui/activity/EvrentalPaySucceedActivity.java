/*
 * Shows the payment result for one order at the end of a rental and lets the user rate the trip
 * and upload a photo of where the car was left. Callers start it through skipToSuccessPayActivity
 * with a success flag and an order id. onCreate clears the cached car and order state and sends
 * three requests, each tagged with its own request code: return settings, order detail and review
 * status. Every reply comes back through loadNetData, which branches on that code to fill the
 * views. A photo goes from the chooser through onActivityResult and uploadImage, with progress
 * reported by onLoading, postProgress and the handler. A successful upload triggers submitComment,
 * and the complete button may send the rating through submitReview.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.permission.request.PermissionCallback;
import com.permission.request.PermissionManager;
import com.dalribex.template.R;
import com.dalribex.template.adapter.PhotoOptionAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GettakeReturnSettingBean;
import com.dalribex.template.bean.OrderDetailBean;
import com.dalribex.template.bean.SelectOrderReviewBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.GettakeReturnSettingModel;
import com.dalribex.template.model.OrderDetailModel;
import com.dalribex.template.model.ReviewModel;
import com.dalribex.template.model.SetSelectOrderReviewModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.CameraUtils;
import com.dalribex.template.utils.ImageUriUtil;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.RequestCodeUtils;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.util.BitmapUtil;
import com.spi.library.util.Logger;
import com.spi.library.dialog.CommonDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.util.CameraTempFile;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import java.io.File;

/**
 * Implements click and radio-group callbacks for its own views, NetDataCallback so that the model
 * classes can deliver replies and errors to loadNetData and onRequestError, and LoadingListener so
 * that the image upload can report byte counts to onLoading.
 */
public class EvrentalPaySucceedActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, NetDataCallback,
        Response.LoadingListener {
    private static final String TAG = "EvrentalPaySucceedActivity";
    /**
     * Each request code is offset from a shared base so that replies and cancellations can tell
     * the five requests apart. loadNetData and cancelAllRequests both branch on these constants; a
     * new request needs its own offset here.
     */
    private static final int REQUEST_CODE_BASE = RequestCodeUtils.getBaseCode();
    private static final int ORDER_DETAIL_REQUEST = REQUEST_CODE_BASE + 1;
    private static final int SELECT_REVIEW_REQUEST = REQUEST_CODE_BASE + 2;
    private static final int UPLOAD_IMAGE_REQUEST = REQUEST_CODE_BASE + 3;
    private static final int RETURN_SETTING_REQUEST = REQUEST_CODE_BASE + 4;
    private static final int SAVE_REVIEW_REQUEST = REQUEST_CODE_BASE + 5;
    /**
     * 支付结果
     */
    private boolean paySuccess;

    private String mileage;// 里程
    private String orderTime;// 用时 分钟
    private String orderCostPrice;// 实际费用
    private TextView tvCost;
    private TextView tvTime;
    private TextView tvCall;
    private String orderId;

    /**
     * Set in onCreate and cleared at the end of the first onResume. onCreate already queries the
     * review status, so that first resume skips the query.
     */
    private boolean firstResume;

    // 评价
    private RadioGroup rgComment;
    private RadioButton rbGood;
    private RadioButton rbBad;
    private TextView tvComplete;
    private String commentContent;
    private Bitmap photoBitmap;
    private ProgressDialog progressDialog;
    /**
     * Review status text from the select-review reply. It is passed to CommentActivity when the
     * bad rating is clicked, and before that reply arrives it is null.
     */
    private String reviewStatus;//评价状态

    private TextView tvTitle;
    private TextView tvResult;// 结算状态
    private ImageView ivResult;
    private ImageView ivBack;
    private RelativeLayout rlOrderDetail;
    private RelativeLayout rlReport;
    private RelativeLayout rlEvaluate;
    //需要上传照片时候
    private TextView tvDistance;
    private TextView tvNiceDrive;
    private ImageView ivIconSucceed;
    private TextView tvUpload;
    private LinearLayout llNeedPhoto;
    private LinearLayout llUpload;

    /**
     * Decides the score sent by submitReview: "5" while true and "1" while false.
     */
    private boolean isGoodComment = true;
    /**
     * Becomes 1 once either radio button is checked and never returns to 0. The complete button
     * only submits a rating when it is 1.
     */
    private int commentChosen = 0;
    //车辆位置的图片上传后返回
    private String vehiclePositionImgUrl = "";

    /**
     * With an empty order id no activity starts; the call only logs and shows a toast. The extra
     * keys "success" and "orderid" must match what onCreate reads.
     */
    public static void skipToSuccessPayActivity(Activity activity, boolean paySuccess, String orderId) {

        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(activity, EvrentalPaySucceedActivity.class);
            intent.putExtra("success", paySuccess);
            intent.putExtra("orderid", orderId);
            activity.startActivity(intent);
        } else {
            Logger.debug(TAG, "skipToSuccessPayActivity. orderId=" + orderId);
            Toast.makeText(activity, activity.getResources().getString(R.string.prompt_param_empty, "orderId"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        setContentView(R.layout.activity_pay_succeed);
        setTitleBarVisibility(View.GONE);
        // Reads the extras directly, so the activity must be started with both extras present, as
        // skipToSuccessPayActivity does.
        orderId = (String) getIntent().getExtras().get("orderid");
        paySuccess = getIntent().getExtras().getBoolean("success");
        initViews();
        // 清空常数
        AppPrefs.setCurrentCarId("");
        // The cached current car, plate, image and pick-up and return points are emptied because
        // the order being paid for has ended.
        AppPrefs.setCurrentCarPlate("");
        AppPrefs.setCurrentCarImage("");
        AppPrefs.setTakeCarPointId("");
        AppPrefs.setReturnCarPointId("");
        // 当前用车状态
        AppPrefs.saveOrderUseState(orderId, "");
        // 当前订单状态
        AppPrefs.setOrderStatus(-1);
        // 查询还车设置
        loadReturnSetting(false);
        // Return settings are fetched quietly, with no dialog and no offline toast. The order
        // detail is fetched with a loading dialog, and then the review status is fetched. Their
        // replies can arrive in any order, and each fills only its own views.
        loadOrderDetail(true);
        loadOrderReview();
    }

    /**
     * Binds views and click handlers. It runs before any reply can arrive, because loadNetData
     * writes to these fields.
     */
    @Override
    public void initViews() {
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvTitle = (TextView) findViewById(R.id.tv_title_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivResult = (ImageView) findViewById(R.id.ivResult);
        rlOrderDetail = (RelativeLayout) findViewById(R.id.rlOrderDetail);
        rlReport = (RelativeLayout) findViewById(R.id.rlReport);
        rlEvaluate = (RelativeLayout) findViewById(R.id.rlEvaluate);
        tvNiceDrive = (TextView) findViewById(R.id.tvNiceDrive);
        ivIconSucceed = (ImageView) findViewById(R.id.iv_icon_succeed);
        llNeedPhoto = (LinearLayout) findViewById(R.id.llNeedPhoto);
        llUpload = (LinearLayout) findViewById(R.id.llUpload);
        tvUpload = (TextView) findViewById(R.id.tvUpload);

        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCost = (TextView) findViewById(R.id.tvCost);
        tvCall = (TextView) findViewById(R.id.tvCall);
        rgComment = (RadioGroup) findViewById(R.id.rg_comment);
        rbGood = (RadioButton) findViewById(R.id.rb_comment_haoping);
        rbBad = (RadioButton) findViewById(R.id.rb_comment_chaping);

        rbBad.setOnClickListener(this);
        rgComment.setOnCheckedChangeListener(this);
        tvComplete = (TextView) findViewById(R.id.tv_complite);
        tvComplete.setOnClickListener(this);

        tvNiceDrive.setVisibility(View.VISIBLE);
        llNeedPhoto.setVisibility(View.GONE);
        // The hotline number comes from the stored config, and the same key is read again by
        // showCallDialog and dialHotline.
        tvCall.setText(getResources().getString(R.string.text_hot_phone, AppPrefs.getConfigValue("customerHotline")));
        ivBack.setImageDrawable(getResources().getDrawable(
                R.drawable.guanbi));
        ivBack.setOnClickListener(this);
        rlOrderDetail.setOnClickListener(this);
        rlReport.setOnClickListener(this);
        rlEvaluate.setOnClickListener(this);
        tvCall.setOnClickListener(this);

        // Tapping the photo icon requires network access, then the permission request, then the
        // photo chooser. llUpload reaches this same path through performClick.
        ivIconSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SPIBaseActivity.isNetworkAvailable(getApplicationContext())) {
                    showToastRes(R.string.comm_net_unavailable);
                    return;
                }
                requestPhotoPermissions();
            }
        });
        // paySuccess selects the title, result text, icon and the complete button's label. It also
        // decides whether leaving the screen restarts MainActivity.
        if (paySuccess) {
            tvResult.setText(R.string.pay_success);
            tvTitle.setText(R.string.pay_success);
            ivResult.setImageResource(R.drawable.zhifuchenggong);
            tvComplete.setText(R.string.button_accomplish);
        } else {
            tvResult.setText(R.string.pay_error);
            tvTitle.setText(R.string.pay_error);
            ivResult.setImageResource(R.drawable.zhifushibai);
            tvComplete.setText(R.string.repay);
        }
    }

    /**
     * On every resume after the first, the review status is queried again, for example after
     * returning from CommentActivity, so that the radio buttons reflect a review submitted there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //评价
        if (!firstResume) {
            //如果不是第一次则查询订单评价状态
            loadOrderReview();
        }
        firstResume = false;
    }

    /**
     * Stays silent when offline or when there is no order id. The token is put after all other
     * parameters, because signRequest receives the map as filled at that moment.
     */
    private void loadOrderReview() {
        if (!isNetworkAvailable(getApplicationContext())) {
            return;
        }
        if (isNotEmpty(orderId)) {
            /**
             * 载入查询已评价
             */
            RequestMap requestMap = new RequestMap();
            requestMap.put("orderid", orderId);
            requestMap.put("token", Md5Utils.signRequest("/order/selectOrderReview", requestMap));
            new SetSelectOrderReviewModel(this, requestMap, SELECT_REVIEW_REQUEST);
        }
    }

    /**
     * A customer id of "-1" sends the user to LoginActivity instead of loading. Only the dialog
     * variant checks the network and shows a toast; with false the request is sent without that
     * check.
     */
    private void loadOrderDetail(boolean showNetdialog) {
        if (!AppPrefs.getCustomerId().equals("-1")) {
            RequestMap requestMap = new RequestMap();
            if (showNetdialog) {//检查网络
                if (!isNetworkAvailable(getApplicationContext())) {
                    showToastRes(R.string.comm_net_unavailable);
                    return;
                }
                requestMap.setShowNetDialog(this);
            }
            if (isNotEmpty(orderId)) {
                requestMap.put("orderId", orderId);
                requestMap.put("token", Md5Utils.signRequest("/order/getOrderDetail", requestMap));
                new OrderDetailModel(EvrentalPaySucceedActivity.this, requestMap, ORDER_DETAIL_REQUEST);
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * 查询还车设置
     *
     * @param isShowNetDialog 是否要显示加载状态框
     */
    private void loadReturnSetting(boolean isShowNetDialog) {
        // Offline, this returns at once and shows a toast only in the dialog variant. The request
        // is sent only when an order id exists, though no parameters are put into the map here.
        RequestMap requestMap = new RequestMap();
        if (!isNetworkAvailable(getApplicationContext())) {
            if (isShowNetDialog) {
                showToastRes(R.string.comm_net_unavailable);
            }
            return;
        }
        if (isShowNetDialog)
            requestMap.setShowNetDialog(this);
        if (isNotEmpty(orderId)) {
            new GettakeReturnSettingModel(EvrentalPaySucceedActivity.this, requestMap, RETURN_SETTING_REQUEST);
        }
    }

    /**
     * Requests are cancelled before leaving so that no reply reaches this finished screen. On a
     * successful payment, MainActivity is brought up with CLEAR_TOP and the "notShowAdverise"
     * extra. The activity then finishes in both the success and failure cases.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            cancelAllRequests();
            if (paySuccess) {
                Intent intent = new Intent(EvrentalPaySucceedActivity.this,
                        MainActivity.class);
                intent.putExtra("notShowAdverise", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        } else if (v.getId() == R.id.rlOrderDetail) {
            OrderDetailNewActivity.start(this, orderId, false);
        } else if (v.getId() == R.id.rlReport) {
            openActivity(BaoXianActivity.class);
        } else if (v.getId() == R.id.tv_complite) {
            // The rating request is started just before finish. Its reply is routed to loadNetData
            // under the R.id.tv_complite code.
            if (commentChosen == 1) {  // 选择了评价
                submitReview();
            }
            if (paySuccess) {
                Intent intent = new Intent(EvrentalPaySucceedActivity.this,
                        MainActivity.class);
                intent.putExtra("notShowAdverise", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        } else if (v.getId() == R.id.llUpload) {
            ivIconSucceed.performClick();
        } else if (v.getId() == R.id.tvCall) {//拨打热线
            showCallDialog();
        } else if (v.getId() == R.id.rb_comment_chaping) {//差评 去评论
            CommentActivity.startForResult(this, orderId, reviewStatus, null, 101);

        }
    }

    /**
     * Dispatches on the request code, and each branch casts res to the bean type its model
     * delivers. A code of "10000" is treated as success throughout.
     */
    @Override
    public void loadNetData(Object res, int requestId) {
        if (requestId == ORDER_DETAIL_REQUEST) {
            OrderDetailBean data = (OrderDetailBean) res;
            if ("10000".equals(data.getCode())) {
                OrderDetailBean.DataEntity detail = data.getData();
                mileage = detail.getMileage();
                //用时
                orderTime = detail.getOrdertime();
                //实际费用
                orderCostPrice = detail.getOrdercostprice();
                // A numeric minute count is formatted by AppUtils. Any other text falls back to
                // the raw value followed by 分钟.
                if (isNotEmpty(orderTime)) {
                    try {
                        int time = Integer.valueOf(orderTime);
                        tvTime.setText(AppUtils.formatMinutes(time));
                    } catch (Exception e) {
                        tvTime.setText(orderTime + "分钟");
                        e.printStackTrace();
                    }
                }
                //微定制免费公里数
                int milesCost = detail.getMilesDiscountCost();
                // The shown distance adds the discount miles to the parsed mileage. For example,
                // "12" with milesCost 3 shows "15公里". Non-numeric mileage counts as 0, so it would
                // show "3公里".
                if (isNotEmpty(mileage)) {
                    int mileageKm = 0;
                    try {
                        mileageKm = Integer.parseInt(mileage);
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    tvDistance.setText((mileageKm + milesCost) + "公里");
                }
                // The cost shows "¥ 0.00" when the price is empty or when formatting throws.
                try {
                    String price = "0.00";
                    if (isNotEmpty(orderCostPrice))
                        price = AppUtils.formatPrice(orderCostPrice);
                    tvCost.setText("¥ " + price);

                } catch (Exception e) {
                    tvCost.setText("¥ " + "0.00");
                    e.printStackTrace();
                }
            } else {
                showToast(data.getMessage());
            }
        } else if (requestId == SELECT_REVIEW_REQUEST) {
            SelectOrderReviewBean data = (SelectOrderReviewBean) res;
            // A review counts as existing only when the status equals "已评价" and the score is
            // neither empty nor "0". Any other reply leaves the radio group untouched.
            if (String.valueOf(data.getCode()).equals("10000")) {
                SelectOrderReviewBean.DataBean dataBean = data.getData();
                reviewStatus = dataBean.getStatus();
                if ("已评价".equals(reviewStatus)) {
                    SelectOrderReviewBean.DataBean.OrderCommentBean orderCommentBean = dataBean.getOrderComment();
                    String score = orderCommentBean != null ? orderCommentBean.getScore() : null;
                    if (orderCommentBean != null && !TextUtils.isEmpty(score) && !"0".equals(score)) {
                        //已评价过
                        rgComment.clearCheck();
                        // Score "1" checks the bad rating and disables only the good one, so the
                        // bad rating can still open CommentActivity. Score "5" checks the good
                        // rating and disables every child. Setting a check here also runs
                        // onCheckedChanged, which sets commentChosen to 1.
                        if ("1".equals(score)) {//差评
                            rbBad.setChecked(true);
                            rbGood.setEnabled(false);
                        }
                        if ("5".equals(score)) {//好评
                            rbGood.setChecked(true);
                            for (int i = 0; i < rgComment.getChildCount(); i++) {
                                rgComment.getChildAt(i).setEnabled(false);
                            }
                        }
                    }
                }
            }

        } else if (requestId == UPLOAD_IMAGE_REQUEST) {
            // The progress dialog is closed first so that it never outlives the upload, whether or
            // not the reply succeeds.
            progressDialog.dismiss();
            UploaderImageBean data = (UploaderImageBean) res;
            if (TextUtils.equals(data.getCode(), "10000")) {
                UploaderImageBean.DataEntity dataEntity = data.getData();
                if (dataEntity != null) {
                    // The relative path returned by the upload is kept in vehiclePositionImgUrl.
                    // submitComment and submitReview add it only when it is non-empty. The locally
                    // decoded bitmap is then shown in place of the icon.
                    vehiclePositionImgUrl = dataEntity.getRelativePath();
                    if (isNotEmpty(vehiclePositionImgUrl)) {
                        submitComment();
                        if (photoBitmap != null) {
                            ivIconSucceed.setImageBitmap(photoBitmap);
                            tvUpload.setText("上传完成！");
                        }
                    }

                } else {
                    showToast("数据异常");
                }

            }
        } else if (requestId == RETURN_SETTING_REQUEST) {
            // An ifreturnImg of "1" keeps the photo section hidden. "0" swaps the nice-drive text
            // for the photo section and makes llUpload clickable. Any other value leaves the
            // layout set in initViews.
            GettakeReturnSettingBean data = (GettakeReturnSettingBean) res;
            if (data.getCode().equals("10000")) {
                String ifreturnImg = data.getData().getIfreturnImg();
                Logger.info(TAG, "loadNetData. GETTAKE_RETURN_SETTING_MODEL. ifreturnImg=" + ifreturnImg);
                if ("1".equals(ifreturnImg)) {
                    llNeedPhoto.setVisibility(View.GONE);
                } else if ("0".equals(ifreturnImg)) {
                    tvNiceDrive.setVisibility(View.GONE);
                    llNeedPhoto.setVisibility(View.VISIBLE);
                    llUpload.setOnClickListener(this);
                }
            } else {
                if (isNotEmpty(data.getMessage())) showToast(data.getMessage());
            }
        } else if (requestId == SAVE_REVIEW_REQUEST) {
            // Reply to submitComment, which sends only the photo path.
            StatusBean data = (StatusBean) res;
            Logger.info(TAG, "loadNetData. SAVE_ORDER_REVIEW. getCode=" + data.getCode());
            if ("10000".equals(data.getCode())) {
                showToast("提交成功");
            } else {
                showToast(data.getMessage());
            }
        } else if (requestId == R.id.tv_complite) {
            StatusBean data = (StatusBean) res;
            if ("10000".equals(data.getCode())) {
                AppPrefs.setEvaluation("");
            } else {
                showToast(data.getMessage());
            }
        }
    }

    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        // A failed photo upload closes its progress dialog.
        if (requestCode == UPLOAD_IMAGE_REQUEST) {
            // The base handling then runs for every request, including the upload.
            progressDialog.dismiss();
        }
        super.onRequestError(errorCode, msg, requestCode);
    }

    /**
     * 拨打热线对话框
     */
    public void showCallDialog() {
        // The negative button just closes the dialog. Dialing happens through dialHotline, which
        // onDialogConfirm exposes.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("拨打客服热线 : " + AppPrefs.getConfigValue("customerHotline"));
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("拨打", EvrentalPaySucceedDialogCallback.create(this));
        dialog.show();
    }

    /**
     * Static entry point that triggers dialing on a given instance; dialHotline itself is private.
     */
    static void onDialogConfirm(EvrentalPaySucceedActivity activity) {
        activity.dialHotline();
    }

    /**
     * 打开拨号界面拨打客服热线
     */
    private void dialHotline() {
        // ACTION_DIAL only opens the dialer with the number filled in. If no activity can handle
        // it, the catch shows a toast asking the user to dial by hand.
        try {
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + AppPrefs.getConfigValue("customerHotline"))));
        } catch (Exception e) {
            showToast("请手动拨打客服电话！");
        }
    }


    /**
     * 提交评价
     */
    private void submitComment() {
        // Uses the same endpoint as submitReview but sends no score, and it uses its own request
        // code so that loadNetData handles its reply separately.
        Logger.info(TAG, "submitComment. ");
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerid", AppPrefs.getCustomerId());
        requestMap.put("orderid", orderId);
        if (isNotEmpty(vehiclePositionImgUrl)) {
            requestMap.put("vehiclePositionImgUrl", vehiclePositionImgUrl);
        }
        requestMap.put("token", Md5Utils.signRequest("/order/orderReview", requestMap));
        new ReviewModel(this, requestMap, SAVE_REVIEW_REQUEST);
    }

    /**
     * All six permissions are requested in one batch. The chooser opens only through onGranted,
     * and a denial just shows a toast.
     */
    public void requestPhotoPermissions() {
        PermissionManager.getInstance().requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA

                }, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showPhotoChooser();
                    }

                    @Override
                    public void onDenied(String permission) {
                        EvrentalPaySucceedActivity.this.showToast("拒绝权限可能导致部分功能无法使用");
                    }
                }

        );
    }

    /**
     * A non-expanded bottom list whose rows come from PhotoOptionAdapter.
     */
    private void showPhotoChooser() {
        DialogPlus.newDialog(EvrentalPaySucceedActivity.this)
                .setAdapter(new PhotoOptionAdapter(EvrentalPaySucceedActivity.this))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item,
                                            View view, int position) {

                        // Positions follow the adapter's row order: 0 takes a photo, 1 picks from
                        // the gallery, and 2 only closes the dialog. onActivityResult treats
                        // request code 1 as the gallery pick and code 2 as the camera shot.
                        switch (position) {
                            case 0:
                                CameraUtils.takePhoto(EvrentalPaySucceedActivity.this);
                                dialog.dismiss();
                                break;
                            case 1:
                                CameraUtils.choosePhoto(EvrentalPaySucceedActivity.this);
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setExpanded(false).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos are handled only on RESULT_OK. The separate result code 1011 carries comment text
        // back from CommentActivity.
        if (resultCode == RESULT_OK) {
            String path = null;
            // The Uri is resolved through ImageUriUtil, and then the media store's DATA column
            // supplies a file path.
            if (requestCode == 1) {//相册
                Uri uri = data.getData();
                uri = ImageUriUtil.getImageUri(data, this);
                if (uri != null) {
                    int version = Integer.valueOf(Build.VERSION.SDK)
                            .intValue();

                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The cursor is managed by the activity. The DATA column of its first row is
                    // taken as the file path; no cursor or no row leaves the path empty.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(column_index);
                    }
                    // The bitmap is decoded from the path and turned by the EXIF degree when that
                    // is not 0. A null bitmap shows a toast and stops.
                    if (isNotEmpty(path)) {
                        photoBitmap = BitmapUtil.decodeFile(path);
                        int degree = BitmapUtil.readPictureDegree(path);
                        if (degree != 0)
                            photoBitmap = BitmapUtil.rotateBitmap(photoBitmap, degree);
                        if (photoBitmap == null) {
                            showToast("获取照片失败，请重新尝试");
                            return;
                        }
                        // The rotated bitmap is written to a new file, and only an existing file
                        // is uploaded.
                        File file = BitmapUtil.saveBitmap(photoBitmap);
                        if (file != null && file.exists())
                            uploadImage(file);

                    } else
                        showToast("获取照片失败，请重新尝试");

                }

            } else if (requestCode == 2) {//拍照
                // The camera writes to CameraTempFile's path, so decoding reads the image from
                // there.
                path = CameraTempFile.getPath();
                // Rotation is applied only after the decoded bitmap is confirmed to be non-null. A
                // failure to decode or to save shows the same retry toast.
                photoBitmap = BitmapUtil.decodeFile(path);
                int degree = BitmapUtil.readPictureDegree(path);
                if (photoBitmap != null) {
                    if (degree != 0)
                        photoBitmap = BitmapUtil.rotateBitmap(photoBitmap, degree);
                    File file = BitmapUtil.saveBitmap(photoBitmap);
                    if (file != null && file.exists()) {
                        uploadImage(file);
                    } else {
                        showToast("获取照片失败，请重新尝试");
                    }
                } else {
                    showToast("获取照片失败，请重新尝试");
                }
            }
        } else if (resultCode == 1011) {
            // The comment text from CommentActivity is kept in commentContent, while submitReview
            // reads the evaluation from AppPrefs.
            commentContent = data.getStringExtra("content");
        }
    }

    /**
     * 上传用车位置图片
     */
    private void uploadImage(File file) {
        // A new horizontal 0–100 dialog is created for each upload and stored in the field.
        // onLoading, the handler, loadNetData and onRequestError all act on that field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.show();
        UpLoaderParam uploadParam = new UpLoaderParam();
        uploadParam.setLoadingListener(this);
        //不加密
        uploadParam.setIsAes(false);
        // The file goes under the form field "Filedata" without encryption, and the reply arrives
        // in loadNetData under UPLOAD_IMAGE_REQUEST.
        uploadParam.put("Filedata", file);
        new UploadImageModel(this, uploadParam, UPLOAD_IMAGE_REQUEST);
        tvUpload.setText("上传照片...");
    }

    /**
     * Each progress callback starts a thread that waits one second and then computes a percentage
     * in long arithmetic before narrowing to int. For example, current 512 of count 2048 gives 25.
     * Results go through the handler so that the dialog is changed on the main thread.
     */
    @Override
    public void onLoading(final long count, final long current) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The multiplication comes before the division so that partial progress is not
                // truncated to 0. For example, 512/2048 alone would give 0, but 51200/2048 gives
                // 25.
                int progress = (int) ((current * 100) / count);
                postProgress(progress, handler);
            }
        }.start();
    }

    //设置进度条进度
    public void postProgress(int progress, Handler handler) {
        // Of the progress values only exactly 100 dismisses the dialog (the upload's reply or its
        // failure closes it too). Values of 0 or below post nothing.
        if (progress == 100) {
            //进度达到100时通知关闭进度框
            Message message = Message.obtain();
            message.obj = progress;
            message.what = 1515;
            handler.sendMessage(message);
        } else if (progress > 0) {
            Message message = Message.obtain();
            message.obj = progress;
            message.what = 1233;
            handler.sendMessage(message);
        }
    }

    /**
     * Created along with the activity on the main thread, so its messages run there. 1233 messages
     * set the progress value, and 1515 messages, sent at exactly 100, close the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1233:
                    //更新进度
                    int temProgress = (int) msg.obj;
                    progressDialog.setProgress(temProgress);
                    break;
                case 1515:
                    //进度条 100时候消失
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The back key behaves like the close icon without cancelling requests, which onDestroy does
     * anyway. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paySuccess) {
                Intent intent = new Intent(EvrentalPaySucceedActivity.this,
                        MainActivity.class);
                intent.putExtra("notShowAdverise", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels by the five request-code tags. The rating request sent under R.id.tv_complite is not
     * among them.
     */
    private void cancelAllRequests() {
        RequestManager.getInstance().getRequestQueue().cancelAll(ORDER_DETAIL_REQUEST);
        RequestManager.getInstance().getRequestQueue().cancelAll(SELECT_REVIEW_REQUEST);
        RequestManager.getInstance().getRequestQueue().cancelAll(UPLOAD_IMAGE_REQUEST);
        RequestManager.getInstance().getRequestQueue().cancelAll(RETURN_SETTING_REQUEST);
        RequestManager.getInstance().getRequestQueue().cancelAll(SAVE_REVIEW_REQUEST);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before the super call keeps queued replies from reaching a destroyed
        // activity.
        cancelAllRequests();
        super.onDestroy();
    }

    /**
     * clearCheck reports -1, which matches neither branch, so it leaves commentChosen and
     * isGoodComment unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_comment_haoping) {
            isGoodComment = true;
            commentChosen = 1;
        } else if (checkedId == R.id.rb_comment_chaping) {
            isGoodComment = false;
            commentChosen = 1;

        }
    }

    /**
     * When offline, it shows a toast and sends nothing, and onClick still finishes the activity
     * afterwards. Otherwise it sends score "5" or "1" together with the order and customer ids.
     */
    private void submitReview() {
        if (!isNetworkAvailable(getApplication())) {
            showToastRes(R.string.toast_net_error);
            return;
        }
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerid", AppPrefs.getCustomerId());
        requestMap.put("orderid", orderId);
        if (isGoodComment)
            requestMap.put("score", "5");
        else
            requestMap.put("score", "1");
        // The evaluation text and photo path are added only when they are non-empty, and the token
        // is signed last over everything put before it.
        String content = AppPrefs.getEvaluation();
        if (isNotEmpty(content)) {
            requestMap.put("evaluation", content);
        }
        if (isNotEmpty(vehiclePositionImgUrl)) {
            requestMap.put("vehiclePositionImgUrl", vehiclePositionImgUrl);
        }
        requestMap.put("token", Md5Utils.signRequest("/order/orderReview", requestMap));
        // Its reply arrives in loadNetData under the view id R.id.tv_complite, which serves as
        // this request's code.
        new ReviewModel(this, requestMap, R.id.tv_complite);
    }
}
