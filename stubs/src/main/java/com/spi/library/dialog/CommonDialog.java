// Stands in for the in-house UI library's confirm dialog (com.spi.library, on no registry); built in code.
package com.spi.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    /** What a button does when tapped (after the dialog has closed). */
    public interface Callback {
        void onConfirm();
    }

    /** A Callback written as onClick(). */
    public static abstract class OnButtonClickListener implements Callback {
        public abstract void onClick();

        @Override
        public final void onConfirm() {
            onClick();
        }
    }

    private final ImageView icon;
    private final TextView message;
    private final Button negative;
    private final Button positive;

    public CommonDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(icon);
        root.addView(message);
        root.addView(buttons, -1, -2);
        setContentView(root);
    }

    public void setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setNegativeButton(String text, Callback callback) {
        bind(negative, text, callback);
    }

    public void setColoredNegativeButton(String text, int colorRes, Callback callback) {
        bind(negative, text, callback);
        negative.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setPositiveButton(String text, Callback callback) {
        bind(positive, text, callback);
    }

    private void bind(Button button, String text, final Callback callback) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) callback.onConfirm();
            }
        });
    }
}
