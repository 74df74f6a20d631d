/*
 * Drives the order-payment screen against the stub server from a finished trip to a paid or unpaid
 * order. Each test seeds a trip with PayFlow.finishedTrip, opens the bill with openBill, and opens
 * the pay popup with openPopup, which needs the bill already open. It then picks a way to pay and
 * checks the next started screen and the order on the server. The server, the signed-in customer
 * and the pay and popup fields are reset or reassigned in each test. The Ui helpers wait for the
 * server's replies before anything is read.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.PayFlow.finishedTrip;
import static com.dalribex.template.ui.activity.PayFlow.post;
import static com.dalribex.template.ui.activity.PayFlow.signIn;
import static com.dalribex.template.ui.activity.Ui.settle;
import static com.dalribex.template.ui.activity.Ui.tap;
import static com.dalribex.template.ui.activity.Ui.text;
import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.widget.CouponPickerView;
import com.dalribex.template.wxapi.WXPayEntryActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Paying a finished trip: the bill, balance, WeChat, Alipay, the company account and coupons. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Set by openBill and read by every later step; openPopup clicks its confirm button, so
     * openBill must come first.
     */
    private OrderPayActivity pay;
    /**
     * Content of the latest popup window, set by openPopup; tests read amounts from it and click
     * its pay options.
     */
    private View popup;

    @Before
    public void setUp() {
        // A fresh stub server per test, then customer 1 stored as signed in, so every trip starts
        // from the same balance and coupons.
        server = TestServer.start();
        signIn("1", "13800138000");
    }

    /** Opens the bill as the home screen does (start2) for a returned trip, and waits for its replies. */
    private void openBill(String orderId) throws Exception {
        // start2 needs a calling Activity, so a throwaway one starts it; the intent it started is
        // then taken and built into the real screen.
        OrderPayActivity.start2(Robolectric.setupActivity(Activity.class), orderId);
        pay = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the bill layout is shown, the actual price and remaining balance have
        // reached AppPrefs and the price-detail list has lines, so every later read sees loaded
        // values.
        until(() -> pay.findViewById(R.id.rl_order_pay).getVisibility() == View.VISIBLE
                && !AppPrefs.getActualPayPrice().isEmpty() && !AppPrefs.getRemainMoney().isEmpty()
                && ((ViewGroup) pay.findViewById(R.id.ll_price_detail)).getChildCount() > 0);
    }

    /** Taps "确认支付" on the bill: the popup with the ways to pay, once the coupons have loaded. */
    private void openPopup() throws Exception {
        pay.findViewById(R.id.confirm_pay).performClick();
        popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's coupon line is empty until the coupon reply is handled, so waiting on it
        // means the popup's amounts are final.
        until(() -> !text(popup, R.id.txt_pay_use_youhui).isEmpty());
    }

    private Intent nextStarted() throws Exception {
        // A one-element array because the lambda cannot assign a local; the loop ends on the first
        // started intent, which is also taken off the queue.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The result screen the intent opens, once its trip summary has loaded. */
    private EvrentalPaySucceedActivity resultScreen(Intent intent) throws Exception {
        // Fails fast when the intent opens some other screen, before trying to build it as the
        // result screen.
        assertEquals(EvrentalPaySucceedActivity.class.getName(), intent.getComponent().getClassName());
        EvrentalPaySucceedActivity result = Robolectric.buildActivity(EvrentalPaySucceedActivity.class, intent).setup().get();
        until(() -> !text(result, R.id.tvCost).isEmpty());
        return result;
    }

    private int orderStatus(String orderId) throws Exception {
        // Gson parses JSON numbers as Double, hence the Number cast before intValue.
        return ((Number) post("/order/getOrderDetail", "orderId", orderId).get("orderstatus")).intValue();
    }

    @Test
    public void billOfFinishedTripShowsPriceLinesDiscountBalanceAndCoupons() throws Exception {
        // The advanced minutes are one less than the billed ones: 19 bills as 20, and 20 × 0.30 =
        // 6.00, above the 5.00 minimum, so the total stays 6.00.
        openBill(finishedTrip(server, "1", "101", 19)); // 20 minutes at 0.30
        assertEquals("20分钟", text(pay, R.id.tv_time_num));
        assertEquals("¥6.00", text(pay, R.id.tv_shichang_cost));
        assertEquals("¥5.00", text(pay, R.id.tv_zuidi_cost));
        assertEquals("最低消费", text(pay, R.id.tv_xiaofei_type));
        assertEquals("¥6.00", text(pay, R.id.tv_zongji));
        assertEquals("¥0.00", text(pay, R.id.tv_youhui));
        assertEquals("6.00", text(pay, R.id.tv_shifu));
        assertEquals(2, ((ViewGroup) pay.findViewById(R.id.ll_price_detail)).getChildCount()); // time and mileage lines
        openPopup();
        assertEquals("可用2张", text(popup, R.id.txt_pay_use_youhui));
        assertEquals("¥100.00", text(popup, R.id.txt_account_shengyue_moner));
        assertEquals("6.00", text(popup, R.id.txt_cost_money));
    }

    @Test
    public void balanceEnoughPaysAndShowsSuccessWithTripSummary() throws Exception {
        // 45 × 0.30 = 13.50, so the balance of 100.00 drops to 86.50, as asserted below.
        String orderId = finishedTrip(server, "1", "104", 44); // 45 minutes at the panel's 0.30 (not its base 0.40)
        openBill(orderId);
        openPopup();
        popup.findViewById(R.id.btn_cofirm_pay).performClick();
        // Balance payment asks for confirmation in a dialog; without this tap nothing is sent.
        tap(PayFlow.latestDialog(), "确定");

        Intent next = nextStarted();
        assertTrue(next.getBooleanExtra("success", false));
        assertTrue(pay.isFinishing());
        // 50 is the status this test expects once paid; the unpaid tests expect 20.
        assertEquals(50, orderStatus(orderId));
        assertEquals("86.50", post("/customer/findUser", "id", "1").get("remainmoney"));
        EvrentalPaySucceedActivity result = resultScreen(next);
        assertEquals("支付成功", text(result, R.id.tvResult));
        assertEquals("¥ 13.50", text(result, R.id.tvCost));
        assertEquals("45分钟", text(result, R.id.tvTime));
        assertEquals("0公里", text(result, R.id.tvDistance));
    }

    @Test
    public void balanceTooLowShowsDialogAndLeavesOrderUnpaid() throws Exception {
        // 400 × 0.30 = 120.00, more than the 100.00 balance, so the screen refuses before any
        // request.
        String orderId = finishedTrip(server, "1", "101", 399); // 400 minutes: 120.00 > 100.00
        openBill(orderId);
        openPopup();
        popup.findViewById(R.id.btn_cofirm_pay).performClick();

        assertTrue(PayFlow.shown("您当前的账户余额不足，请选择其他方式进行支付"));
        assertEquals(20, orderStatus(orderId));
    }

    @Test
    public void wechatAnswersUnpaidSoFailureScreenAndOrderStaysUnpaid() throws Exception {
        String orderId = finishedTrip(server, "1", "101", 19);
        openBill(orderId);
        openPopup();
        popup.findViewById(R.id.img_pay_use_wexin).performClick();
        popup.findViewById(R.id.btn_cofirm_pay).performClick();

        Intent wechat = nextStarted(); // the WeChat SDK answers through the app's pay-result screen
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // Building the entry activity is what hands the SDK's answer to the app and starts the
        // result screen read next.
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        Intent next = nextStarted();
        assertEquals(orderId, next.getStringExtra("orderid"));
        EvrentalPaySucceedActivity result = resultScreen(next);
        assertEquals("支付失败", text(result, R.id.tvResult));
        assertEquals("重新支付", text(result, R.id.tv_complite));
        assertEquals(20, orderStatus(orderId));
    }

    @Test
    public void alipayAnswersUnpaidSoFailureScreenAndOrderStaysUnpaid() throws Exception {
        String orderId = finishedTrip(server, "1", "101", 19);
        openBill(orderId);
        openPopup();
        popup.findViewById(R.id.img_pay_use_zhifubao).performClick();
        popup.findViewById(R.id.btn_cofirm_pay).performClick();

        Intent next = nextStarted();
        // The default is true, so a missing extra fails this check instead of passing it.
        assertFalse(next.getBooleanExtra("success", true));
        assertFalse(pay.isFinishing());
        assertEquals("支付失败", text(resultScreen(next), R.id.tvResult));
        assertEquals(20, orderStatus(orderId));
    }

    @Test
    public void companyMemberPaysWithCompanyAccount() throws Exception {
        signIn("3", "13700137000");
        AppPrefs.setIsCompanyCustomer("1"); // what the home screen stores from isCompanyCustomer
        String orderId = finishedTrip(server, "3", "102", 19); // 20 minutes at 0.35
        openBill(orderId);
        openPopup();
        popup.findViewById(R.id.tv_company_member).performClick();
        // Choosing the company account keeps the 20 × 0.35 = 7.00 amount.
        assertEquals("7.00", text(popup, R.id.txt_cost_money));
        popup.findViewById(R.id.btn_cofirm_pay).performClick();
        assertTrue(PayFlow.shown("确定用企业账户支付吗？"));
        tap(PayFlow.latestDialog(), "确定");

        assertTrue(nextStarted().getBooleanExtra("success", false));
        assertEquals(50, orderStatus(orderId));
        assertEquals("50.00", post("/customer/findUser", "id", "3").get("remainmoney")); // own balance untouched
    }

    /** Turns the wheel of the coupon screen the popup opens to the amount (newest list: ¥10, ¥5) and taps "确定". */
    private void pickCoupon(String money) throws Exception {
        // The coupon row opens the coupon screen; it is built from the intent the tap started.
        popup.findViewById(R.id.ll_pay_use_youhui).performClick();
        CouponSelectActivity select = Robolectric.buildActivity(CouponSelectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets the coupon list reply arrive before the wheel is set, or setSelected finds nothing
        // to pick.
        settle(); // the coupons are in
        ((CouponPickerView) select.findViewById(R.id.cpv_coupon)).setSelected(money);
        tap(select.findViewById(android.R.id.content), "确定");
        // Tapping 确定 must close the screen, which is how the chosen coupon goes back to the popup.
        assertTrue(select.isFinishing());
    }

    @Test
    public void couponWheelDrawsBeforeItsCouponsAndItsTimerEndsWithTheScreen() {
        // Timer threads already running from earlier tests are counted, so only this screen's
        // timer is checked.
        long timers = timerThreads();
        ActivityController<CouponSelectActivity> select = Robolectric.buildActivity(CouponSelectActivity.class).create();
        Ui.draw(select.get().findViewById(R.id.cpv_coupon), 480, 200); // no reply handled yet: no coupons
        // Walks the screen through its whole lifecycle down to destroy, which must stop its timer.
        select.start().postCreate(null).resume().visible().pause().stop().destroy();
        // Ends only once the count is back to the starting number, so a leftover timer thread
        // fails the test after the wait.
        until(() -> timerThreads() <= timers);
    }

    private static long timerThreads() {
        // Counts live threads whose names start with "Timer-", the default names java.util.Timer
        // gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void pickedCouponLowersAmountAndIsRedeemedByPayment() throws Exception {
        String orderId = finishedTrip(server, "1", "101", 19);
        openBill(orderId);
        openPopup();
        // The ¥5 coupon takes 6.00 down to 1.00, as the popup and the bill's discount line show.
        pickCoupon("5");
        assertEquals("¥5", text(popup, R.id.txt_pay_use_youhui));
        assertEquals("1.00", text(popup, R.id.txt_cost_money));
        assertEquals("¥5.00", text(pay, R.id.tv_youhui));

        popup.findViewById(R.id.btn_cofirm_pay).performClick();
        tap(PayFlow.latestDialog(), "确定");
        assertTrue(nextStarted().getBooleanExtra("success", false));
        // 100.00 − 1.00 = 99.00, and the customer's two coupons drop to one.
        assertEquals("99.00", post("/customer/findUser", "id", "1").get("remainmoney"));
        assertEquals(1, ((List<?>) post("/coupon/listV230", "customerId", "1").get("list")).size());

        signIn("3", "13700137000"); // the next bill has no coupons: the used one's price no longer applies
        openBill(finishedTrip(server, "3", "102", 19)); // 20 minutes at 0.35
        openPopup();
        popup.findViewById(R.id.img_pay_use_zhifubao).performClick();
        // A fresh 20 × 0.35 = 7.00 bill, unchanged by the coupon picked on the earlier bill.
        assertEquals("7.00", text(popup, R.id.txt_cost_money));
    }

    @Test
    public void wechatRefusesAmountZero() throws Exception {
        String orderId = finishedTrip(server, "1", "101", 19);
        openBill(orderId);
        openPopup();
        // ¥10 off ¥6.00 shows 0.00, not a negative amount.
        pickCoupon("10"); // ¥10 off ¥6.00
        assertEquals("0.00", text(popup, R.id.txt_cost_money));
        popup.findViewById(R.id.img_pay_use_wexin).performClick();
        popup.findViewById(R.id.btn_cofirm_pay).performClick();

        // WeChat is refused for a zero amount with a toast, and no payment reaches the server.
        assertEquals(app.getString(R.string.pay_no_money_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(20, orderStatus(orderId));
    }
}
