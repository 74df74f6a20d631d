/*
 * Tests for the pay-result screen of seed trip 1001. setUp signs customer "1" in and opens the
 * screen from the intent skipToSuccessPayActivity starts. It then waits until the cost and the
 * parked-car photo row are shown. The rating and the uploaded photo are checked on the stub server
 * through PayFlow's score and post. An album answer that cannot be read must give the retry toast.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.PayFlow.post;
import static com.dalribex.template.ui.activity.PayFlow.score;
import static com.dalribex.template.ui.activity.PayFlow.signIn;
import static com.dalribex.template.ui.activity.Ui.text;
import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay result: rating the ride and the photo of where the car was left. */
@RunWith(RobolectricTestRunner.class)
public class EvrentalPaySucceedActivityTest {

    /**
     * Used both for its shadow, which records started activities, and for the "api_config"
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private EvrentalPaySucceedActivity result;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        signIn("1", "13800138000");
        // The seed's trip 1001 is paid; the result screen opens as the pay screen opens it.
        EvrentalPaySucceedActivity.skipToSuccessPayActivity(Robolectric.setupActivity(Activity.class), true, "1001");
        result = Robolectric.buildActivity(EvrentalPaySucceedActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        until(() -> !text(result, R.id.tvCost).isEmpty()
                && result.findViewById(R.id.llNeedPhoto).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodRatingIsSentOnDone() throws Exception {
        // The good-rating button, then done: the server must record score "5" for the trip, and
        // the screen finishes.
        result.findViewById(R.id.rb_comment_haoping).performClick();
        result.findViewById(R.id.tv_complite).performClick();

        until(() -> "5".equals(score("1001")));
        assertEquals("5", score("1001"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void photoOfParkedCarIsUploadedWithTheReview() throws Exception {
        Device.prepare();
        // Nothing is expected to listen on port 1, so the first upload fails with the
        // network-error toast.
        app.getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://localhost:1/").commit(); // no line at first
        shootParkedCar();
        until(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog closes

        // Both writes use commit(), so the address is stored before the next upload reads it.
        app.getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                .putString("base_url", TestServer.url()).commit();
        shootParkedCar();
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The label shows completion, and the server's order now holds a returnPic path under
        // "upload/". The path is the assertion message, so a failure shows its value.
        assertEquals("上传完成！", text(result, R.id.tvUpload));
        String photo = (String) post("/order/autoUseCarAndCharging", "orderId", "1001").get("returnPic");
        assertTrue(photo, photo.startsWith("upload/"));
    }

    private void shootParkedCar() throws Exception {
        result.findViewById(R.id.llUpload).performClick(); // the upload row
        // The upload row opens a list of options in a dialog; item 0 is the camera.
        ListView options = Ui.find(result.getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 0, 0); // take a photo
        Intent camera = shadowOf(result).getNextStartedActivityForResult().intent;
        // This screen asks the system camera through ACTION_IMAGE_CAPTURE, not CameraActivity, so
        // cameraAppShoots answers it directly.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Device.cameraAppShoots(result, camera);
    }

    @Test
    public void albumPhotoThatCannotBeReadAsksToTryAgain() throws Exception {
        Device.prepare();
        result.findViewById(R.id.llUpload).performClick();
        // Item 1 picks from the album.
        Ui.find(result.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1); // from the album
        Intent album = shadowOf(result).getNextStartedActivityForResult().intent;
        // the gallery answers with a photo its provider gives no row for
        shadowOf(result).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Checked at once with no waiting: the toast must already be shown once receiveResult
        // returns.
        assertEquals("获取照片失败，请重新尝试", ShadowToast.getTextOfLatestToast());
    }
}
