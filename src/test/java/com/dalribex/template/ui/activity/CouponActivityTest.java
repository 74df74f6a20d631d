/*
 * Drives the coupon screen for seed customer 1: the list loads in setUp, codes are typed into the
 * exchange popup, and results are read from toasts. Order matters within the test. HZ10 is
 * redeemed once, then again to reach the already-used message. TG001 goes through a confirm dialog
 * that leaves MyApplication.exchangeCode empty, after which it also counts as used.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private CouponActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("1");
        screen = Robolectric.buildActivity(CouponActivity.class).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.re_coupon_tickets)).getRefreshableView();
        // Waits only for an adapter to exist. The test itself checks the row count.
        Ui.until(() -> list.getAdapter() != null);
    }

    private String money(int row) {
        // Builds the row afresh from the adapter instead of reading a laid-out child of the list.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tv_coupon_money)).getText().toString();
    }

    /** Types the code into the exchange popup and confirms it. */
    private void submit(String code) {
        // Cleared first, so redeem waits for this code's toast rather than one left by an earlier
        // submit.
        ShadowToast.reset();
        screen.findViewById(R.id.duihuan_click).performClick();
        // Takes the application's latest popup window, which must be the one duihuan_click has
        // just opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_coupon_inputcode)).setText(code);
        popup.findViewById(R.id.tv_coupon_exchange).performClick();
    }

    /** Redeems the code; answers the toast that follows. */
    private String redeem(String code) {
        submit(code);
        Ui.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void myCouponsAndRedeemingGoodUsedUnknownAndPromoterCodes() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("10", money(0));

        assertEquals("兑换成功", redeem("HZ10"));
        // A good code makes the list reload, and the wait covers that refetch before the count is
        // checked.
        Ui.until(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("您已使用过该兑换码", redeem("HZ10"));
        assertEquals("兑换码无效", redeem("NOPE"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.re_coupon_tickets).getVisibility()); // my coupons again

        // A promoter code must be confirmed in a dialog, so only submit is used here, and the wait
        // is for a showing dialog that has a 确定 button.
        submit("TG001");
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Waits until the app has set exchangeCode to the empty string after the confirmation,
        // before trying the code again.
        Ui.until(() -> "".equals(com.dalribex.template.MyApplication.exchangeCode));
        assertEquals("您已使用过该兑换码", redeem("TG001"));
    }
}
