/*
 * Plays the phone's side of the Robolectric tests: it grants permissions through the shadow
 * application, puts a GPS last-known location in place, marks external storage mounted and acts as
 * the external camera app. locate only sets a location. prepare runs storage and then grants the
 * photo permissions, and the tests here call it before any shoot. shoot clicks a photo slot and
 * runs the CameraActivity the screen started. It lets cameraAppShoots write a JPEG and answer that
 * camera screen, then hands the camera screen's result back to the original screen.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dalribex.template.camera.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.HashMap;

import commonlibrary.util.CameraTempFile;

/** The phone's part: its place, storage, the permissions the user grants, the camera app. */
public final class Device {

    /**
     * Only static helpers; never instantiated.
     */
    private Device() {
    }

    /** The device stands at lat/lng, with the location permission granted. */
    public static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so a check for either one succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time instead of the default 0.
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a last location, so the device reports GPS as
        // on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Storage is mounted, with this test's own roots (FileProvider keeps the first test's in a static cache). */
    static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setStaticField throws if the support library has no field of this name, so every test
        // that prepares storage would fail here.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Storage, and the permissions the photo jobs ask for granted. */
    static void prepare() {
        storage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** The camera app answers a capture request: it writes its photo where the app asked. */
    static void cameraAppShoots(Activity requester, Intent capture) throws Exception {
        // A 640×480 bitmap filled with one colour gives a real image to compress.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // try-with-resources closes the stream before the result is delivered, so the whole JPEG
        // is on disk when the requester reads it.
        try (FileOutputStream out = new FileOutputStream(CameraTempFile.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result Intent carries no data, so the requester has to find the photo through the
        // file path.
        shadowOf(requester).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** Taps a photo slot of the screen and takes the photo with the in-app camera. */
    static void shoot(Activity screen, int slotId) throws Exception {
        screen.findViewById(slotId).performClick();
        ShadowActivity.IntentForResult forCamera = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must start the camera with request code 100; any other code fails here.
        assertEquals(100, forCamera.requestCode);
        // CameraActivity is built from the intent the screen sent, and setup() takes it through
        // its lifecycle. It then starts the capture request that the next line answers.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, forCamera.intent).setup().get();
        cameraAppShoots(camera, shadowOf(camera).getNextStartedActivityForResult().intent);
        // Relays the camera screen's result code and data to the original screen, keyed by the
        // intent that screen started, as the system would on return.
        shadowOf(screen).receiveResult(forCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
