package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dalribex.template.camera.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import commonlibrary.util.CameraTempFile;

/** The phone's part in the photo jobs: storage, the permissions the user grants, the camera app. */
final class Device {

    private Device() {
    }

    static void prepare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // FileProvider keeps the storage roots of the first test in a static cache; each test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The camera app answers a capture request: it writes its photo where the app asked. */
    static void cameraAppShoots(Activity requester, ShadowActivity.IntentForResult capture) throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(CameraTempFile.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(requester).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    /** Taps a photo slot of the screen and takes the photo with the in-app camera. */
    static void shoot(Activity screen, int slotId) throws Exception {
        screen.findViewById(slotId).performClick();
        ShadowActivity.IntentForResult forCamera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(100, forCamera.requestCode);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, forCamera.intent).setup().get();
        cameraAppShoots(camera, shadowOf(camera).getNextStartedActivityForResult());
        shadowOf(screen).receiveResult(forCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
