/*
 * Shows a vertical wheel of coupon amounts. The entry at selectedIndex is drawn largest and most
 * opaque at the center, and its neighbours shrink and fade with distance. A drag rotates the list
 * by one entry whenever it passes half an item spacing, so selectedIndex keeps pointing at the
 * centered coupon. After release, a Timer task posts a message every 10 ms, and the handler walks
 * the leftover offset back to zero in 2-pixel steps. It then reports the centered coupon to the
 * listener.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalribex.template.bean.CouponListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装优惠券选择
 */

public class CouponPickerView extends View {

    /**
     * setData keeps the list it is given, and the rotation methods reorder that same list in
     * place.
     */
    private List<CouponListBean.DataEntity.ListEntity> couponList;   //绘制的优惠券实体
    /**
     * setData and setSelected both leave this at size/2, and dragging reorders the list instead of
     * changing it.
     */
    public int selectedIndex;                                           //索引

    // Text settings
    private float maxTextSize = 80;                                     //最大字体
    private float minTextSize = 40;                                     //最小字体
    private float maxAlpha = 255;                                       //最大透明度
    private float minAlpha = 120;                                       //最小透明度
    /**
     * This color carries a zero alpha byte. Every draw call sets the alpha from the scale before
     * drawing.
     */
    private int textColor = 0x333333;                                   //字体颜色

    /**
     * Drag distance of the wheel from rest. onTouchMove trades a full spacing for a rotation
     * whenever it passes half a spacing, and the handler returns it to zero.
     */
    private float scrollOffset = 0;                                     //位移大小
    private boolean layoutReady = false;                                //测量是否完成

    // Paints
    private Paint paint;                                                //画笔对象

    // Data
    private Timer timer;                                                //定时滑动任务对象
    private CouponScrollTask scrollTask;                                  //滑动任务对象
    private float lastTouchY;                                           //上次触摸的纵坐标
    private int viewHeight;                                             //控件高度
    private int viewWidth;                                              //控件宽度

    private OnCouponSelectListener selectListener;                        //滑动选中监听事件

    /**
     * 滑动选中监听接口
     */
    public interface OnCouponSelectListener{
        void onSelected(String couponMoney, CouponListBean.DataEntity.ListEntity coupon);
    }

    /**
     * 设置滑动监听对象
     * @param selectListener
     */
    public void setOnSelectListener(OnCouponSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * 通知滑动选择
     */
    private void notifySelected() {
        if(selectListener != null){
            // Once the snap finishes, selectedIndex holds the coupon drawn at the center.
            selectListener.onSelected(couponList.get(selectedIndex).getCouponMoney(), couponList.get(selectedIndex));
        }
    }

    /**
     * 设置选择数据
     * @param items
     */
    public void setData(List<CouponListBean.DataEntity.ListEntity> items){
        couponList = items;
        // Picks the middle index, so 5 coupons select index 2 and 4 coupons also select index 2.
        // An empty list leaves 0 and draws nothing.
        selectedIndex = couponList.size() / 2;

        invalidate();
    }

    /**
     * 设置选中值
     * @param selected
     */
    public void setSelected(int selected){
        selectedIndex = selected;

        // Rotates the list until the chosen coupon sits at size/2. With four coupons and selected
        // 0, distance is 2, so the last entry moves to the front twice. [a,b,c,d] becomes
        // [c,d,a,b], and selectedIndex rises to 2, which now holds a.
        int distance= couponList.size() / 2 - selectedIndex;
        if(distance < 0){
            for(int i = 0; i < -distance; i++){
                moveFirstToEnd();
                selectedIndex --;
            }
        }else if(distance > 0){
            for(int i = 0; i < distance; i++){
                moveLastToFront();
                selectedIndex ++;
            }
        }

        invalidate();
    }

    /**
     * 设置选择位置
     * @param selected
     */
    public void setSelected(String selected){
        // Picks the first coupon whose amount string equals the argument. With no match, the
        // selection stays as it was.
        for(int i = 0; i < couponList.size(); i++){
            if(couponList.get(i).getCouponMoney().equals(selected)){
                setSelected(i);
                break;
            }

        }
    }

    /**
     * 移动首位
     */
    private void moveFirstToEnd() {
        CouponListBean.DataEntity.ListEntity firstValue = couponList.get(0);
        couponList.remove(0);
        couponList.add(firstValue);
    }

    /**
     * 移动末尾
     */
    private void moveLastToFront() {
        CouponListBean.DataEntity.ListEntity lastValue = couponList.get(couponList.size() - 1);
        couponList.remove(couponList.size() - 1);
        couponList.add(0, lastValue);
    }

    /**
     * 测量控件宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Correct sizes of original text
        maxTextSize = (float)viewHeight/6.0f;
        // Sizes come from a sixth of the height. A height of 600 gives 100 at the center and 50 at
        // the minimum, so the item spacing, minTextSize*2.8, is 140.
        minTextSize = maxTextSize/2f;

        // Mark layout is ready
        layoutReady = true;
        invalidate();
    }

    /**
     * 构造器
     * @param context
     */
    public CouponPickerView(Context context){
        super(context);
        initPaint();
    }

    public CouponPickerView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化数据
     */
    private void initPaint(){
        couponList = new ArrayList<>();

        // text color
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);

    }

    /**
     * The timer's thread lives while the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach needs a fresh Timer, because onDetachedFromWindow cancels the old one and a
        // cancelled java.util.Timer accepts no new tasks.
        timer = new Timer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the timer also drops any scroll task still scheduled on it.
        timer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * 重写onDraw
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are only known after onMeasure. An empty list would also make get(selectedIndex)
        // fail, so both cases draw nothing.
        if(!layoutReady || couponList.isEmpty())
            return;

        drawItems(canvas);
    }

    /**
     * 绘制优惠券滑动框
     * @param canvas
     */
    private void drawItems(Canvas canvas){
        float centerY;

        // Correct item's drawing
        float scale = computeScale(viewHeight/4f, scrollOffset);

        // The fade distance is a quarter of the height, larger than the text sizes suggest. At
        // height 600 it is 150, so an offset of 75 gives scale 0.75, and 150 or more gives the
        // minimum size and alpha 120.
        float size =(maxTextSize - minTextSize)*scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int)((maxAlpha - minAlpha)*scale + minAlpha));

        float x = (float)(viewWidth/2.0);
        centerY = (float)(viewHeight/2.0 + scrollOffset);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

        // Moving the baseline up by the midpoint of the font's top and bottom centers the glyphs
        // on centerY.
        float baseline = (float)(centerY - ((fmi.bottom/2.0) + (fmi.top/2.0)));

        String text = couponList.get(selectedIndex).getCouponMoney();
        if(!TextUtils.isEmpty(text)){
            canvas.drawText(text, x, baseline, paint);
        } else {
            canvas.drawText("", x, baseline, paint);
        }

        // Draw the previous items
        for(int i = 1; (selectedIndex - i) >= 0; i++){
            // All coupons on each side are drawn. Those past the fade distance stay at the minimum
            // size and alpha.
            drawItem(canvas, i, -1);
        }

        // Draw the next items
        for(int i = 1; (selectedIndex + i) < couponList.size(); i++){
            drawItem(canvas, i, 1);
        }
    }

    /**
     * 绘制子项
     * @param canvas
     * @param offset
     * @param direction
     */
    private void drawItem(Canvas canvas, int offset, int direction){
        // With direction ±1, centerY comes out as viewHeight/2 + direction*offset*spacing +
        // scrollOffset, so the drag moves all entries together. With spacing 140 and scrollOffset
        // -30, the coupon just above sits 170 above center and the one just below 110 below.
        float scaleOffset = minTextSize*2.8f*offset + scrollOffset*direction; // The scale offset to minimum value
        float scale = computeScale(viewHeight/4f, scaleOffset);

        float size = (maxTextSize-minTextSize)*scale + minTextSize;   // Correct text's size

        paint.setTextSize(size);
        paint.setAlpha((int)((maxAlpha - minAlpha)*scale + minAlpha));

        float centerY = (float)(viewHeight/2.0 + direction*scaleOffset);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float)(centerY - ((fmi.bottom/2.0) + (fmi.top/2.0)));

        String text = couponList.get(selectedIndex + direction*offset).getCouponMoney();
        if(!TextUtils.isEmpty(text)){
            canvas.drawText(text, (float) (viewWidth / 2.0), baseline, paint);
        }else{
            canvas.drawText("", (float) (viewWidth / 2.0), baseline, paint);
        }
    }

    /**
     * 根据距离计算缩放比例
     * @param maxDistance
     * @param curDistance
     * @return
     */
    private float computeScale(float maxDistance, float curDistance){
        // The square makes the scale depend only on how far an entry is from the center, not the
        // side. The clamp keeps it in 0..1.
        float scale = (float) (1.0-Math.pow(curDistance/maxDistance, 2.0));
        return scale < 0 ? 0 : scale;
    }

    /**
     * 触碰事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
            default:
                break;
        }
        // Claiming every event ensures the view keeps getting the moves and the up that follow a
        // down.
        return true;
    }

    /**
     * 触碰按下
     * @param event
     */
    private void onTouchDown(MotionEvent event){
        // Touching during the snap animation stops it, and the drag picks up from the current
        // offset.
        if(scrollTask != null){
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();
    }

    /**
     * 触碰移动
     * @param event
     */
    private void onTouchMove(MotionEvent event){
        scrollOffset += (event.getY() - lastTouchY);

        // Passing half a spacing rotates the neighbour into selectedIndex, and a full spacing is
        // taken off the offset so the wheel stays put on screen. With spacing 140, an offset of
        // -80 becomes 60 after the first entry moves to the end.
        if(scrollOffset > minTextSize*2.8f/2)
        {
            moveLastToFront();                              //将滑动列表末尾位置放到首位置

            scrollOffset -= minTextSize*2.8f;
        }
        else if(scrollOffset < (-minTextSize*2.8f/2))
        {
            moveFirstToEnd();                               //将滑动列表首位置放到末尾位置

            scrollOffset += minTextSize*2.8f;
        }

        // Storing the latest y makes each move add only its own step.
        lastTouchY = event.getY();
        invalidate();
    }

    /**
     * 触碰抬起
     * @param event
     */
    private void onTouchUp(MotionEvent event){
        // With no leftover offset there is nothing to animate, so no notification is sent either.
        if(Math.abs(scrollOffset) < 0.0001){
            scrollOffset = 0;
            return;
        }
        if(scrollTask != null){
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new CouponScrollTask(handler);
        // Starts immediately and repeats every 10 ms on the Timer thread. The task only posts
        // messages, so scrollOffset is changed on the handler's thread.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * 滑动任务实体
     */
    class CouponScrollTask extends TimerTask{

        Handler handler;                                //用于发送滑动消息的handler

        public CouponScrollTask(Handler handler){
            this.handler = handler;
        }

        @Override
        public void run() {
            // The handler comes from the no-argument constructor during view construction, so its
            // messages run on the Looper of the thread that built the view.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * 重写handler
     */
    Handler handler = new Handler 	(){
        @Override
        public void handleMessage(Message msg) {
            // Each message takes 2 pixels off the distance to zero: an offset of 60 reaches 0
            // after 30 messages, and the next one snaps, cancels and notifies. A message still
            // queued after the cancel finds scrollTask null and only redraws.
            if(Math.abs(scrollOffset) < 2){
                scrollOffset = 0;
                if(scrollTask != null){
                    scrollTask.cancel();
                    scrollTask = null;

                    //滑动完成通知
                    notifySelected();
                }
            }else
                scrollOffset -= (scrollOffset/Math.abs(scrollOffset))*2;

            invalidate();
        }
    };

}
