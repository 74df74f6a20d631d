/*
 * Shared steps for the trip screen tests. start brings up the stub server with customer 1 signed
 * in, the guide off and device storage ready. reserve creates an order on the server directly, and
 * unlockScreen opens UnlockActivity1 from the intent its own starter builds. topWindow and
 * popupTip read whatever window lies over the screen, such as the car-control popup.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.server.StubServer;

/** Steps the trip tests share: the seed customer logged in, an order reserved as the car panel does. */
final class Trip {

    private Trip() {
    }

    static StubServer start() {
        StubServer server = TestServer.start();
        // Customer 1 is the seed customer that reserve also posts for.
        AppPrefs.setCustomerId("1");
        // Keeps the first-use guide from covering the screens.
        AppPrefs.setShowGuide(false);
        Device.storage();   // the camera's photo goes there
        return server;
    }

    /** Reserves the car as the car panel does; answers the new order's id. */
    static String reserve(String vehicleId) {
        String reply = TestServer.post("order/submitNewOrder", "customerId=1&vehicleId=" + vehicleId);
        // Picks the digits of orderId straight out of the JSON text; the reply is the assertion
        // message, so a refused order shows why.
        Matcher id = Pattern.compile("\"orderId\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, id.find());
        return id.group(1);
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** UnlockActivity1 opened with the Intent startUnlock builds. */
    static UnlockActivity1 unlockScreen(String orderId) {
        // startUnlock needs a started Activity to launch from; its next started intent becomes the
        // real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnlockActivity1.startUnlock(host, orderId);
        return launch(UnlockActivity1.class, shadowOf(host).getNextStartedActivity());
    }

    /** The topmost window's view (a popup or dialog over the screen). */
    static View topWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The last view the window manager holds is the topmost; with no windows this throws
        // instead of returning null.
        return views.get(views.size() - 1);
    }

    /** The car-control popup's text, or "" while none shows. */
    static String popupTip() {
        TextView tip = (TextView) topWindow().findViewById(R.id.tip);
        // A missing or hidden tip reads as "", so waits can compare strings without null checks.
        return tip == null || !tip.isShown() ? "" : tip.getText().toString();
    }

    /** Answers the camera intent the screen started with a photo, as the camera app would. */
    static void takePhoto(Activity screen) throws Exception {
        Device.cameraAppShoots(screen, shadowOf(screen).getNextStartedActivity());
    }
}
