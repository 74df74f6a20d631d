/*
 * Tests for the invoice flow for customer "2": the trip list pages in ten at a time and reloads
 * page one on resume. Choosing one trip or all trips totals them and passes the ids and amount to
 * ApplyInvoiceActivity1. The form reports the first invalid field, applies, and the history then
 * lists the new invoice. pullUp simulates the finger drag that asks for the next page.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoiceActivity2Test {

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("2"); // the seed's second customer has eleven paid trips
    }

    /** A finger dragging up over the list's end: the next page. */
    private static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // The list is scrolled to its last row, since a pull-up is only taken for the next page at
        // the end.
        list.setSelection(list.getCount() - 1);
        Ui.until(() -> true);
        long t = SystemClock.uptimeMillis();
        // The drag runs from 10 px above the bottom to y = 10. For a height of 800 that is 790,
        // then 730, then 10, in events 50 ms apart that share the down time t.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void tripsPageInAndStayOnePageAfterReturningThenSomeOrAllAreChosen() {
        ActivityController<InvoiceActivity2> controller = Robolectric.buildActivity(InvoiceActivity2.class).setup();
        InvoiceActivity2 screen = controller.get();
        PullToRefreshListView refresh = screen.findViewById(R.id.refresh_invoice);
        ListView list = refresh.getRefreshableView();
        Ui.until(() -> list.getAdapter() != null);
        // The first page holds ten trips; the pull brings the eleventh.
        assertEquals(10, list.getAdapter().getCount());
        pullUp(refresh);
        Ui.until(() -> list.getAdapter().getCount() == 11);
        assertEquals(11, list.getAdapter().getCount());
        controller.pause().resume(); // back from another screen: page 1 again, not page 2 twice
        Ui.until(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());

        TextView total = screen.findViewById(R.id.txt_total_money);
        View first = list.getAdapter().getView(0, null, list);
        String cost = ((TextView) first.findViewById(R.id.txt_car_pay_money)).getText().toString();
        first.findViewById(R.id.ll_item_invoice_one).performClick();
        // Cost and total both start with a currency sign, dropped by substring(1). With one row
        // chosen, the total equals its cost within 0.001.
        assertEquals(Double.parseDouble(cost.substring(1)), Double.parseDouble(total.getText().toString().substring(1)), 0.001);
        screen.findViewById(R.id.ll_select_all).performClick();
        screen.findViewById(R.id.btn_next_to_kaipiao).performClick();
        Intent apply = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplyInvoiceActivity1.class.getName(), apply.getComponent().getClassName());
        // After the reload only page one is there, so select-all sends ten ids joined by '&', not
        // eleven.
        assertEquals(10, apply.getStringExtra("orderid").split("&").length);
        // The amount is passed as the displayed text, sign included.
        assertEquals(total.getText().toString(), apply.getStringExtra("fapiao_jine"));

        controller.pause().resume(); // back from the form: page 1 anew, nothing chosen, nothing totalled
        Ui.until(() -> "¥0.00".equals(total.getText().toString()));
        screen.findViewById(R.id.ll_select_all).performClick(); // chooses all, not none
        // Selecting all again gives the amount sent before, so the reload cleared the choices
        // rather than leaving them set.
        assertEquals(apply.getStringExtra("fapiao_jine"), total.getText().toString());
    }

    @Test
    public void eInvoiceFormChecksEachFieldThenAppliesAndTheHistoryShowsIt() {
        // The form is opened directly with the extras the list would send: an amount text and two
        // ids joined by '&'.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyInvoiceActivity1.class)
                .putExtra("fapiao_jine", "¥20.00").putExtra("orderid", "9011&9010");
        ApplyInvoiceActivity1 form = Robolectric.buildActivity(ApplyInvoiceActivity1.class, intent).setup().get();
        View submit = form.findViewById(R.id.ripple_findpwd_confrim);
        // Each step sets company, id number and email, and expects the toast for the first failing
        // check. "123" fails the id format, and the eighteen-character id passes it.
        String[][] steps = {{"", "", "", "请输入开票公司"}, {"杭州某公司", "", "", "请输入身份证号"},
                {"杭州某公司", "123", "", "请输入正确的身份证号码"}, {"杭州某公司", "11010519491231002X", "", "请输入邮箱地址"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.et_invoice_name)).setText(step[0]);
            ((EditText) form.findViewById(R.id.et_invoice_nashuibianhao)).setText(step[1]);
            ((EditText) form.findViewById(R.id.et_email_adress)).setText(step[2]);
            submit.performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.et_email_adress)).setText("a@b.cn");
        submit.performClick();
        Ui.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful application the form shows its no-data view.
        assertTrue(form.findViewById(R.id.ndv_invoice_nodata).isShown());

        InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.refresh_list)).getRefreshableView();
        Ui.until(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // The newest history row carries the company just applied for.
        assertEquals("杭州某公司", ((TextView) row.findViewById(R.id.tv_record_title)).getText().toString());
    }
}
