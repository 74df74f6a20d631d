/*
 * Robolectric tests for the car panel that one-key rent places over the home map. They are driven
 * through HomeScreen against the seeded test server. Each test opens MainActivity and waits for
 * the parking-lot reply. It then either taps the rent button and waits for the one-key rent reply,
 * or hands data directly to the activity's map helper or the panel. Assertions read the panel's
 * views and list rows, the started intents and dialogs, and the server's own record of the order.
 */
package com.dalribex.template.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalribex.template.HomeScreen;
import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.ui.activity.LoginActivity;
import com.dalribex.template.ui.activity.MyWalletActivity;
import com.dalribex.template.ui.activity.Ui;
import com.dalribex.template.ui.activity.UnlockActivity1;
import com.dalribex.template.utils.ImageDialog;
import com.dalribex.template.utils.WebDialog;
import com.dalribex.template.widget.TipDialog;
import com.dalribex.template.widget.viewpager.RollPagerView;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The car panel over the home map, opened by one-key rent. */
@RunWith(RobolectricTestRunner.class)
public class TimeHomeRentalDialogFragmentTest {
    private StubServer server;
    private HomeScreen home;

    @Before
    public void setUp() {
        // Order matters here. start() stops the queue and clears RequestManager's instance, so
        // HomeScreen, which adds its recorder to RequestManager.getInstance()'s queue, must be
        // built after it.
        server = TestServer.start();
        home = new HomeScreen(HomeScreen.SEED_CITY);
    }

    @After
    public void tearDown() {
        // Removes the recorder and destroys the activity, so queue events from later tests do not
        // reach this run's lists.
        home.close();
    }

    /**
     * Follows the screen's own order: the rent button is tapped only after the parks reply has
     * been handled. settle() lets the panel lay out before its views are read.
     */
    private void openCarPanel() throws Exception {
        home.open();
        home.awaitReply("/carRental/findParkinglotNew");
        home.activity.findViewById(R.id.tv_rental_car).performClick();
        home.awaitReply("/vehicle/oneKeyRentNew");
        home.settle();
    }

    @Test
    public void swipingShowsEachCarWithItsWalkPricesInsuranceServicesAndPhotos() throws Exception {
        openCarPanel();
        String walkToFirst = Ui.text(home.activity, R.id.tv_distance_how);
        // The walk line must read 距离 followed by whole metres and 米, for example 距离350米.
        assertTrue(walkToFirst, walkToFirst.matches("距离\\d+米"));
        ((RollPagerView) home.activity.findViewById(R.id.view_pager_time)).getViewPager().setCurrentItem(1);
        home.settle();
        assertNotEquals(walkToFirst, Ui.text(home.activity, R.id.tv_distance_how)); // the walk to the second car
        panel().onRouteResult(600, 1500); // a route of 1.5 km walked in ten minutes
        // 600 seconds divided by 60 gives 10 whole minutes in the walk label.
        assertEquals("步行10分钟", Ui.text(home.activity, R.id.tv_distance_walk));

        // Rows are read with getChildAt, so each index used must be a laid-out, on-screen row
        // after settle().
        ListView services = (ListView) home.activity.findViewById(R.id.lv_service);
        assertEquals("不计免赔10元/单（24小时）", Ui.text(services.getChildAt(0), R.id.tv_driverInsurance));
        // Switching both rows on and then row 0 off shows that each row keeps its own state rather
        // than sharing one flag through the adapter.
        tap(services, 0, R.id.switch_driverInsurance);
        tap(services, 1, R.id.switch_driverInsurance);
        assertEquals(R.drawable.switch_button_on, switchImage(services, 0));
        assertEquals(R.drawable.switch_button_on, switchImage(services, 1)); // each row switches by itself
        tap(services, 0, R.id.switch_driverInsurance);
        assertEquals(R.drawable.switch_button_off, switchImage(services, 0));
        assertEquals(R.drawable.switch_button_on, switchImage(services, 1));

        ListView insurance = (ListView) home.activity.findViewById(R.id.lv_insurance);
        // Index of the last visible row. With a minimum-fee line above the insurance, there are
        // two rows and terms is 1. Without one, terms is 0.
        int terms = insurance.getChildCount() - 1; // the car's insurance, under its minimum-fee line (if any)
        assertEquals("基本保障服务 5元/单", Ui.text(insurance.getChildAt(terms), R.id.tv_car_insurance));
        tap(insurance, terms, R.id.tv_car_insurance);
        // The insurance line opens its terms in a WebDialog. It is dismissed so it is not left
        // over the panel when the photos are tapped.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        ShadowDialog.getLatestDialog().dismiss();

        View parkPhotos = home.activity.findViewById(R.id.iv_icon_quanjing);
        assertEquals(View.VISIBLE, parkPhotos.getVisibility());
        parkPhotos.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(home.activity.findViewById(R.id.iv_eye_cheliang).getVisibility() != View.VISIBLE); // none of the car
    }

    @Test
    public void aCarSentWithNothingToListShowsItsPanel() throws Exception {
        home.open();
        home.awaitReply("/carRental/findParkinglotNew");
        // the reply to a car asked for by its id: no insurance, services, caps or event flag
        home.activity.mapHelper.loadNetData(new Gson().fromJson("{\"code\":\"10000\",\"data\":{\"list\":[{\"id\":\"9\","
                + "\"carNum\":\"浙A·00009\",\"latitude\":\"30.2741\",\"longitude\":\"120.1551\"}]}}", GetCanCarListBean.class), 1000);
        // The plate must still reach the panel from this single car, even though the insurance,
        // service and cap lists are absent from the JSON.
        home.settle();
        assertEquals("浙A·00009", Ui.text(home.activity, R.id.tv_car_model));
    }

    @Test
    public void rentThisCarNowMakesTheOrderAndOpensItsUnlockScreen() throws Exception {
        // Logged in as seed customer 1 before opening, so the tap gets past the login check.
        AppPrefs.setCustomerId("1");
        openCarPanel();
        // The new list holds only car 103, with every other field empty. The order must be made
        // for this car, not the one shown first.
        panel().updateCarList(Collections.singletonList(new Gson().fromJson("{\"id\":\"103\"}",
                GetCanCarListBean.DataBean.ListBean.class)), null, 0); // the open panel is handed a new list
        useCarNow();

        Intent next = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(UnlockActivity1.class.getName(), next.getComponent().getClassName());
        // Asks the server directly, outside the app, which vehicle the new order used. The orderId
        // comes from the unlock screen's intent extra.
        assertTrue(TestServer.post("order/autoUseCarAndCharging", "orderId=" + next.getStringExtra("orderId"))
                .contains("\"vehicleId\":\"103\""));
        // MainActivity finishes itself once the unlock screen has been started.
        assertTrue(home.activity.isFinishing());
    }

    @Test
    public void rentingAsksToLogInToRechargeOrToLogInAgain() throws Exception {
        openCarPanel();
        home.activity.findViewById(R.id.tv_usecar_rightnow).performClick(); // logged out
        assertEquals(LoginActivity.class.getName(), nextStarted());

        AppPrefs.setCustomerId("1");
        server.setSetting("minBalance", "200"); // the balance of 100 is now too low
        useCarNow();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        // Taps the dialog button labelled 去充值, which must lead to the wallet.
        Ui.tap(tip.getWindow().getDecorView(), "去充值");
        assertEquals(MyWalletActivity.class.getName(), nextStarted());

        AppPrefs.setCustomerId("99"); // a login the server no longer knows
        useCarNow();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // Besides sending the user to log in, the app resets the stored customer id to -1 when the
        // server does not know it.
        assertEquals("-1", AppPrefs.getCustomerId());
    }

    /** Taps "use this car now" a moment after the last tap (a quick second tap counts as a repeat). */
    private void useCarNow() throws Exception {
        // Advances the looper clock by 2000 ms, so the repeat-click window from the previous tap
        // has passed.
        Ui.idleFor(2000);
        home.activity.findViewById(R.id.tv_usecar_rightnow).performClick();
        // Waits for the submit reply to be handled before the test reads the dialog, started
        // activity or stored id.
        home.awaitReply("/order/submitNewOrder");
        home.settle();
    }

    private String nextStarted() {
        return shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName();
    }

    private TimeHomeRentalDialogFragment panel() {
        // The panel is whichever fragment occupies fl_content_map. The cast fails if another
        // fragment holds that container.
        return (TimeHomeRentalDialogFragment) home.activity.getSupportFragmentManager().findFragmentById(R.id.fl_content_map);
    }

    private void tap(ListView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
    }

    private static int switchImage(ListView list, int row) {
        ImageView image = (ImageView) list.getChildAt(row).findViewById(R.id.switch_driverInsurance);
        // A Drawable carries no resource id of its own, so Robolectric's shadow is asked which
        // resource it was created from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
