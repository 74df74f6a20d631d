/*
 * Checks a finished order's detail screen, its hotline dialog and its rating, and the order list
 * row that leads there. setUp signs in customer 1 and stores the hotline. openDetail starts the
 * detail through its static start from a plain activity, builds the screen from the intent
 * recorded on the application, and waits for the status to load. The rating test passes a comment
 * screen's result back by hand and then reads the saved review from the server through PayFlow.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.PayFlow.post;
import static com.dalribex.template.ui.activity.PayFlow.score;
import static com.dalribex.template.ui.activity.PayFlow.signIn;
import static com.dalribex.template.ui.activity.Ui.tap;
import static com.dalribex.template.ui.activity.Ui.text;
import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** One order's detail, its hotline and rating, and my order list that leads there. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailNewActivityTest {

    /**
     * Started intents are read from the application's shadow, which collects those started from
     * any activity here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private OrderDetailNewActivity detail;

    @Before
    public void setUp() {
        TestServer.start();
        signIn("1", "13800138000");
        AppPrefs.setCustomerHotline("400-800-1234"); // stored from the app settings reply
    }

    /** Opens the seed's paid trip 1001 as the result screen does, once its detail has loaded. */
    private void openDetail() throws Exception {
        OrderDetailNewActivity.start(Robolectric.setupActivity(Activity.class), "1001", false);
        detail = Robolectric.buildActivity(OrderDetailNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The status text stays empty until the detail reply arrives, so it marks the screen as
        // loaded.
        until(() -> !text(detail, R.id.tv_orderdetail_status).isEmpty());
    }

    @Test
    public void detailShowsTripAndHotlineDials() throws Exception {
        openDetail();
        assertEquals("已完成", text(detail, R.id.tv_orderdetail_status));
        assertEquals("北汽EU5/浙A·D1013", text(detail, R.id.tv_model_plate));
        assertEquals("¥30.50", text(detail, R.id.tv_zongji)); // 45 min 13.50 + 12 km 12.00 + insurance 5.00
        assertEquals("¥30.50", text(detail, R.id.tv_shifu));
        assertEquals("西湖文化广场停车场", text(detail, R.id.tv_quche_space));

        detail.findViewById(R.id.ll_orderdetail_phone).performClick();
        // Confirming the dialog fires a dial intent, which opens the dialer with the number rather
        // than placing the call.
        tap(PayFlow.latestDialog(), "拨打");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void badRatingWithTextIsSentWhenCommentScreenAnswers() throws Exception {
        openDetail();
        detail.findViewById(R.id.rb_comment_chaping).performClick();
        // The bad-rating button opens the comment screen for a result, which is captured so its
        // reply can be delivered later.
        ShadowActivity.IntentForResult comment = shadowOf(detail).getNextStartedActivityForResult();
        CommentActivity commentScreen = Robolectric.buildActivity(CommentActivity.class, comment.intent).setup().get();
        ((EditText) commentScreen.findViewById(R.id.et_comment)).setText("车内有异味");
        commentScreen.findViewById(R.id.btn_comment_submit).performClick();
        assertTrue(commentScreen.isFinishing());
        // Robolectric does not route results between activities by itself, so the comment screen's
        // code and data are handed back to the detail screen here.
        shadowOf(detail).receiveResult(comment.intent, shadowOf(commentScreen).getResultCode(),
                shadowOf(commentScreen).getResultIntent());

        // Waits until the server has stored score "1" for the order before reading the full
        // review.
        until(() -> "1".equals(score("1001")));
        Map<?, ?> review = (Map<?, ?>) post("/order/selectOrderReview", "orderid", "1001").get("orderComment");
        assertEquals("1", review.get("score"));
        assertEquals("车内有异味", review.get("evaluation"));
    }

    @Test
    public void orderListOpensAnOrdersDetail() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        // Starting the list from a plain activity records the intent that the list screen is then
        // built from, as the drawer would.
        home.startActivity(new Intent(home, OrderListActivity.class)); // the drawer's "my orders"
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ListView orders = (ListView) list.findViewById(R.id.lv_order);
        // The adapter is only set once the orders reply arrives.
        until(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getCount());
        // getView builds row 0 directly, outside any layout pass, so its texts can be read.
        android.view.View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("已完成", text(row, R.id.tv_order_status));
        assertEquals("¥30.50", text(row, R.id.tv_order_price));

        // Clicking row 0 opens the detail screen, passing the order id under "orderId".
        orders.performItemClick(row, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("orderId"));
    }
}
