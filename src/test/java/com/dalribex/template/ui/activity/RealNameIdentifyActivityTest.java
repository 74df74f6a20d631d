/*
 * Tests the real-name check from a new customer's profile: each missing or wrong field is refused
 * with its own toast, and a full submission closes the screen and leaves the profile showing it
 * under review. The static helpers newCustomerProfile, open, submit and confirmSubmitted are
 * shared steps of that flow; they take the server and view ids as arguments. The profile must be
 * loaded before its row is clicked, and the check screen's state before anything is submitted.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.widget.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameIdentifyActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        Device.prepare();
    }

    /** Taps submit and returns the toast it shows. */
    static String submit(Activity screen) {
        // Clears earlier toasts so a tap that shows none yields null instead of an old message.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_comit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the "submitted" tip; the screen closes. */
    static void confirmSubmitted() throws Exception {
        // Waits for the tip reply because the dialog appears only after the server answers the
        // submission.
        until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        Ui.tap(tip.getWindow().getDecorView(), "好的");
    }

    /** A new customer logs in and opens the profile, where the check's state reads 未认证. */
    static ActivityController<UserInfoActivity> newCustomerProfile(StubServer server, int stateId) throws Exception {
        // Logs in a fresh phone number so the checks start unverified.
        LoginActivityTest.login(server, "13900000001");
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        TextView state = profile.get().findViewById(stateId);
        // The state text is empty until the profile's reply is handled.
        until(() -> state.getText().length() > 0);
        assertEquals(profile.get().getString(R.string.uncertificated), state.getText().toString());
        return profile;
    }

    /** Opens the check screen the profile started, once its state has made it editable. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T check = Robolectric.buildActivity(screen, intent).setup().get();
        // The check screen's input area only becomes visible once its state reply is handled;
        // submitting earlier would test a screen without inputs.
        until(() -> check.findViewById(R.id.ll_notPass_certificate).getVisibility() == View.VISIBLE);
        return check;
    }

    @Test
    public void idPhotosNameAndNumberAreSubmittedAndTheProfileShowsReviewing() throws Exception {
        ActivityController<UserInfoActivity> profile = newCustomerProfile(server, R.id.tv_status_realName);
        TextView state = profile.get().findViewById(R.id.tv_status_realName);
        profile.get().findViewById(R.id.rl_real_name).performClick();
        RealNameIdentifyActivity check = open(RealNameIdentifyActivity.class, shadowOf(profile.get()).getNextStartedActivity());

        // Each submit walks the checks in order: name, then ID number, then its format, then the
        // three photos, each with its own toast.
        assertEquals("请输入真实姓名", submit(check));
        ((EditText) check.findViewById(R.id.et_user_name)).setText("李四");
        assertEquals("请输入身份证号码", submit(check));
        EditText number = check.findViewById(R.id.et_user_num);
        number.setText("110105194912310021");
        // This number is refused by the format check, while the next one is accepted.
        assertEquals("请输入正确的身份证号码", submit(check));
        number.setText("11010519491231002X");
        assertEquals("请选择身份证正面图片", submit(check));
        Device.shoot(check, R.id.rl_front);
        // Each photo's marker becomes visible only after the upload finishes, so the next submit
        // can move on to the following check.
        until(() -> check.findViewById(R.id.tv_up_user_img).getVisibility() == View.VISIBLE);
        assertEquals("请选择身份证反面图片", submit(check));
        Device.shoot(check, R.id.rl_contrary);
        until(() -> check.findViewById(R.id.tv_contrary_user_img).getVisibility() == View.VISIBLE);
        assertEquals("请选择手持身份证图片", submit(check));
        Device.shoot(check, R.id.rl_hand);
        until(() -> check.findViewById(R.id.tv_up_user_token_img).getVisibility() == View.VISIBLE);

        // All fields are filled, so this submit shows no toast and goes to the server.
        submit(check);
        confirmSubmitted();
        assertTrue(check.isFinishing());
        // Pausing and resuming the profile makes it ask for the state again, so the new
        // under-review text shows.
        profile.pause().resume();
        until(() -> profile.get().getString(R.string.under_review).equals(state.getText().toString()));
        assertEquals(profile.get().getString(R.string.under_review), state.getText().toString());
    }
}
