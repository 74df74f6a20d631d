/*
 * Runs the unlock popups on a bare activity, advancing Robolectric's main looper clock by hand.
 * The first test reads the percent label from the newest window and checks that showing the popup
 * again restarts the count under a single timer. The second checks that showSuccessAndDismiss
 * closes both CircleUnlockPopup and UnlockPopup without calling onCancel.
 */
package com.dalribex.template.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dalribex.template.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CircleUnlockPopupTest {

    @Test
    public void oneTimerDrivesTheProgressAlsoWhenShownAgainForARetry() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CircleUnlockPopup popup = new CircleUnlockPopup(screen.getApplicationContext());
        CircleUnlockPopup.CircleUnlockListener listener = new CircleUnlockPopup.CircleUnlockListener() {
            public void onStep(int actionType) {
            }

            public void onRetry(int actionType) {
            }

            public void onCancel() {
            }
        };
        popup.show(screen.getWindow().getDecorView(), 1, listener);
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Activity.WINDOW_SERVICE));
        // The popup's view is the last window added, so the label is taken from there. The same
        // TextView is read again after the retry, so the test expects the second show to keep this
        // view.
        TextView percent = (TextView) windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.persent);
        // Ticks at 0, 500, ..., 4500 ms fit within 4900, which is ten ticks and so 10%. Stopping
        // short of 5000 keeps an eleventh tick out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));   // one per cent every 500 ms from the start
        assertEquals("10%", percent.getText().toString());

        popup.show(screen.getWindow().getDecorView(), 1, listener);   // a retry starts the progress over
        // After the restart, ticks at 0 to 2000 ms fit within 2400, which is five ticks and so 5%.
        // With two timers running the label would move faster and this check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals("5%", percent.getText().toString());
    }

    @Test
    public void aFinishedActionIsNoCancel() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        CircleUnlockPopup circle = new CircleUnlockPopup(screen.getApplicationContext());
        circle.show(screen.getWindow().getDecorView(), 1, listener);
        circle.showSuccessAndDismiss(1, null);
        UnlockPopup particle = new UnlockPopup(screen.getApplicationContext());
        particle.show(screen.getWindow().getDecorView(), 1, listener);
        particle.showSuccessAndDismiss(1, null);
        // Four seconds lets any delayed dismiss run before the popups are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(circle.isShowing() || particle.isShowing());
        assertEquals(0, listener.cancels);
    }

    /**
     * One listener serves both popup types, so a single counter sees a cancel from either.
     */
    private static class Listener implements CircleUnlockPopup.CircleUnlockListener, UnlockPopup.UnlockListener {
        int cancels;

        public void onStep(int actionType) {
        }

        public void onRetry(int actionType) {
        }

        public void onCancel() {
            cancels++;
        }
    }
}
