/*
 * Builds the whole view tree in the constructor, so the setters work before show(); onCreate only
 * sizes the window. The picture, message and button row stack vertically on a white rounded card.
 * Confirm dismisses the dialog and then calls the listener, while cancel only dismisses.
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip: an optional picture, a message, and a confirm button with an optional cancel button
 * beside it. Both buttons close the dialog.
 */
public class TipDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final ImageView iconView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;
    /**
     * When null, confirm only closes the dialog.
     */
    private OnConfirmListener onConfirmListener;

    public TipDialog(Context context) {
        super(context);
        // Requested here because the constructor calls setContentView, after which features can no
        // longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp; the corners use half of this as their radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(pad / 2f);
        root.setBackground(background);
        iconView = new ImageView(context);
        // Hidden until setIcon shows it.
        iconView.setVisibility(View.GONE);
        iconView.setPadding(0, pad, 0, 0);
        root.addView(iconView);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        cancelView = button(context, "取消", pad);
        confirmView = button(context, "确定", pad);
        // Equal weights split the row into halves.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the dialog already closing.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        setContentView(root);
    }

    /**
     * Both buttons share this style, which sets only text and padding; colours are left to the
     * setters.
     */
    private static TextView button(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent, so only the rounded card shows rather than the window's own rectangle
        // behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Most of the screen's width, not the picture's, so a long message wraps and shows whole.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The picture above the message, in its own size or as wide as the dialog. */
    public void setIcon(boolean fullWidth, boolean showIcon, int resId) {
        iconView.setImageResource(resId);
        // At full width, adjusting bounds keeps the picture's aspect ratio, so its height scales
        // with the dialog width.
        iconView.setAdjustViewBounds(fullWidth);
        // The layout params exist because the constructor already added the view to the card.
        iconView.getLayoutParams().width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        // false hides the picture but keeps the image and width just set.
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setCancelVisibility(int visibility) {
        // GONE frees cancel's half so confirm fills the whole row, while INVISIBLE leaves a blank
        // half.
        cancelView.setVisibility(visibility);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }
}
