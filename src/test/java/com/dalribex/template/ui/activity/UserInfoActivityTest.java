package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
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

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void profileShowsCheckStatesAndACameraPhotoBecomesTheAvatar() throws Exception {
        AppPrefs.setCustomerId("1");
        MyApplication.avatarUrl = null;
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView realName = info.findViewById(R.id.tv_status_realName);
        await(() -> realName.getText().length() > 0);
        assertEquals(info.getString(R.string.authenticated), realName.getText().toString());
        assertEquals(info.getString(R.string.authenticated),
                ((TextView) info.findViewById(R.id.iv_status_drivingLicence)).getText().toString());
        assertEquals("138****8000", ((TextView) info.findViewById(R.id.tv_member_management_nickname)).getText().toString());

        info.findViewById(R.id.iv_member_management_portrait).performClick();
        ListView options = findList(info.getWindow().getDecorView());
        options.performItemClick(options.getChildAt(0), 0, 0); // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Device.cameraAppShoots(info, camera);

        await(() -> MyApplication.avatarUrl != null && MyApplication.avatarUrl.contains("upload/"));
        assertTrue(MyApplication.avatarUrl, MyApplication.avatarUrl.startsWith(TestServer.url() + "upload/"));
    }
}
