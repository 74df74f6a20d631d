/*
 * Shows a full-screen popup with a circular percent bar while an action of a numbered type runs,
 * then turns it into a warning, failure or success state. showWithMessage builds the views and
 * calls startProgress, whose static CountDownTimer moves the bar, reports a step to the
 * CircleUnlockListener at 30% and falls back to a warning after 60 s. The caller then calls
 * showSuccessAndDismiss, showFailure or showWarning, and each of them acts only while the window
 * is open. Every close other than a finished success reports onCancel once, either from the cancel
 * button or through the dismiss listener.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.widget.CircleProgressBar;
import com.spi.library.util.Logger;

public class CircleUnlockPopup {
    private static final String TAG = UnlockPopup.class.getSimpleName();
    /**
     * Static, so one timer is shared by every instance; startProgress cancels the previous one
     * before it starts a new one, so only one progress run ticks at a time across all popups.
     */
    static CountDownTimer progressTimer;
    /**
     * Public and static: while it is true, each progress tick adds 10 instead of 1 and skips the
     * 30% step report. It goes back to false once the bar reads 100 or more, or when the success
     * close finishes.
     */
    public static boolean fastForward = false;
    private Context context;

    /**
     * Null until the first show; the checks on it and on isShowing() make every state method do
     * nothing before a show or after a close.
     */
    private PopupWindow popupWindow = null;
    private ImageView cancelButton;
    private TextView tipView;
    private ImageView statusIcon;
    private ImageView retryButton;
    private CircleProgressBar progressBar;
    private LinearLayout buttonLayout;
    /**
     * Assigned only when a new window is built; a show call made while the window is open keeps
     * the earlier listener.
     */
    private CircleUnlockListener callback;
    private ViewGroup rootView;
    private TextView percentView;
    private ImageView carIcon;

    public CircleUnlockPopup(Context context) {
        this.context = context;
    }

    /**
     * Hides the bar, car icon and percent label and shows the warning icon with the button row.
     * progressTimer is left running, so the hidden bar keeps counting.
     */
    public void showWarning(String content) {
        if (popupWindow != null && popupWindow.isShowing()) {
            tipView.setText(content);
            tipView.setTextColor(context.getResources().getColor(R.color.white));
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.zhuyi1);
            progressBar.setVisibility(View.GONE);
            carIcon.setVisibility(View.GONE);
            percentView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same view changes as showWarning; only the status drawable differs.
     */
    public void showFailure(String content) {
        if (popupWindow != null && popupWindow.isShowing()) {
            tipView.setText(content);
            tipView.setTextColor(context.getResources().getColor(R.color.white));
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.kaisuoshibai);
            progressBar.setVisibility(View.GONE);
            carIcon.setVisibility(View.GONE);
            percentView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * The dismiss listener stays set, so closing the window this way still sends onCancel to the
     * listener.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Behaves exactly like dismiss(), including the onCancel report.
     */
    public void cancel() {
        dismiss();
    }

    /**
     * Success with no completion callback; the window still closes after the short fill and the 1
     * s hold.
     */
    public void showSuccess(int actionType) {
        if (popupWindow != null && popupWindow.isShowing()) {
            showSuccessAndDismiss(actionType, null);
        }
    }

    /**
     * Runs two timers in sequence: a 500 ms fill with 100 ms ticks, then a 1 s hold of the success
     * state, and after the hold the completion callback runs and the window closes without an
     * onCancel report.
     */
    public void showSuccessAndDismiss(final int actionType, final CompletionCallback completion) {
        if (popupWindow != null && popupWindow.isShowing()) {
            Logger.debug(TAG, "delayDismiss.onAnimationEnd. ");

            new CountDownTimer(500, 100) {
                @Override
                public void onTick(long l) {
                    // Each tick adds 20 to whatever the bar holds; a bar at 37 reads 57, 77, 97 on
                    // successive ticks and the label follows it.
                    int progress = progressBar.getProgress();
                    Log.e("progress", "delayDismiss: " + progress);
                    progressBar.setProgress(progress + 20);
                    percentView.setText(progressBar.getProgress() + "%");
                }

                @Override
                public void onFinish() {
                    progressBar.setVisibility(View.GONE);
                    carIcon.setVisibility(View.GONE);
                    percentView.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.kaisuochengguo);

                    tipView.setTextColor(context.getResources().getColor(R.color.white));
                    // Action types other than 1, 2, 3, 4 and 42 leave the tip text as it was.
                    switch (actionType) {
                        case 1:
                            tipView.setText("开锁成功");
                            break;
                        case 2:
                            tipView.setText("锁门成功");
                            break;
                        case 3:
                            tipView.setText("还车成功");
                            break;
                        case 4:
                            tipView.setText("鸣笛成功");
                            break;
                        case 42:
                            tipView.setText("双闪成功");
                            break;
                    }

                    // Keeps the success state on screen for 1 s before the close.
                    new CountDownTimer(1000, 500) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            Logger.debug(TAG, "delayDismiss.onAnimationEnd.timer.onFinish. ");

                            // Checked again because the user may have closed the window during the
                            // hold.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                try {

                                    // Completion runs before the close and may close the window
                                    // itself, hence the second isShowing check. If it throws, the
                                    // exception is printed and the close is skipped.
                                    if (completion != null) {
                                        completion.onComplete();
                                    }
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.setOnDismissListener(null);   // a finished action is no cancel
                                        popupWindow.dismiss();
                                        // Makes the next run start at normal speed.
                                        fastForward = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
            }.start();
        }
    }

    public void show(View anchorView, int actionType, CircleUnlockPopup.CircleUnlockListener callback) {
        showWithMessage(anchorView, actionType, null, callback);
    }

    /**
     * A non-empty message replaces the per-type in-progress text; with no context the call does
     * nothing.
     */
    public void showWithMessage(View anchorView, int actionType, String message, CircleUnlockPopup.CircleUnlockListener callback) {
        if (context == null) {
            return;
        }
        // 动作42在按钮和进度回调中按4处理
        final int buttonActionType;
        if (actionType == 42) {
            buttonActionType = 4;
        } else {
            buttonActionType = actionType;
        }

        // Shown again while already open: the same views are reused, the bar restarts from 0 and
        // the popup returns to the progress state. The callback argument is ignored on this path.
        if (popupWindow != null && popupWindow.isShowing()) {
            startProgress(buttonActionType);
            progressBar.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message)) {
                tipView.setText(message);
            } else {
                // Unknown action types keep the current tip text.
                switch (actionType) {
                    case 1:
                        tipView.setText("正在开锁 ");
                        break;
                    case 2:
                        tipView.setText("正在锁门 ");
                        break;
                    case 3:
                        tipView.setText("正在还车 ");
                        break;
                    case 4:
                        tipView.setText("正在鸣笛 ");
                        break;
                    case 42:
                        tipView.setText("正在双闪 ");
                        break;
                }
            }
            tipView.setTextColor(context.getResources().getColor(R.color.c_F6F7FA));
            return;
        }
        this.callback = callback;
        // A new view tree is inflated for each new window, so every view field refers to the
        // current window.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_unlock_new, null);
        rootView = (ViewGroup) contentView.findViewById(R.id.root);
        progressBar = (CircleProgressBar) contentView.findViewById(R.id.progress);
        carIcon = (ImageView) contentView.findViewById(R.id.iv_icon_car);
        progressBar.setVisibility(View.VISIBLE);
        carIcon.setVisibility(View.VISIBLE);
        cancelButton = (ImageView) contentView.findViewById(R.id.cancel);
        retryButton = (ImageView) contentView.findViewById(R.id.retry);
        tipView = (TextView) contentView.findViewById(R.id.tip);
        percentView = (TextView) contentView.findViewById(R.id.persent);
        tipView.setTextColor(context.getResources().getColor(R.color.c_F6F7FA));
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.ll_btn);

        statusIcon = (ImageView) contentView.findViewById(R.id.icon);
        statusIcon.setVisibility(View.GONE);

        // Clearing the dismiss listener before dismiss() is what stops onDismiss from sending a
        // second onCancel.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.setOnDismissListener(null);   // the callback hears of the cancel once, here
                dismiss();
                CircleUnlockPopup.this.callback.onCancel();
            }
        });

        // Retry only passes the mapped type to the listener; the bar restarts when the caller
        // shows again while the window is open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircleUnlockPopup.this.callback.onRetry(buttonActionType);
            }
        });
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
        } else {
            switch (actionType) {
                case 1:
                    tipView.setText("正在开锁 ");
                    break;
                case 2:
                    tipView.setText("正在锁门 ");
                    break;
                case 3:
                    tipView.setText("正在还车 ");
                    break;
                case 4:
                    tipView.setText("正在鸣笛 ");
                    break;
                case 42:
                    tipView.setText("正在双闪 ");
                    break;
            }
        }
        // Full-screen and focusable (the last argument is true); the window is centred on the
        // anchor's window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Any close not made by the cancel button or by a finished success, including dismiss()
        // and cancel(), reports onCancel here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                Logger.debug(TAG, "showPopupWindow.onDismiss. ");
                if (CircleUnlockPopup.this.callback != null) {
                    CircleUnlockPopup.this.callback.onCancel();
                }
            }
        });
        // Transparent ColorDrawable background; with clipping off, the window may extend past the
        // screen edges.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // The bar starts from 0 only after the window is on screen.
        startProgress(buttonActionType);
    }

    /**
     * Resets the bar to 0 of 100 and starts a 60 s timer that ticks every 500 ms, about 120 ticks
     * in all.
     */
    private void startProgress(final int buttonActionType) {
        // one timer drives the bar: a new run (retry, or a show while showing) replaces the last
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressBar.setMax(100);
        progressBar.setProgress(0);
        percentView.setVisibility(View.VISIBLE);
        progressTimer = new CountDownTimer(60000, 500) {
            @Override
            public void onTick(long l) {
                if (fastForward) {//快进模式下进度每次加10，到100%后退出快进
                    // Fast mode: from 42 the ticks give 52, 62 and so on, until getProgress()
                    // reports 100 or more and the next tick clears the flag.
                    if (progressBar.getProgress() < 100) {
                        progressBar.setProgress(progressBar.getProgress() + 10);
                    } else {
                        fastForward = false;
                    }
                } else {
                    // Normal mode adds 1 per tick, so the bar reaches 30 after about 15 s and 100
                    // after about 50 s, then stays there.
                    if (progressBar.getProgress() < 100) {
                        // Exact equality, so the step fires once per run on the tick that reads
                        // 30. A run that went fast before 30 never fires it, because fast mode
                        // ends only at 100 or more.
                        if (progressBar.getProgress() == 30) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                callback.onStep(buttonActionType);
                            }
                        }
                        progressBar.setProgress(progressBar.getProgress() + 1);
                    }
                }
                percentView.setText(progressBar.getProgress() + "%");
            }

            @Override
            public void onFinish() {

                Logger.debug(TAG, "startProgress. onFinish");
                // Fires 60 s after the start even if the bar has already finished; a window still
                // open switches to the warning with the error tip.
                if (popupWindow != null && popupWindow.isShowing()) {
                    showWarning(context.getString(R.string.error_pop_tip));
                }
            }
        };
        progressTimer.start();
    }

    /**
     * onStep and onRetry receive the mapped type, so 42 arrives as 4. onCancel is sent once per
     * close, from the cancel button or from the dismiss listener.
     */
    public interface CircleUnlockListener {

        void onStep(int actionType);

        void onRetry(int actionType);

        void onCancel();
    }

    /**
     * Called once, just before the success close.
     */
    public interface CompletionCallback {

        void onComplete();
    }
}
