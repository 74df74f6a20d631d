package com.dalribex.template.utils;

import static org.junit.Assert.assertEquals;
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
        TextView percent = (TextView) windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.persent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));   // one per cent every 500 ms from the start
        assertEquals("10%", percent.getText().toString());

        popup.show(screen.getWindow().getDecorView(), 1, listener);   // a retry starts the progress over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals("5%", percent.getText().toString());
    }
}
