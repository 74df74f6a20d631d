/*
 * Covers screens reachable from the unlock screen's menu, each started from a bare host Activity.
 * The screen is then built from the intent it left, so every starter is exercised as the menu
 * calls it. The trip setup gives customer 1 and a stub server; prefs such as the city and the
 * hotline are set before the screen that reads them is opened.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.runUntil;
import static com.dalribex.template.ui.activity.Ui.tap;
import static com.dalribex.template.ui.activity.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalribex.template.R;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the unlock screen's menu opens: return area, feedback, insurance. */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    private Activity unlockScreen;

    @Before
    public void setUp() {
        Trip.start();
        // A plain Activity stands in as the caller; opened takes whatever it started last.
        unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T opened(Class<T> screen) {
        return Trip.launch(screen, shadowOf(unlockScreen).getNextStartedActivity());
    }

    @Test
    public void returnAreaTellsWhetherTheCarStandsInOne() {
        ShareCityBean city = new ShareCityBean();
        city.setCityId("1");
        // City 1 is stored first because the screen reads the share city when it starts.
        AppPrefs.setShareCity(city);
        // The first coordinates lie inside the return area and the second outside it, which picks
        // the tip text checked next.
        ReturnAreaActivity.start(unlockScreen, "30.2713", "120.1634", "101");
        ReturnAreaActivity inPark = opened(ReturnAreaActivity.class);
        // runUntil runs the looper clock forward, since the tip appears only after the replies are
        // handled.
        runUntil(() -> text(inPark, R.id.tv_return_area_tip).equals("车辆当前在还车区域内，可以还车"));
        ReturnAreaActivity.start(unlockScreen, "30.2650", "120.1500", "101");
        ReturnAreaActivity outside = opened(ReturnAreaActivity.class);
        runUntil(() -> text(outside, R.id.tv_return_area_tip).equals("车辆不在还车区域内，请驶入蓝色区域后还车"));
    }

    @Test
    public void feedbackNeedsTextThenIsSent() {
        String orderId = Trip.reserve("101");
        FeedbackActivity.start(unlockScreen, orderId);
        FeedbackActivity screen = opened(FeedbackActivity.class);
        screen.findViewById(R.id.btn_feedback_commit).performClick();
        // With empty content the commit is refused with a toast and nothing is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_feedback_content)).setText("希望增加网点");
        screen.findViewById(R.id.btn_feedback_commit).performClick();
        // The screen closes after the server accepts the feedback, and the success toast follows.
        runUntil(screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insuranceCallsTheServiceLineToReport() {
        // The dial intent's number comes from this stored hotline.
        AppPrefs.setCustomerHotline("400-800-1234");
        unlockScreen.startActivity(new Intent(unlockScreen, BaoXianActivity.class));   // openActivity
        BaoXianActivity screen = opened(BaoXianActivity.class);
        screen.findViewById(R.id.btn_baoxian_call).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
