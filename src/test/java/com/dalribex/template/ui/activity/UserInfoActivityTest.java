/*
 * Checks the profile screen against the test server. With customer 1 set, it waits for the check
 * states and the masked phone number to load. It then follows a portrait click through the option
 * list to a camera intent and lets the device fake a shot. Finally it waits until the uploaded
 * avatar URL lies under the server's upload path. MyApplication.avatarUrl is static state shared
 * across tests, so the test clears it first.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        Device.prepare();
    }

    @Test
    public void profileShowsCheckStatesAndACameraPhotoBecomesTheAvatar() throws Exception {
        AppPrefs.setCustomerId("1");
        // Cleared so that the later wait passes only on a URL set by this test's upload, not on
        // one left by an earlier test.
        MyApplication.avatarUrl = null;
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView realName = info.findViewById(R.id.tv_status_realName);
        // The status text is filled in from a server reply, so the assertions wait until it is
        // non-empty.
        until(() -> realName.getText().length() > 0);
        assertEquals(info.getString(R.string.authenticated), realName.getText().toString());
        assertEquals(info.getString(R.string.authenticated),
                ((TextView) info.findViewById(R.id.iv_status_drivingLicence)).getText().toString());
        assertEquals("138****8000", ((TextView) info.findViewById(R.id.tv_member_management_nickname)).getText().toString());

        info.findViewById(R.id.iv_member_management_portrait).performClick();
        ListView options = Ui.find(info.getWindow().getDecorView(), ListView.class);
        options.performItemClick(options.getChildAt(0), 0, 0); // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Device.cameraAppShoots(info, camera.intent);

        until(() -> MyApplication.avatarUrl != null && MyApplication.avatarUrl.contains("upload/"));
        assertTrue(MyApplication.avatarUrl, MyApplication.avatarUrl.startsWith(TestServer.url() + "upload/"));
    }
}
