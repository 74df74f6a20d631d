/*
 * Drives the unlock screen for customer 1's reserved car 101 against the stub server. Each test
 * opens the screen with open, which waits for the plate to load. It then steps the looper and the
 * server clocks through countdowns, unlocking, cancelling and the menu. Trip.popupTip reads the
 * car-control popup, and next takes the screen's started intents one by one, in the order the
 * tests started them. Server settings and prefs changed here are set before open or between steps
 * as each case needs.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Trip.popupTip;
import static com.dalribex.template.ui.activity.Ui.idleFor;
import static com.dalribex.template.ui.activity.Ui.runUntil;
import static com.dalribex.template.ui.activity.Ui.tap;
import static com.dalribex.template.ui.activity.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockActivity1Test {

    private StubServer server;
    private String orderId;

    @Before
    public void reserveCar101() {
        server = Trip.start();
        Device.locate(30.2740, 120.1634);   // 300 m north of car 101
        orderId = Trip.reserve("101");
    }

    private UnlockActivity1 open() {
        final UnlockActivity1 screen = Trip.unlockScreen(orderId);
        // The plate is read from the server reply, so its text shows the car data has loaded.
        runUntil(() -> text(screen, R.id.tv_car_number).equals("浙A·D1011"));
        return screen;
    }

    /** Opens the right-hand menu and picks the item. */
    private void menu(UnlockActivity1 screen, String item) {
        screen.findViewById(R.id.iv_menu).performClick();
        // The menu button opens the right panel; the item is then tapped by its exact text.
        tap(screen.findViewById(R.id.mRightMenuPanelView), item);
    }

    /** Drags the slide-to-unlock thumb to the end. */
    private void slide(UnlockActivity1 screen) {
        View slider = screen.findViewById(R.id.slideUnlock);
        float y = slider.getHeight() / 2f;
        // A press at the left end, a move to the slider's full width and a release: a drag of the
        // thumb across the whole track.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, y, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    private Intent next(Activity screen, Class<?> expected) {
        // Takes the intent off the queue, so a second call checks the next started screen.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void reservedCarShowsDistanceAndFreeCountdownThenTimeAndCostOnceBilled() {
        UnlockActivity1 screen = open();
        runUntil(() -> text(screen, R.id.tv_nav_distance).startsWith("步行约5分钟 距离30"));
        // The free countdown starts around fifteen minutes, so it reads 00:14 or 00:15 depending
        // on when the reply is handled.
        assertTrue(text(screen, R.id.tv_timing).matches("00:1[45]:\\d\\d"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_cost).getVisibility());

        // The server's clock is moved past the free time first, so the order asked for again is
        // billed.
        server.advanceClock(16);
        idleFor(15 * 60 * 1000);   // the free countdown runs out and the order is asked for again
        runUntil(() -> screen.findViewById(R.id.tv_cost).getVisibility() == View.VISIBLE);
        // Allows ¥0.30 or ¥0.60 because the billed minute count depends on when the reply is
        // handled.
        assertTrue(text(screen, R.id.tv_cost).matches("已产生费用 ¥0\\.[36]0"));
        idleFor(2000);
        assertTrue(text(screen, R.id.tv_timing).startsWith("已计费 00:0"));
    }

    @Test
    public void unlockAsksForFindCarPhotosFirstThenOpensTheOrderInUse() throws Exception {
        // Makes the server ask for find-car photos before unlocking.
        server.setSetting("iftakeImg", "1");
        UnlockActivity1 screen = open();
        screen.findViewById(R.id.rl_unlock).performLongClick();
        idleFor(200);
        screen.findViewById(R.id.rl_unlock).performLongClick();   // pressed again before the fill ends
        idleFor(500);
        // Waits until the screen has started the photo screen for a result; peek leaves it in the
        // queue for the next line.
        runUntil(() -> shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(FindCarPhotoActivity.class.getName()));
        ShadowActivity.IntentForResult photos = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, photos.requestCode);
        ShadowActivity.IntentForResult before = shadowOf(screen).getNextStartedActivityForResult();
        // The second long press must not start a second photo screen with request code 1.
        assertTrue(before == null || before.requestCode != 1);   // one photo screen, not two

        FindCarPhotoActivity photoScreen = Trip.launch(FindCarPhotoActivity.class, photos.intent);
        photoScreen.findViewById(R.id.btn_photo_commit).performClick();
        // Committing without both photos is refused with a toast.
        assertEquals("请拍摄车头和车尾照片", ShadowToast.getTextOfLatestToast());
        photoScreen.findViewById(R.id.iv_photo_front).performClick();
        Trip.takePhoto(photoScreen);
        photoScreen.findViewById(R.id.iv_photo_rear).performClick();
        Trip.takePhoto(photoScreen);
        photoScreen.findViewById(R.id.btn_photo_commit).performClick();
        runUntil(photoScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photoScreen).getResultCode());

        // Handing the photo screen's OK back to the unlock screen starts the unlock itself.
        shadowOf(screen).receiveResult(photos.intent, Activity.RESULT_OK, null);
        assertEquals("正在开锁 ", popupTip());
        runUntil(() -> popupTip().equals("开锁成功"));
        // The order screen starts only after a delay following the success tip, so two seconds of
        // looper time run first.
        idleFor(2000);
        assertEquals(orderId, next(screen, OrderDetailActivity1.class).getStringExtra("orderId"));
        // The server now reports the order in use, the state unlocking leads to.
        assertTrue(TestServer.post("order/autoUseCarAndCharging", "orderId=" + orderId).contains("\"orderState\":\"10\""));
    }

    @Test
    public void unlockShowsWarningAndNetworkFailureWithRetryAndLeavesAFinishedOrderForHome() {
        UnlockActivity1 screen = open();
        // The server refuses the order to customer 2, which gives the warning with its retry
        // buttons.
        AppPrefs.setCustomerId("2");   // the server refuses the order to another customer
        slide(screen);
        runUntil(() -> popupTip().equals("订单不存在"));
        assertEquals(View.VISIBLE, Trip.topWindow().findViewById(R.id.ll_btn).getVisibility());

        AppPrefs.setCustomerId("1");
        // Points the stored base URL at a server that does not answer, so the retry fails as a
        // network error.
        RuntimeEnvironment.getApplication().getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://localhost:1/").commit();
        Trip.topWindow().findViewById(R.id.retry).performClick();
        runUntil(() -> popupTip().equals("网络异常，操作失败，请重试"));

        RuntimeEnvironment.getApplication().getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                .putString("base_url", TestServer.url()).commit();   // the network is back; meanwhile the order was cancelled elsewhere
        // Cancelled on the server while the screen still shows it, so the next unlock finds a
        // finished order.
        TestServer.post("order/orderCancel", "customerId=1&orderId=" + orderId);
        Trip.topWindow().findViewById(R.id.retry).performClick();
        runUntil(() -> popupTip().equals("开锁成功"));
        idleFor(2000);
        // With the order gone, the screen goes home without the advert and says so in a toast.
        assertTrue(next(screen, MainActivity.class).getBooleanExtra("notShowAdverise", false));
        assertEquals("订单已取消或已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findCarWhistles() {
        UnlockActivity1 screen = open();
        assertEquals("鸣笛找车", text(screen, R.id.ivWhistle));
        screen.findViewById(R.id.ivWhistle).performClick();
        assertEquals("正在鸣笛 ", popupTip());
        runUntil(() -> popupTip().equals("鸣笛成功"));
    }

    @Test
    public void cancellingAfterBillingStartedConfirmsTheChargeAndLeavesForPayment() {
        // Twenty minutes pass on the server before the screen opens, so billing has already
        // started and cancelling costs money.
        server.advanceClock(20);
        UnlockActivity1 screen = open();
        runUntil(() -> screen.findViewById(R.id.tv_cost).getVisibility() == View.VISIBLE);
        menu(screen, "取消订单");
        // The first dialog confirms the cancel; a second one about the charge follows.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        View chargeDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(chargeDialog, "确定");
        runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(orderId, next(screen, OrderPayActivity.class).getStringExtra("orderId"));
        // After the charge the order is left for payment, with the status this test expects.
        assertTrue(TestServer.post("order/getOrderDetail", "orderId=" + orderId).contains("\"orderstatus\":40"));
    }

    @Test
    public void freeCancelLeavesForHome() {
        UnlockActivity1 screen = open();
        menu(screen, "取消订单");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // A cancel with no charge needs one confirmation only, then the screen goes home.
        runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, MainActivity.class);
    }

    @Test
    public void menuOpensNavigationFaultReportReturnAreaFeedbackAndInsurance() {
        UnlockActivity1 screen = open();
        menu(screen, "导航");
        Intent nav = next(screen, NavigationActivity1.class);
        assertEquals("101", nav.getBundleExtra("bundle").getString("vehicleId"));
        menu(screen, "故障上报");
        assertEquals(orderId, next(screen, FaultReportActivity.class).getStringExtra("orderid"));
        menu(screen, "还车区域");
        // The return-area item first shows a dialog, and its button opens the area screen with the
        // car's latitude.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看还车区域");
        assertEquals("30.2713", next(screen, ReturnAreaActivity.class).getStringExtra("lat"));
        menu(screen, "意见反馈");
        assertEquals(orderId, next(screen, FeedbackActivity.class).getStringExtra("orderId"));
        menu(screen, "车内保险");
        next(screen, BaoXianActivity.class);
    }

    @Test
    public void parkingPhotosOpenThePhotoScreen() {
        UnlockActivity1 screen = open();
        screen.findViewById(R.id.tv_shijing).performClick();
        Intent photos = next(screen, CheckPhotoActivity.class);
        // The park photo's URL is built from the stub server's address; no return photos exist
        // yet.
        assertEquals(TestServer.url() + "images/park.png", photos.getStringArrayListExtra("park_pic").get(0));
        assertTrue(photos.getStringArrayListExtra("return_pic").isEmpty());
        screen.findViewById(R.id.btn_parking).performClick();   // the parking-photo button opens the same screen
        next(screen, CheckPhotoActivity.class);
    }

    @Test
    public void serviceLineAndFirstUseGuide() {
        AppPrefs.setCustomerHotline("400-800-1234");
        // Turned back on for this test because Trip.start switched it off.
        AppPrefs.setShowGuide(true);
        UnlockActivity1 screen = open();
        View guide = screen.findViewById(R.id.rl_guide_main);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        // One tap on the guide hides it and stores that it has been seen.
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(AppPrefs.isShowGuide());

        screen.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
