/*
 * Drags the panel by translationY, limited to the range between fully shown and only the first
 * child showing. There is no snapping, so the panel stays wherever the finger leaves it.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A bottom panel that, when sliding is enabled, can be dragged down until only its first child
 * shows and back up.
 */
public class SlidingUpPanelLayout extends LinearLayout {

    private boolean slidingEnabled = true;
    private float downY;
    private float downTranslation;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (!enabled) {
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the view moves during the drag, and its own
            // coordinates would move with it.
            downY = event.getRawY();
            downTranslation = getTranslationY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Height 800 with a first child of 200 gives 600: a press at 1000 followed by a move
            // to 1300 sets 300, and a move to 1700 clamps to 600.
            float collapsed = getHeight() - getChildAt(0).getHeight();
            setTranslationY(Math.max(0, Math.min(collapsed, downTranslation + event.getRawY() - downY)));
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
