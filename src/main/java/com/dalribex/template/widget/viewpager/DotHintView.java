/*
 * Draws count dots spaced one diameter apart and fills the dot at current with the focus colour;
 * RollPagerView supplies the page count and the selection.
 */
package com.dalribex.template.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** One dot per page, the current page's dot in the focus colour. */
public class DotHintView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusColor;
    private final int normalColor;
    private int count;
    private int current;

    public DotHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    /**
     * Only redraws; because the width depends on count, a change in count also needs
     * requestLayout, which RollPagerView calls.
     */
    void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // Dots of size with gaps of size and no trailing gap: three dots at size 12 measure 60 by
        // 12, and zero pages measure 0 wide.
        setMeasuredDimension(Math.max(0, count * size * 2 - size), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            // Centres step by four radii, one dot plus one gap: 6, 30 and 54 for radius 6.
            canvas.drawCircle(radius + i * radius * 4, radius, radius, paint);
        }
    }
}
