/*
 * Opens the wallet as customer 1 against the stub server and waits until both the balance and a
 * paid deposit state have loaded. It then checks the figures and settings saved from the replies.
 * Finally it clicks each row in turn, matching the screen started by each row through two parallel
 * arrays.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("1");
    }

    @Test
    public void showsBalanceAndDepositStateAndOpensEachScreen() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_wallet_balance);
        TextView deposit = wallet.findViewById(R.id.tv_wallet_deposit);
        // The balance and the deposit text load separately and asynchronously, so the wait covers
        // both before any assert.
        Ui.until(() -> balance.length() > 0 && deposit.getText().toString().contains("已缴纳"));
        assertEquals("100.00", balance.getText().toString());
        assertEquals("500", AppPrefs.getConfigValue("deposit"));
        // The deposit page address is built from the stub server's base URL, so it follows
        // wherever the server was started.
        assertEquals(TestServer.url() + "pages/deposit.html", AppPrefs.getDepositTextUrl());

        // rows[i] must open screens[i]; the two arrays are walked together, so their order must
        // stay aligned.
        int[] rows = {R.id.tv_wallet_bill, R.id.tv_wallet_deposit, R.id.tv_wallet_fee, R.id.tv_wallet_points,
                R.id.tv_wallet_coupon, R.id.tv_wallet_invoice};
        Class<?>[] screens = {ChargeDetailActivity.class, BondActivity1.class, FeeInfoActivity.class, JfActivity.class,
                CouponActivity.class, InvoiceActivity2.class};
        for (int i = 0; i < rows.length; i++) {
            wallet.findViewById(rows[i]).performClick();
            Intent started = shadowOf(wallet).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Index 1 is the deposit row, the only one that also passes memberType, here "1".
            if (i == 1) assertEquals("1", started.getStringExtra("memberType"));
        }
        // The pay-deposit button stays hidden because the deposit is already paid.
        assertTrue(!wallet.findViewById(R.id.tv_wallet_pay_deposit).isShown());
    }
}
