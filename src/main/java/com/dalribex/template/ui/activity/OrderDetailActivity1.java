/*
 * Shows the running trip of one order and sends car commands. onCreate loads the order detail and
 * schedules the next load through the handler. Detail replies fill the plate, model, time and cost
 * and record speakType. Each command stores its type in controlType, shows CircleUnlockPopup and
 * posts /operation/lock. The command reply moves the popup to success, warning or failure. A
 * successful return leads to the photo screen or to payment and closes this one. Clicks and the
 * return confirmation arrive through helper classes that call onViewClick and onDialogConfirm.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.ControlOrderCarBean;
import com.dalribex.template.bean.OrderDetailBean;
import com.dalribex.template.model.ControlOrderCarModel;
import com.dalribex.template.model.OrderDetailModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.CircleUnlockPopup;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.dialog.CommonDialog;

import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * 用车中：车辆、已用时长和已产生费用（每分钟刷新），开门、锁门、鸣笛或双闪找车和还车。
 * After the return the trip goes on to the return photos or straight to payment.
 */
public class OrderDetailActivity1 extends BaseActivity implements NetDataCallback, CircleUnlockPopup.CircleUnlockListener {

    // codes of this screen's own (its layouts), so no other screen's cancel drops its replies
    private static final int detailRequestCode = R.layout.activity_order_detail1;
    /**
     * loadNetData checks only for the detail code; every other reply is read as a command reply.
     */
    private static final int controlRequestCode = R.layout.pop_unlock_new;
    // the type values sent to /operation/lock
    private static final int typeUnlock = 1;
    private static final int typeLock = 2;
    private static final int typeReturn = 3;
    private static final int typeWhistle = 4;

    private String orderId;
    private TextView plateText;
    private TextView modelText;
    private TextView timeText;
    private TextView costText;
    private CircleUnlockPopup controlPopup;
    /**
     * Holds the last command sent, so its reply can tell whether it was a return; a newer command
     * overwrites it.
     */
    private int controlType;
    /**
     * Null until the first detail reply, so until then find-car uses the whistle popup type.
     */
    private String speakType;
    /**
     * Created with the constructing thread's looper, here the main thread, so the scheduled reload
     * runs on the UI thread.
     */
    private Handler handler = new Handler();

    public static void start(Activity activity, String orderId, boolean isConfirm) {
        Intent intent = new Intent(activity, OrderDetailActivity1.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail1);
        setTitleBarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText("用车中");
        plateText = (TextView) findViewById(R.id.tv_car_number);
        modelText = (TextView) findViewById(R.id.tv_car_model);
        timeText = (TextView) findViewById(R.id.tv_timing);
        costText = (TextView) findViewById(R.id.tv_cost);
        View.OnClickListener listener = OrderDetailClickListener.create(this);
        for (int id : new int[]{R.id.iv_back, R.id.tv_open_door, R.id.tv_lock_door, R.id.tv_find_car, R.id.tv_return_car}) {
            findViewById(id).setOnClickListener(listener);
        }
        controlPopup = new CircleUnlockPopup(getApplicationContext());
        runScheduledTask();
    }

    /** Loads the order now and again every minute while the screen lives. */
    void runScheduledTask() {
        RequestMap params = new RequestMap();
        params.put("orderId", orderId);
        params.put("token", Md5Utils.signRequest("/order/getOrderDetail", params));
        new OrderDetailModel(this, params, detailRequestCode);
        // The delay of 60 * 1000 ms is one minute, and the runnable comes from
        // OrderDetailRunnable.create.
        handler.postDelayed(OrderDetailRunnable.create(this), 60 * 1000);
    }

    static void onViewClick(OrderDetailActivity1 activity, View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            activity.finish();
        } else if (id == R.id.tv_open_door) {
            activity.controlCar(typeUnlock);
        } else if (id == R.id.tv_lock_door) {
            activity.controlCar(typeLock);
        } else if (id == R.id.tv_find_car) {
            activity.controlCar(typeWhistle);
        } else if (id == R.id.tv_return_car) {
            // Only the return goes through a confirm dialog; door and find-car commands are sent
            // at once.
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setMessage("请确认车辆已停入还车区域、车窗已关、随身物品已带走，确定还车吗？");
            dialog.setNegativeButton(activity.getString(R.string.text_cancel), null);
            dialog.setPositiveButton("还车", OrderDetailDialogCallback.create(activity));
            dialog.show();
        }
    }

    static void onDialogConfirm(OrderDetailActivity1 activity) {
        activity.controlCar(typeReturn);
    }

    private void controlCar(int type) {
        // With no network the popup is never shown and controlType keeps its old value.
        if (!isNetworkAvailable(getApplicationContext())) {
            showToastRes(R.string.comm_net_unavailable);
            return;
        }
        controlType = type;
        RequestMap params = new RequestMap();
        params.put("customerId", AppPrefs.getCustomerId());
        params.put("orderId", orderId);
        params.put("type", String.valueOf(type));
        params.put("token", Md5Utils.signRequest("/operation/lock", params));
        // The popup is shown before the request, so it is already up when the reply or an error
        // arrives to update it.
        controlPopup.show(getWindow().getDecorView(), popupType(type), this);
        new ControlOrderCarModel(this, params, controlRequestCode);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        if (requestCode == detailRequestCode) {
            OrderDetailBean bean = (OrderDetailBean) data;
            // A success code without data is treated as a failure too.
            if (!"10000".equals(bean.getCode()) || bean.getData() == null) {
                showToast(bean.getMessage());
                return;
            }
            OrderDetailBean.DataEntity order = bean.getData();
            plateText.setText(order.getPlatenumber());
            modelText.setText(order.getModelname());
            // ordertime is a count of minutes as text; it is parsed to an int and formatted by
            // AppUtils.formatMinutes.
            timeText.setText("已用车 " + AppUtils.formatMinutes(Integer.parseInt(order.getOrdertime())));
            costText.setText(getString(R.string.money_for_charging, AppUtils.formatPrice(order.getOrderprice())));
            // speakType "2": the car answers the find-car button with a double flash, else a whistle
            speakType = order.getSpeakType();
            ((TextView) findViewById(R.id.tv_find_car)).setText("2".equals(speakType)
                    ? R.string.find_car_and_double_flash : R.string.find_car_and_whistl);
            return;
        }
        ControlOrderCarBean bean = (ControlOrderCarBean) data;
        if (!"10000".equals(bean.getCode())) {
            // AppUtils.isWarning decides whether a failed command shows as a warning or as a
            // failure.
            if (AppUtils.isWarning(bean)) {
                controlPopup.showWarning(bean.getMessage());
            } else {
                controlPopup.showFailure(bean.getMessage());
            }
        } else if (controlType == typeReturn) {
            // For a return, the next screen opens only after the popup's success step completes.
            controlPopup.showSuccessAndDismiss(typeReturn, new CircleUnlockPopup.CompletionCallback() {
                @Override
                public void onComplete() {
                    // the photos of where the car was left first, when the service asks for them
                    if ("1".equals(AppPrefs.getIfreturnImg())) {
                        ReturnCarPhotoActivity.start(OrderDetailActivity1.this, orderId);
                    } else {
                        OrderPayActivity.start2(OrderDetailActivity1.this, orderId);
                    }
                    // This screen closes after the next one starts, so going back skips the
                    // finished trip.
                    finish();
                }
            });
        } else {
            controlPopup.showSuccess(popupType(controlType));
        }
    }

    /** The popup's type for the command: 42 is the double flash. */
    private int popupType(int type) {
        // For example, type 4 with speakType "2" gives 42, type 4 with any other speakType stays
        // 4, and the other types pass through unchanged.
        return type == typeWhistle && "2".equals(speakType) ? 42 : type;
    }

    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        // A network error on a command is shown in the popup; errors on the detail request fall
        // through to the base handling.
        if (requestCode == controlRequestCode) {
            controlPopup.showFailure(getString(R.string.error_pop_tip_no_network));
        } else {
            super.onRequestError(errorCode, msg, requestCode);
        }
    }

    @Override
    public void onStep(int actionType) {
    }

    @Override
    public void onRetry(int actionType) {
        // Retry resends only while the popup is still showing, and the popup's action type is
        // reused as the command type.
        if (controlPopup.isShowing()) {
            controlCar(actionType);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback (the null token) stops the scheduled reload, so no
        // requests go out after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        controlPopup.cancel();
        super.onDestroy();
    }
}
