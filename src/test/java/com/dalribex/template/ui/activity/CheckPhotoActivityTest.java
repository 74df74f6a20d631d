/*
 * Starts CheckPhotoActivity through its static start() from a plain activity, then rebuilds it
 * from the captured intent. It passes one real parking photo URL, two empty slots (just the base
 * URL) and no return photos. After a recreate, the return-photo tab must hold one content view and
 * show its no-photo text. Switching to parking photos must show one photo, for the one non-empty
 * slot.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CheckPhotoActivityTest {

    @Test
    public void returnPhotosFirstThenParkingPhotosWithoutTheEmptySlots() {
        TestServer.start();
        String base = TestServer.url();
        // A bare Activity is enough as the caller, since only the intent that start() launches is
        // used.
        Activity unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // as the unlock screen passes them: all three parking slots, two of them empty; no return photo yet
        CheckPhotoActivity.start(unlockScreen, new ArrayList<>(Arrays.asList(base + "images/park.png", base, base)),
                new ArrayList<String>());
        ActivityController<CheckPhotoActivity> controller = Robolectric.buildActivity(CheckPhotoActivity.class,
                shadowOf(unlockScreen).getNextStartedActivity()).setup();
        controller.recreate();   // the phone turned: the return photos once, not twice over each other
        CheckPhotoActivity screen = controller.get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_check_photo_content)).getChildCount());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_photo).getVisibility());
        screen.findViewById(R.id.rb_park_photo).performClick();
        // Gives the tab switch's posted work 10 ms of looper time before the views are checked.
        Ui.idleFor(10);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_photo).getVisibility());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_photos)).getChildCount());
    }
}
