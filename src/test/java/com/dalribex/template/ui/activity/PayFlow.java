/*
 * Shared steps for the pay-screen tests, all talking to the stub server through TestServer. signIn
 * writes the customer the app reads from its prefs. post sends form-encoded requests and unwraps
 * the reply. finishedTrip strings posts together with a clock step to leave an order waiting for
 * payment. latestDialog and shown look through the dialogs Robolectric has recorded.
 */
package com.dalribex.template.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.dalribex.template.TestServer;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** Shared steps of the pay-screen tests: the signed-in user, a finished trip on the server stand-in. */
final class PayFlow {

    private PayFlow() {
    }

    /** The user the login screen would have stored (customer id and phone). */
    static void signIn(String customerId, String mobile) {
        // commit writes synchronously, so the screen built next already reads this customer.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("customerId", customerId).putString("userName", mobile).commit();
    }

    /** A POST as the app sends it; the reply's "data" (or the whole reply when it failed). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Keys and values alternate; an odd count throws on the missing value. Only values are
        // URL-encoded.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // TestServer.post takes the path without its leading slash, hence substring(1).
        Map<String, Object> reply = new Gson().fromJson(TestServer.post(path.substring(1), form.toString()), Map.class);
        // Unwraps data only when the code is "10000" and data is an object; otherwise the whole
        // reply comes back, so a lookup of a data key gives null.
        return "10000".equals(reply.get("code")) && reply.get("data") instanceof Map ? (Map<String, Object>) reply.get("data") : reply;
    }

    /** Rents the car, drives it for the minutes and returns it where it stood: the trip waits to be paid. */
    static String finishedTrip(StubServer server, String customerId, String vehicleId, long minutes) throws Exception {
        // The orderId from the new order ties the two lock calls and the clock step to this trip.
        String orderId = (String) post("/order/submitNewOrder", "customerId", customerId, "vehicleId", vehicleId).get("orderId");
        post("/operation/lock", "customerId", customerId, "orderId", orderId, "type", "1");
        // The stub server's clock moves between the two lock calls, and that gap is the trip's
        // length.
        server.advanceClock(minutes);
        post("/operation/lock", "customerId", customerId, "orderId", orderId, "type", "3");
        return orderId;
    }

    /** The content of the dialog shown last (a loading dialog doesn't count). */
    static View latestDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, skipping progress dialogs; null when none
        // qualifies, which makes a following Ui.tap fail its assertion.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!(dialogs.get(i) instanceof ProgressDialog)) return dialogs.get(i).getWindow().getDecorView();
        }
        return null;
    }

    /** Whether a shown dialog holds the text. */
    static boolean shown(String text) {
        // Looks through every dialog shown so far, not just the latest, for a shown view with this
        // exact text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (Ui.find(dialog.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    /** The trip's review score on the server ("0" = none). */
    static String score(String orderId) {
        try {
            return String.valueOf(((Map<?, ?>) post("/order/selectOrderReview", "orderid", orderId).get("orderComment")).get("score"));
        } catch (Exception e) {
            // Wrapped unchecked so the method can be called where checked exceptions are not
            // allowed.
            throw new IllegalStateException(e);
        }
    }
}
