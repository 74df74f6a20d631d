/*
 * Drives the driving-licence check from a logged-in user through to the profile. It fills in the
 * file number and shoots the first photo. It then confirms that a submit is refused while the
 * second photo is missing, before shooting the second, submitting and confirming. A fresh profile
 * screen must then report the licence as under review, so the test relies on the submission
 * reaching the server. The server handle from setUp is kept because the login helper needs it.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.RealNameIdentifyActivityTest.confirmSubmitted;
import static com.dalribex.template.ui.activity.RealNameIdentifyActivityTest.submit;
import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTokenActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        Device.prepare();
    }

    @Test
    public void twoPhotosAndFileNumberAreUploadedAndSubmitted() throws Exception {
        LoginActivityTest.login(server, "13900000002");
        // as the deposit screen opens it (openActivity)
        UserInfoTokenActivity check = RealNameIdentifyActivityTest.open(UserInfoTokenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoTokenActivity.class));

        ((EditText) check.findViewById(R.id.et_file_num)).setText("330100654321");
        Device.shoot(check, R.id.rl_driving_licence_img);
        // Waits for the status label, the visible sign that the shot was taken in, before any
        // submit is tried.
        until(() -> check.findViewById(R.id.tv_driving_licence_status).getVisibility() == View.VISIBLE);
        // submit gives back the refusal text shown, here asking for the second photo.
        assertEquals("请选择驾驶证副本图片", submit(check));
        Device.shoot(check, R.id.rl_driving_transcript_img);
        until(() -> check.findViewById(R.id.tv_driving_transcript_status).getVisibility() == View.VISIBLE);
        submit(check);
        confirmSubmitted();
        // A confirmed submission closes the check screen.
        assertTrue(check.isFinishing());

        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        TextView state = profile.get().findViewById(R.id.iv_status_drivingLicence);
        until(() -> state.getText().length() > 0);
        assertEquals(profile.get().getString(R.string.under_review), state.getText().toString());
    }
}
