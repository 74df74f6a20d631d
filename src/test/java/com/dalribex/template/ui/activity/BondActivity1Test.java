/*
 * Tests the deposit screen in its paid, refund-requested and unpaid states. Each is opened with
 * the memberType extra the wallet would pass: "1", "2" or "0". Buttons and dialog choices are
 * tapped by their labels through Ui.tap, and Ui.until runs the looper while requests to the test
 * server complete. The Alipay test expects a failed payment unless PayTask.answerNextPaid was
 * called first.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BondActivity1Test {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Customer 1 is used for the paid and refund-requested states. The Alipay test switches to
        // customer 2.
        AppPrefs.setCustomerId("1");
    }

    /** The deposit screen as the wallet opens it for the given state. */
    private BondActivity1 open(String memberType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BondActivity1.class).putExtra("memberType", memberType);
        return Robolectric.buildActivity(BondActivity1.class, intent).setup().get();
    }

    @Test
    public void paidDepositAsksForRefundThenTheRequestIsWithdrawn() {
        // Set before opening, because the assertion below expects the screen to have loaded this
        // URL into its WebView on creation.
        AppPrefs.setDepositText(TestServer.url() + "pages/deposit.html"); // as the wallet keeps it
        BondActivity1 paid = open("1");
        assertEquals("已缴纳保证金", text(paid, R.id.tv_status_bond));
        assertEquals(TestServer.url() + "pages/deposit.html", shadowOf((WebView) paid.findViewById(R.id.wv_bond_description)).getLastLoadedUrl());
        // Tapping this label, then 确定 in the dialog that follows, sends the refund request.
        Ui.tap(paid.findViewById(R.id.tv_pay_boud_first), "申请退还保证金");
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The wait ends only when both conditions hold: a result dialog is showing and the button
        // reads 取消申请退款.
        Ui.until(() -> ShadowDialog.getLatestDialog().isShowing() && "取消申请退款".equals(text(paid, R.id.tv_pay_boud_first)));
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        // Dismissing the result dialog with 我知道了 must close the screen.
        assertTrue(paid.isFinishing());

        // A second screen in the same test, opened in the refund-requested state for the same
        // customer.
        BondActivity1 asked = open("2");
        assertEquals("退款申请审核中", text(asked, R.id.descrption_bond));
        Ui.tap(asked.findViewById(R.id.tv_pay_boud_first), "取消退款申请");
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Ui.until(asked::isFinishing);
        assertEquals("已取消退款申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidDepositPaidByAlipayShowsFailureUnlessTheProviderSaysPaid() {
        AppPrefs.setCustomerId("2");
        AppPrefs.setIdentityApprove("1");
        AppPrefs.setIfApprovePassDeposit("1");
        // The amount shown comes from the stored config value, so 500 must appear in txt_bond_bg.
        AppPrefs.setConfigValue("deposit", "500");
        BondActivity1 unpaid = open("0");
        assertEquals("500", text(unpaid, R.id.txt_bond_bg));
        unpaid.findViewById(R.id.ll_alipay).performClick();
        unpaid.findViewById(R.id.tv_pay_boud_first).performClick();
        Ui.until(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("付款失败", ShadowToast.getTextOfLatestToast());

        // Makes the next payment report success, so a second press on the same screen leads to
        // BondPaySucessActivity and finish().
        PayTask.answerNextPaid();
        unpaid.findViewById(R.id.tv_pay_boud_first).performClick();
        Ui.until(unpaid::isFinishing);
        assertEquals(BondPaySucessActivity.class.getName(),
                shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
    }
}
