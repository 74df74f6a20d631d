/*
 * A frame that draws a ripple foreground over its children on Lollipop and later; earlier versions
 * show no touch feedback.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Wraps a button and shows a ripple over it when touched. */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clickable, touches set no pressed state and the ripple never plays.
        setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0x33000000 is black at alpha 51 of 255, about 20 %.
            setForeground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, null));
        }
    }
}
