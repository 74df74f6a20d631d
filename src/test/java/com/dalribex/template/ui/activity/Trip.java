package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import commonlibrary.util.CameraTempFile;
import commonlibrary.volley.RequestManager;
import stub.server.StubServer;

/** Steps the trip tests share: the seed customer logged in, an order reserved as the car panel does, replies awaited. */
final class Trip {

    private Trip() {
    }

    static StubServer start() {
        StubServer server = TestServer.start();
        AppPrefs.setCustomerId("1");
        AppPrefs.setShowGuide(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the camera's photo goes there
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());   // each test has its own storage roots
        return server;
    }

    /** POSTs a form to the server stand-in as the app's models do; answers the reply's text. */
    static String post(String path, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return text.next();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reserves the car as the car panel does; answers the new order's id. */
    static String reserve(String vehicleId) {
        String reply = post("order/submitNewOrder", "customerId=1&vehicleId=" + vehicleId);
        Matcher id = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, id.find());
        return id.group(1);
    }

    /** The device stands at lat/lng, with the location permission granted. */
    static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs the main looper, its clock too, until done holds (replies arrive from Volley's thread); then lets
     * the replies still asked for come in, so that no later move of either clock overtakes them.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idleFor(25);
            sleep();
        }
        assertTrue(done.getAsBoolean());
        settle();
    }

    /** Runs the main looper's clock on, once the replies already asked for are in (a phone has them in milliseconds). */
    static void idleFor(long millis) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, the clock standing, until Volley holds no request (a request leaves it once its reply is handled). */
    private static void settle() {
        for (int i = 0; i < 400 && inFlight(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static boolean inFlight() {
        boolean[] any = {false};
        RequestManager.getInstance().getRequestQueue().cancelAll(request -> {   // a filter that cancels none: a look
            any[0] = true;
            return false;
        });
        return any[0];
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    /** UnlockActivity1 opened with the Intent startUnlock builds. */
    static UnlockActivity1 unlockScreen(String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnlockActivity1.startUnlock(host, orderId);
        return launch(UnlockActivity1.class, shadowOf(host).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view under root that shows text (a menu item, a dialog button). */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The topmost window's view (a popup or dialog over the screen). */
    static View topWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }

    /** The car-control popup's text, or "" while none shows. */
    static String popupTip() {
        TextView tip = (TextView) topWindow().findViewById(R.id.tip);
        return tip == null || !tip.isShown() ? "" : tip.getText().toString();
    }

    /** Answers the camera intent the screen started with a photo, as the camera app would. */
    static void takePhoto(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(CameraTempFile.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
