/*
 * Draws a circular progress ring: a full ring in one color, an arc in a second color covering
 * progress/max of the circle from the top, and the percentage as text in the middle. The
 * constructor reads ring width, both colors, max and the starting progress from the RoundProgress
 * attributes. onMeasure records only the width, and onDraw lays everything out in a square of that
 * width. setProgress stores a clamped value and redraws.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalribex.template.R;

public class CircleProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();
    /**
     * view宽度
     */
    private int measuredWidth;
    /**
     * 外圆环的颜色
     */
    private int ringColor;
    /**
     * 外圆环第二种颜色的颜色
     */
    private int ringProgressColor;
    /**
     * 圆环的宽度
     */
    private int ringWidth;
    /**
     * 圆环中间字体大小
     */
    private int textSize;
    /**
     * 圆环中间字体颜色
     */
    private int textColor;

    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }
    /**
     * Both shorter constructors chain to the three-argument one, so attributes are read in one
     * place.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setAntiAlias(true);

        // Attributes missing from XML fall back to these defaults: ring width 5dp converted to
        // pixels for the display, max 100 and progress 60. The TypedArray is recycled only after
        // every read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgress);

        // 获取自定义属性和默认值
        ringWidth = (int) typedArray.getDimension(R.styleable.RoundProgress_ringWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        ringColor = typedArray.getColor(R.styleable.RoundProgress_ringColor, Color.rgb(57, 65, 79));
        ringProgressColor = typedArray.getColor(R.styleable.RoundProgress_ringProgressColor, Color.rgb(246, 247, 250));
        max = typedArray.getInteger(R.styleable.RoundProgress_max, 100);
        progress = typedArray.getInteger(R.styleable.RoundProgress_progress, 60);

        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取view的宽度
        measuredWidth = getMeasuredWidth();

    }
    public int getMax() {
        return max;
    }

    /**
     * Stores max without rescaling progress or redrawing; the next setProgress and onDraw use the
     * new value.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The argument is scaled by max/100 with integer division and then clamped to 0..max. With max
     * 100, setProgress(60) stores 60.
     */
    public void setProgress(final int progress) {
        //限制一下显示进度
        int p = progress*max/100;
        this.progress = p < 0 ? 0 : (p > max ? max : p);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆环
        float cx = measuredWidth / 2;
        float cy = measuredWidth / 2;
        // Both halves use integer division. The stroke is centered on the path, so pulling the
        // radius in by half the ring width keeps the whole stroke inside the view: width 200 and
        // ring width 10 give radius 95.
        float radius = measuredWidth / 2 - ringWidth / 2;
        paint.setStyle(Paint.Style.STROKE);//设置空心

        paint.setStrokeWidth(ringWidth);//设置空心边框的宽度
        paint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, paint);//画出外层

        /**
         * 绘制外部圆弧
         */
        RectF oval = new RectF(ringWidth /2 , ringWidth /2 , measuredWidth - ringWidth /2 , measuredWidth - ringWidth /2); // 用于定义的圆弧的形状和大小的界限
        /**
         * 圆环绘制完毕
         */
        paint.setColor(ringProgressColor); //设置圆弧的颜色
        // A start of -90 degrees puts the arc's start at the top. The integer sweep runs
        // clockwise, so progress 60 of max 100 sweeps 216 degrees. The oval is inset by half the
        // ring width so it matches the circle above.
        canvas.drawArc(oval, -90, progress* 360 / max, false, paint); //根据进度画圆弧


        /**
         * 绘制圆环中间的文字
         */
        String text = progress * 100 / max + "%"; //中间的进度百分比

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Resets the stroke width so the ring width does not carry over to the text.
        paint.setStrokeWidth(0);			//设置轮廓宽度为0
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);			//获取包含文字的最小矩形
        // Horizontal centering uses the text bounds width. The baseline sits half the text height
        // below the middle, and the view width also serves as the vertical center.
        canvas.drawText(text, measuredWidth / 2 - textBounds.width() / 2,
                measuredWidth / 2 + textBounds.height() / 2, paint);//居中显示
    }

}
