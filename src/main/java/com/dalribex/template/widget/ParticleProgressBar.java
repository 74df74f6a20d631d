/*
 * Draws a ring whose arc and trailing dots follow progress, driven by one ValueAnimator at a time
 * running from the current progress to 1. startProgress resets progress to 0 and runs for TIMEOUT,
 * firing onStep once at 30 %. completeProgress continues from wherever progress stands, over the
 * given time. Each new animation cancels the previous one, and a cancelled run never calls
 * onFinish, so only the animation that actually reaches 1 reports it.
 */
package com.dalribex.template.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills while a car command runs, with particles trailing its head. Started, it fills
 * slowly over a minute (onStep at 30 %, onFinish when full: the command timed out); completed, it
 * fills the rest quickly.
 */
public class ParticleProgressBar extends View {

    public interface ProgressAnimationListener {
        void onStep();

        void onFinish();
    }

    /**
     * 60 s, so onStep fires about 18 s after startProgress.
     */
    private static final long TIMEOUT = 60000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    /**
     * Fraction of the ring from 0 to 1, kept between runs so completeProgress can resume from it.
     */
    private float progress;

    public ParticleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /** root: the popup the bar is shown in. */
    public void startProgress(ViewGroup root, final ProgressAnimationListener listener) {
        progress = 0;
        animate(TIMEOUT, listener, true);
    }

    public void completeProgress(long durationMs, ProgressAnimationListener listener) {
        animate(durationMs, listener, false);
    }

    private void animate(long duration, final ProgressAnimationListener listener, final boolean withStep) {
        stopAnimation();
        // Starts from the current value: completing at 0.4 over 600 ms animates from 0.4 to 1 in
        // 600 ms.
        animator = ValueAnimator.ofFloat(progress, 1f).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Held per animator, so each run steps at most once.
            private boolean stepped;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                if (withStep && !stepped && progress >= 0.3f) {
                    stepped = true;
                    listener.onStep();
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() reports a cancel and then an end; this flag lets the end handler tell the
            // two apart.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Cleared before cancel, so the field never points at a cancelled animator, even while
            // its listeners run.
            animator = null;
            running.cancel();
        }
    }

    public void release() {
        stopAnimation();
        // Clears the value without requesting a redraw.
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 30f;
        // An inset of two strokes keeps the ring and the head dots inside the view; a 300-pixel
        // square gives stroke 10 and radius 130.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke * 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setAlpha(60);
        canvas.drawOval(rect, paint);
        paint.setAlpha(255);
        float sweep = 360 * progress;
        // Starts at -90°, the top of the ring, and sweeps clockwise.
        canvas.drawArc(rect, -90, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 6; i++) {
            // Six dots, each 6° behind the one before, fading by 40 alpha and shrinking by an
            // eighth of the stroke each time: radii 10, 8.75 … 3.75 for a stroke of 10.
            double angle = Math.toRadians(sweep - 90 - i * 6);
            paint.setAlpha(255 - i * 40);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                    stroke * (1 - i / 8f), paint);
        }
    }
}
