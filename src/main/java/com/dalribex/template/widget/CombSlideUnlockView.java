/*
 * Draws a rounded track with a centred label and a round thumb whose diameter equals the view
 * height, and shifts the thumb by offset while it is dragged. A drag only starts on the thumb and
 * is clamped to the track. On release the thumb always returns to the left, and the listener is
 * called, with true, only when the thumb was at the right end.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: the thumb is dragged from the left end to the right end of the track; letting
 * go before the end puts it back.
 */
public class CombSlideUnlockView extends View {

    public interface SlideUnlockListener {
        /** The slide reached the end (photo: the unlock may ask for a photo first). */
        void onTakePhotoOrReturn(boolean photo);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SlideUnlockListener listener;
    /**
     * The thumb's left edge, kept between 0 and maxOffset().
     */
    private float offset;
    /**
     * Touch x minus offset at the press, so the thumb keeps its grip point instead of jumping
     * under the finger.
     */
    private float downX;
    private boolean dragging;

    public CombSlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnUnlock(SlideUnlockListener listener) {
        this.listener = listener;
    }

    private float maxOffset() {
        // The thumb is a circle as wide as the view is high; width 600 and height 100 give 500.
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(0xFFE5E5E5);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.GRAY);
        // Shifting the baseline by half of ascent plus descent centres the text vertically.
        canvas.drawText("滑动开锁", getWidth() / 2f, h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setColor(0xFF1ABE86);
        canvas.drawCircle(offset + h / 2, h / 2, h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press off the thumb returns false, so the rest of that gesture is not
                // delivered to this view.
                dragging = event.getX() >= offset && event.getX() <= offset + getHeight();
                downX = event.getX() - offset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // With width 600, height 100 and a grip of 30, a finger at 400 gives 370 and a
                    // finger at 700 clamps to 500.
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Taken before offset is reset; reaching the end and then dragging back away from
                // it does not count.
                boolean reachedEnd = dragging && offset >= maxOffset();
                dragging = false;
                offset = 0;
                invalidate();
                if (reachedEnd && listener != null) {
                    // Runs after the thumb has already been reset to the left.
                    listener.onTakePhotoOrReturn(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
