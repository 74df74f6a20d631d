/*
 * Tests for the driving-licence verification screen: the order in which missing fields are
 * reported, photos taken through Device, submission and the profile's status afterwards. Another
 * test covers a camera that saved nothing and a screen recreated while the camera was open.
 * submit, confirmSubmitted, open and newCustomerProfile come from RealNameIdentifyActivityTest.
 * The setUp method starts the stub server and runs Device.prepare, so storage and permissions are
 * ready before any photo is taken.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.RealNameIdentifyActivityTest.confirmSubmitted;
import static com.dalribex.template.ui.activity.RealNameIdentifyActivityTest.submit;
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
import com.dalribex.template.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DrivingLicenceIdentifyActivityTest {

    /**
     * Kept because newCustomerProfile and LoginActivityTest.login both take the server.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        Device.prepare();
    }

    @Test
    public void licencePhotosAndFileNumberAreSubmittedAndTheProfileShowsReviewing() throws Exception {
        // The profile is opened for a new customer, and the licence status label is the one
        // followed.
        ActivityController<UserInfoActivity> profile =
                RealNameIdentifyActivityTest.newCustomerProfile(server, R.id.iv_status_drivingLicence);
        TextView state = profile.get().findViewById(R.id.iv_status_drivingLicence);
        profile.get().findViewById(R.id.rl_driving_licence).performClick();
        DrivingLicenceIdentifyActivity check = RealNameIdentifyActivityTest.open(DrivingLicenceIdentifyActivity.class,
                shadowOf(profile.get()).getNextStartedActivity());

        // Each submit returns the message for the first item still missing: the file number, then
        // the front photo, then the copy photo. The fields are therefore filled in that order.
        assertEquals("请输入档案编号", submit(check));
        ((EditText) check.findViewById(R.id.et_file_num)).setText("330100654321");
        assertEquals("请选择驾驶证正本图片", submit(check));
        Device.shoot(check, R.id.rl_driving_licence_img);
        // The next assertion needs the first photo registered, which its status label shows.
        until(() -> check.findViewById(R.id.tv_driving_licence_status).getVisibility() == View.VISIBLE);
        assertEquals("请选择驾驶证副本图片", submit(check));
        Device.shoot(check, R.id.rl_driving_transcript_img);
        until(() -> check.findViewById(R.id.tv_driving_transcript_status).getVisibility() == View.VISIBLE);

        // Everything is filled in now, so the returned message is not checked.
        submit(check);
        confirmSubmitted();
        assertTrue(check.isFinishing());
        // The profile is paused and resumed after submission; its label is then expected to read
        // under_review.
        profile.pause().resume();
        until(() -> profile.get().getString(R.string.under_review).equals(state.getText().toString()));
        assertEquals(profile.get().getString(R.string.under_review), state.getText().toString());
    }

    @Test
    public void aShotTheCameraSavedNothingIsAskedAgainAndOneReturnedToTheScreenMadeAnewUploads() throws Exception {
        // This customer's licence state shows the not-passed layout that the next wait looks for.
        LoginActivityTest.login(server, "13900000003");
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // decodes as a phone does: no file, no photo
        ActivityController<DrivingLicenceIdentifyActivity> controller =
                Robolectric.buildActivity(DrivingLicenceIdentifyActivity.class).setup();
        until(() -> controller.get().findViewById(R.id.ll_notPass_certificate).getVisibility() == View.VISIBLE);
        controller.get().findViewById(R.id.rl_driving_licence_img).performClick();
        Intent empty = shadowOf(controller.get()).getNextStartedActivityForResult().intent;   // the camera writes nothing
        // The result carries the same "file" extra the screen sent, naming a file that was never
        // written, so no photo can be read and the retry toast follows.
        shadowOf(controller.get()).receiveResult(empty, Activity.RESULT_OK, new Intent().putExtra("file", empty.getStringExtra("file")));
        until(() -> "获取照片失败，请重新尝试".equals(ShadowToast.getTextOfLatestToast()));

        controller.get().findViewById(R.id.rl_driving_licence_img).performClick();
        ShadowActivity.IntentForResult forCamera = shadowOf(controller.get()).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, forCamera.intent).setup().get();
        Device.cameraAppShoots(camera, shadowOf(camera).getNextStartedActivityForResult().intent);
        // recreate() replaces the activity instance. The result is still delivered with the
        // original request intent, and the new instance must upload it, which its status label
        // confirms.
        DrivingLicenceIdentifyActivity check = controller.recreate().get();   // the system made the screen anew meanwhile
        shadowOf(check).receiveResult(forCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        until(() -> check.findViewById(R.id.tv_driving_licence_status).getVisibility() == View.VISIBLE);
    }
}
