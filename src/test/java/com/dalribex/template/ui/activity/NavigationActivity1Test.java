/*
 * Tests the walk-to-car navigation screen. Before each test the trip fixture starts and the device
 * is placed 300 m north of car 101. A plain activity then calls the screen's static start, so the
 * tests get the real start intent. Each test launches the screen from that intent and waits for
 * the route text. It then switches between the car and park targets or hands off to an external
 * map app.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.runUntil;
import static com.dalribex.template.ui.activity.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivity1Test {

    private Intent startIntent;

    @Before
    public void openFromTheUnlockScreen() {
        Trip.start();
        Device.locate(30.2740, 120.1634);   // 300 m north of car 101
        Activity unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationActivity1.start(unlockScreen, "101");
        // Captured once per test and reused, including for the second launch in the hand-off test.
        startIntent = shadowOf(unlockScreen).getNextStartedActivity();
    }

    @Test
    public void routeToTheCarWithDistancesThenSwitchTargetAndShowTheCarsAddressWindow() {
        NavigationActivity1 screen = Trip.launch(NavigationActivity1.class, startIntent);
        // The route text arrives asynchronously; only its prefix is matched, so the rest of the
        // distance text can vary.
        runUntil(() -> text(screen, R.id.tv_car_position).startsWith("步行约5分钟 距离当前30"));
        assertEquals("杭州市下城区武林广场1号", text(screen, R.id.tv_nav_position));
        assertEquals("0米", text(screen, R.id.tv_car_distance));   // the last user left it where it stands
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_tuijian_car).getVisibility());

        screen.findViewById(R.id.rl_car_pos).performClick();   // to the park
        // The chosen target's row takes the checked background colour, read back as a
        // ColorDrawable.
        assertEquals(screen.getResources().getColor(R.color.bg_nav_checked),
                ((ColorDrawable) screen.findViewById(R.id.rl_car_pos).getBackground()).getColor());
        ViewGroup mapView = (ViewGroup) screen.findViewById(R.id.mapView);
        // Switching to the park removes the car's address window from the map view, and switching
        // back adds it again.
        assertEquals(0, mapView.getChildCount());
        screen.findViewById(R.id.rl_car_position).performClick();   // back to the car: its address window again
        assertEquals(1, mapView.getChildCount());
    }

    @Test
    public void handsOffToAnInstalledMapAppOrHintsThatNoneIs() {
        // Pointing the saved base URL at port 1 makes every request fail, so this first screen
        // never gets a target.
        RuntimeEnvironment.getApplication().getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://localhost:1/").commit();   // no data yet: no target to go to
        NavigationActivity1 waiting = Trip.launch(NavigationActivity1.class, startIntent);
        Dialog loading = ShadowDialog.getLatestDialog();
        waiting.findViewById(R.id.rl_car_pos).performClick();
        waiting.findViewById(R.id.iv_enter_position).performClick();
        // The loading dialog is still the latest, so the clicks made without a target opened no
        // new dialog.
        assertSame(loading, ShadowDialog.getLatestDialog());

        // Starts the trip fixture again before the second launch, after which the route text does
        // load.
        Trip.start();
        NavigationActivity1 screen = Trip.launch(NavigationActivity1.class, startIntent);
        runUntil(() -> text(screen, R.id.tv_car_position).length() > 0);
        screen.findViewById(R.id.iv_enter_car).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no map app installed the chooser shows the no-map hint, and the left button closes
        // it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_nomap).getVisibility());
        dialog.findViewById(R.id.btn_left).performClick();

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering the package makes the next chooser offer that app while the other option
        // stays hidden.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        screen.findViewById(R.id.iv_enter_car).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_gaode).getVisibility());
        dialog.findViewById(R.id.tv_baidu).performClick();
        // The destination in the URI is car 101's position, 30.2713,120.1634, and the mode is
        // walking, since the route is on foot.
        assertEquals("baidumap://map/direction?destination=30.2713,120.1634&mode=walking",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
