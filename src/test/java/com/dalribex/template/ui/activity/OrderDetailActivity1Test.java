/*
 * Covers the in-use trip screen. Setup reserves car 101, posts an unlock for it, and advances the
 * server clock ten minutes. It then opens the screen through its static start and waits until the
 * plate shows. returnTheCar drives the return dialog and gives back the intent started afterwards,
 * which both tests use. The second test sets the return-photo flag first, so the return leads to
 * the photo screen before payment.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Trip.popupTip;
import static com.dalribex.template.ui.activity.Ui.runUntil;
import static com.dalribex.template.ui.activity.Ui.tap;
import static com.dalribex.template.ui.activity.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivity1Test {

    private StubServer server;
    private String orderId;
    private OrderDetailActivity1 screen;

    @Before
    public void carUnlockedTenMinutesAgo() {
        server = Trip.start();
        orderId = Trip.reserve("101");
        // Command type 1 unlocks the car on the server, which puts the order in use before the
        // clock is advanced.
        TestServer.post("operation/lock", "customerId=1&type=1&orderId=" + orderId);
        // Moving the server clock ten minutes ahead makes the screen report about ten minutes of
        // use and the matching fee.
        server.advanceClock(10);
        Activity unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity1.start(unlockScreen, orderId, false);
        screen = Trip.launch(OrderDetailActivity1.class, shadowOf(unlockScreen).getNextStartedActivity());
        runUntil(() -> text(screen, R.id.tv_car_number).equals("浙A·D1011"));
    }

    private Intent returnTheCar() {
        screen.findViewById(R.id.tv_return_car).performClick();
        // The return is confirmed by tapping the button with that text inside the latest dialog's
        // view tree.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还车");
        // The progress tip shows at once, including its trailing space; the success tip comes
        // later, with the server reply.
        assertEquals("正在还车 ", popupTip());
        runUntil(() -> popupTip().equals("还车成功"));
        // Idles two seconds after success before reading the next started screen.
        Ui.idleFor(2000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTimeAndCostSoFarLocksAndReturnsTheCarThenPays() {
        // The patterns accept either of two minute counts and two fees, so a minute ticking over
        // during the test does not fail it.
        assertTrue(text(screen, R.id.tv_timing).matches("已用车 1[01]分钟"));
        assertTrue(text(screen, R.id.tv_cost).matches("已产生费用 ¥3\\.[03]0"));
        screen.findViewById(R.id.tv_lock_door).performClick();
        runUntil(() -> popupTip().equals("锁门成功"));
        Ui.idleFor(2000);

        Intent pay = returnTheCar();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
    }

    @Test
    public void returnPhotosAreTakenBeforePayingAndShownToTheNextUser() throws Exception {
        // Setting this flag to "1" makes the return lead to the photo screen instead of straight
        // to payment.
        AppPrefs.setIfreturnImg("1");
        ReturnCarPhotoActivity photoScreen = Trip.launch(ReturnCarPhotoActivity.class, returnTheCar());
        assertEquals("还车拍照", text(photoScreen, R.id.tv_title_top));
        photoScreen.findViewById(R.id.iv_photo_front).performClick();
        Trip.takePhoto(photoScreen);
        photoScreen.findViewById(R.id.iv_photo_rear).performClick();
        Trip.takePhoto(photoScreen);
        photoScreen.findViewById(R.id.btn_photo_commit).performClick();
        runUntil(photoScreen::isFinishing);
        assertEquals(OrderPayActivity.class.getName(), shadowOf(photoScreen).getNextStartedActivity().getComponent().getClassName());
        // Queries the car's record directly and checks that it now carries an uploaded front photo
        // path, which the next user's car lookup returns.
        assertTrue(TestServer.post("vehicle/oneKeyRentNew", "cityId=1&id=101").matches(".*\"returnImg1\":\"upload/\\d+\\.jpg\".*"));
    }
}
