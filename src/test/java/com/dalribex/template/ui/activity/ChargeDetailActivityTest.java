/*
 * Opens the bill list for seed customer 1, waits for its first page from the test server, and
 * checks the first row. It then taps that row and opens the detail screen with the intent the list
 * started. The detail screen loads its own data, so the test waits again until the status text is
 * filled in before comparing amount, type and payment method.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class ChargeDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("1");
    }

    @Test
    public void billListOpensTheTappedBillWithItsDetail() {
        ChargeDetailActivity bills = Robolectric.buildActivity(ChargeDetailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.refresh_list)).getRefreshableView();
        // The adapter fills only after the reply is handled, so the row is read once the count is
        // positive.
        Ui.until(() -> list.getAdapter().getCount() > 0);
        // getView with no convert view builds a fresh row, whether or not the list has laid one
        // out yet.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_record_title)).getText().toString());
        assertEquals("+150.00", ((TextView) row.findViewById(R.id.tv_record_value)).getText().toString());

        // Position 0 with id 0. The click must start the detail screen with the bill's id and
        // payType as string extras.
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(bills).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("id"));
        assertEquals("1", opened.getStringExtra("payType"));
        // Robolectric records the started intent but does not run it. Building the activity from
        // that intent delivers the same extras.
        ChargeDetail2Activity bill = Robolectric.buildActivity(ChargeDetail2Activity.class, opened).setup().get();
        TextView status = bill.findViewById(R.id.txt_chongzhi_jine_status);
        Ui.until(() -> status.length() > 0);
        assertEquals("支付成功", status.getText().toString());
        assertEquals("150.00", ((TextView) bill.findViewById(R.id.txt_chongzhi_jine)).getText().toString());
        assertEquals("充值", ((TextView) bill.findViewById(R.id.txt_chongzhi_jine_type)).getText().toString());
        assertEquals("微信", ((TextView) bill.findViewById(R.id.txt_chongzhi_jine_user)).getText().toString());
    }
}
