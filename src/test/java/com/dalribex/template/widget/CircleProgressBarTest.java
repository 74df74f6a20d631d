/*
 * Builds a CircleProgressBar from attributes max 200 and progress 30 and checks how setProgress
 * maps its argument. The argument is read as a percentage of max, so 30 gives 60 and 100 gives
 * 200, and the result is clamped to 0..max.
 */
package com.dalribex.template.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.dalribex.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void progressIsScaledByMaxAndKeptWithinBounds() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max, "200")
                .addAttribute(R.attr.progress, "30")
                .build();
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(200, bar.getMax());
        assertEquals(30, bar.getProgress());

        bar.setProgress(30);
        // 30 per cent of 200 is 60, whereas the attribute value 30 above was taken as is.
        assertEquals(60, bar.getProgress());
        bar.setProgress(100);
        assertEquals(200, bar.getProgress());   // the full ring: kept within max, not within 100
        bar.setProgress(120);
        assertEquals(200, bar.getProgress());
        bar.setProgress(-10);
        assertEquals(0, bar.getProgress());
    }
}
