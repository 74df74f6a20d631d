package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.PayFlow.await;
import static com.dalribex.template.ui.activity.PayFlow.post;
import static com.dalribex.template.ui.activity.PayFlow.score;
import static com.dalribex.template.ui.activity.PayFlow.signIn;
import static com.dalribex.template.ui.activity.PayFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;

import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import commonlibrary.util.CameraTempFile;

/** The pay result: rating the ride and the photo of where the car was left. */
@RunWith(RobolectricTestRunner.class)
public class EvrentalPaySucceedActivityTest {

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
        await(() -> !text(result, R.id.tvCost).isEmpty()
                && result.findViewById(R.id.llNeedPhoto).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodRatingIsSentOnDone() throws Exception {
        result.findViewById(R.id.rb_comment_haoping).performClick();
        result.findViewById(R.id.tv_complite).performClick();

        await(() -> "5".equals(score("1001")));
        assertEquals("5", score("1001"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void photoOfParkedCarIsUploadedWithTheReview() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // this test's storage roots
        result.findViewById(R.id.llUpload).performClick(); // the upload row
        ListView options = PayFlow.find(result.getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 0, 0); // take a photo
        Intent camera = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(CameraTempFile.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(result).receiveResult(camera, Activity.RESULT_OK, null);

        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传完成！", text(result, R.id.tvUpload));
        String photo = (String) post("/order/autoUseCarAndCharging", "orderId", "1001").get("returnPic");
        assertTrue(photo, photo.startsWith("upload/"));
    }
}
