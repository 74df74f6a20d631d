/*
 * Shows a full-screen popup with a ParticleProgressBar while an action of a numbered type runs,
 * then turns it into a warning, failure or success state. The bar owns the timing: startProgress
 * hands it the root view and a listener whose onStep goes to the UnlockListener and whose onFinish
 * switches the popup to a warning. showSuccessAndDismiss asks the bar to complete, shows the
 * success state, and closes after 1 s. State methods act only while the window is open, and every
 * close other than a finished success reports onCancel once.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.widget.ParticleProgressBar;
import com.spi.library.util.Logger;

public class UnlockPopup {
    private static final String TAG = UnlockPopup.class.getSimpleName();
    private Context context;

    /**
     * Null until the first show; the checks on it and on isShowing() make later state calls do
     * nothing once the window is closed.
     */
    private PopupWindow popupWindow = null;
    private ImageView cancelButton;
    private TextView tipView;
    private ImageView iconView;
    private ImageView retryButton;
    private ParticleProgressBar progressBar;
    private LinearLayout buttonLayout;
    /**
     * Assigned only when a new window is built; a show call made while the window is open keeps
     * the earlier listener.
     */
    private UnlockListener callback;
    private ViewGroup rootView;

    public UnlockPopup(Context context) {
        this.context = context;
    }

    /**
     * Stops the bar animation before hiding the bar and showing the warning icon with the button
     * row.
     */
    public void showWarning(String content) {
        if (popupWindow != null && popupWindow.isShowing()) {
            progressBar.stopAnimation();
            tipView.setText(content);
            tipView.setTextColor(context.getResources().getColor(R.color.white));
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.zhuyi1);
            progressBar.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same view changes as showWarning, using the failure drawable.
     */
    public void showFailure(String content) {
        if (popupWindow != null && popupWindow.isShowing()) {
            progressBar.stopAnimation();
            tipView.setText(content);
            tipView.setTextColor(context.getResources().getColor(R.color.white));
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.icon_failure);
            progressBar.setVisibility(View.GONE);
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
     * The dismiss listener stays set, so onCancel is still reported. The animation is stopped even
     * when the window was not open.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (progressBar != null) {
            progressBar.stopAnimation();
        }
    }

    /**
     * Calls release() on the bar as well, which dismiss() alone does not do.
     */
    public void cancel() {
        dismiss();
        if (progressBar != null) {
            progressBar.release();
        }
    }

    /**
     * Success with no completion callback; the window still closes after the bar completes and the
     * 1 s hold.
     */
    public void showSuccess(int actionType) {
        if (popupWindow != null && popupWindow.isShowing()) {
            showSuccessAndDismiss(actionType, null);
        }
    }

    public void showSuccessAndDismiss(int actionType, final CompletionCallback completion) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The success state is drawn only in the bar's onFinish, so it appears after the bar
            // completes with the 2000L argument.
            progressBar.completeProgress(2000L, new ParticleProgressBar.ProgressAnimationListener() {
                @Override
                public void onFinish() {
                    Logger.debug(TAG, "delayDismiss.onAnimationEnd. ");

                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.icon_successful);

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
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }

                @Override
                public void onStep() {
                }
            });
        }
    }

    public void show(View anchorView, int actionType, UnlockPopup.UnlockListener callback) {
        showWithMessage(anchorView, actionType, null, callback);
    }

    /**
     * A non-empty message replaces the per-type in-progress text; with no context the call does
     * nothing.
     */
    public void showWithMessage(View anchorView, int actionType, String message, UnlockPopup.UnlockListener callback) {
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

        // Shown again while already open: the same views are reused, the bar's progress run is
        // started again and the popup returns to the progress state. The callback argument is
        // ignored on this path.
        if (popupWindow != null && popupWindow.isShowing()) {
            startProgress(buttonActionType);
            progressBar.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message)) {
                tipView.setText(message);
            } else {
                // Unknown action types keep the current tip text.
                switch (actionType) {
                    case 1:
                        tipView.setText("正在开锁...");
                        break;
                    case 2:
                        tipView.setText("正在锁门...");
                        break;
                    case 3:
                        tipView.setText("正在还车...");
                        break;
                    case 4:
                        tipView.setText("正在鸣笛...");
                        break;
                    case 42:
                        tipView.setText("正在双闪...");
                        break;
                }
            }
            tipView.setTextColor(context.getResources().getColor(R.color.unlock_progressbar_progress));
            return;
        }
        this.callback = callback;
        // A new view tree is inflated for each new window, so every view field refers to the
        // current window.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_unlock, null);
        rootView = (ViewGroup) contentView.findViewById(R.id.root);
        progressBar = (ParticleProgressBar) contentView.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        cancelButton = (ImageView) contentView.findViewById(R.id.cancel);
        retryButton = (ImageView) contentView.findViewById(R.id.retry);
        tipView = (TextView) contentView.findViewById(R.id.tip);
        tipView.setTextColor(context.getResources().getColor(R.color.unlock_progressbar_progress));
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.ll_btn);

        iconView = (ImageView) contentView.findViewById(R.id.icon);
        iconView.setVisibility(View.GONE);

        // Clearing the dismiss listener before dismiss() is what stops onDismiss from sending a
        // second onCancel.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.setOnDismissListener(null);   // the callback hears of the cancel once, here
                dismiss();
                UnlockPopup.this.callback.onCancel();
            }
        });

        // Retry only passes the mapped type to the listener; the bar starts again when the caller
        // shows again while the window is open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnlockPopup.this.callback.onRetry(buttonActionType);
            }
        });
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
        } else {
            switch (actionType) {
                case 1:
                    tipView.setText("正在开锁...");
                    break;
                case 2:
                    tipView.setText("正在锁门...");
                    break;
                case 3:
                    tipView.setText("正在还车...");
                    break;
                case 4:
                    tipView.setText("正在鸣笛...");
                    break;
                case 42:
                    tipView.setText("正在双闪...");
                    break;
            }
        }
        startProgress(actionType);
        // Full-screen and focusable (the last argument is true); the window is centred on the
        // anchor's window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Any close not made by the cancel button or by a finished success stops the animation and
        // then reports onCancel.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                Logger.debug(TAG, "showPopupWindow.onDismiss. ");
                if (progressBar != null) {
                    progressBar.stopAnimation();
                }
                if (UnlockPopup.this.callback != null) {
                    UnlockPopup.this.callback.onCancel();
                }
            }
        });
        // Transparent ColorDrawable background; with clipping off, the window may extend past the
        // screen edges.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        startProgress(buttonActionType);
    }

    /**
     * Only connects the bar's step and finish events; when they fire depends on
     * ParticleProgressBar. A step reaches the listener only while the window is open.
     */
    private void startProgress(final int buttonActionType) {
        progressBar.startProgress(rootView, new ParticleProgressBar.ProgressAnimationListener() {
            @Override
            public void onStep() {
                Logger.debug(TAG, "startProgress. onStep1");
                if (popupWindow != null && popupWindow.isShowing()) {
                    callback.onStep(buttonActionType);
                }
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG, "startProgress. onFinish");
                // A window still open when the bar finishes switches to the warning with the error
                // tip.
                if (popupWindow != null && popupWindow.isShowing()) {
                    showWarning(context.getString(R.string.error_pop_tip));
                }
            }
        });
    }

    /**
     * onStep and onRetry receive the mapped type, so 42 arrives as 4. onCancel is sent once per
     * close, from the cancel button or from the dismiss listener.
     */
    public interface UnlockListener {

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
