/*
 * Before each frame, the label looks up its control by the android:labelFor id, searching each
 * ancestor in turn from its parent upward, and copies that control's visibility onto itself. The
 * pre-draw listener is registered only while the label is attached, so a detached label is not
 * held by the tree observer.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word laid over a control the screen itself hides and shows (android:labelFor names it). It
 * takes no tap, and shows while the control shows.
 */
public class ControlLabel extends TextView implements ViewTreeObserver.OnPreDrawListener {

    public ControlLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    /** Takes the control's visibility before a frame is drawn; a change waits for the next frame. */
    @Override
    public boolean onPreDraw() {
        View control = null;
        // The nearest ancestor whose subtree holds the id wins; with no labelFor set the id is
        // NO_ID and nothing is found.
        for (ViewParent parent = getParent(); control == null && parent instanceof View; parent = parent.getParent()) {
            control = ((View) parent).findViewById(getLabelFor());
        }
        if (control == null || control.getVisibility() == getVisibility()) {
            return true;
        }
        setVisibility(control.getVisibility());
        // Returning false cancels this draw, so the next pass uses the new visibility.
        return false;
    }
}
