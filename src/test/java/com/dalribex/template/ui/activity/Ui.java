/*
 * Test steps on screens that talk to the stub server. Replies arrive on Volley's thread and are
 * handled on the main looper, so until and runUntil poll a condition while sleeping and idling.
 * settle keeps idling until Volley's queue is empty. idleFor moves Robolectric's looper clock only
 * after those replies are in, so timers never fire ahead of data. tap and the two find methods
 * search a view tree, and draw lays a view out and draws it outside any window.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import commonlibrary.volley.RequestManager;

/** Test steps on screens: wait for server replies (they arrive from Volley's thread), tap and read by text. */
public final class Ui {
    private Ui() {
    }

    /** Idles the main looper, its clock standing, until done holds; then lets the replies still asked for come in. */
    public static void until(BooleanSupplier done) {
        wait(done, 0);
    }

    /** As until, but the main looper's clock runs on with the waiting (timers fire as on a phone). */
    public static void runUntil(BooleanSupplier done) {
        wait(done, 25);
    }

    private static void wait(BooleanSupplier done, long clockStep) {
        // Checked once first, so a condition that already holds costs no sleep.
        boolean held = done.getAsBoolean();
        // At most 400 rounds of 25 ms, about ten seconds of real time; runUntil also moves the
        // looper clock 25 ms each round.
        for (int i = 0; i < 400 && !held; i++) {
            sleep();
            idleFor(clockStep);
            held = done.getAsBoolean();
        }
        // A condition still false after the last round fails the test here instead of the test
        // reading stale views.
        assertTrue(held);
        // Replies already asked for are taken in, so the caller sees the screen after them.
        settle();
    }

    /** Runs the main looper's clock on, once the replies already asked for are in (a phone has them in milliseconds). */
    public static void idleFor(long millis) {
        // Settling first hands in pending replies before the clock jumps, so timers that depend on
        // them see the data.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles, the clock standing, until Volley holds no request (a request leaves it once its reply is handled). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps let Volley's threads deliver; the limit is the same 400 × 25 ms as wait, and
        // ending on the limit does not fail.
        for (int i = 0; i < 400 && inFlight(); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean inFlight() {
        boolean[] any = {false};
        // cancelAll offers each queued request to the filter; returning false cancels none, and
        // any call at all shows a request is still in the queue.
        RequestManager.getInstance().getRequestQueue().cancelAll(request -> {   // a filter that cancels none: a look
            any[0] = true;
            return false;
        });
        return any[0];
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view under root that shows exactly this text (a menu item, a dialog's button); it must take the tap. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // find gives null for a missing or hidden view, and performClick is false when the view
        // has no click listener, so both fail with the text named.
        assertTrue("no view shows " + text, view != null && view.performClick());
        // Runs what the click posted, such as a dialog dismissing or a screen starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root with exactly this text, or null. */
    public static View find(View view, String text) {
        // Only a shown TextView with exactly this text counts; the search is depth first, so the
        // first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root of the type. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Unlike the text search, visibility is not checked: a hidden view of the type is returned
        // too.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the view out at width x height px and draws it, as a window showing it would. */
    public static void draw(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Drawing into a throwaway ARGB_8888 bitmap runs the view's onDraw as a window would.
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
