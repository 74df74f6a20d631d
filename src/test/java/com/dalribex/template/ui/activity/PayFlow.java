package com.dalribex.template.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.template.TestServer;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** Shared steps of the pay-screen tests: the signed-in user, a finished trip on the server stand-in, waiting. */
final class PayFlow {

    private PayFlow() {
    }

    /** The user the login screen would have stored (customer id and phone). */
    static void signIn(String customerId, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("customerId", customerId).putString("userName", mobile).commit();
    }

    /** A POST as the app sends it; the reply's "data" (or the whole reply when it failed). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.url() + path.substring(1)).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Map<String, Object> reply = new Gson().fromJson(s.next(), Map.class);
            return "10000".equals(reply.get("code")) && reply.get("data") instanceof Map ? (Map<String, Object>) reply.get("data") : reply;
        }
    }

    /** Rents the car, drives it for the minutes and returns it where it stood: the trip waits to be paid. */
    static String finishedTrip(StubServer server, String customerId, String vehicleId, long minutes) throws Exception {
        String orderId = (String) post("/order/submitNewOrder", "customerId", customerId, "vehicleId", vehicleId).get("orderId");
        post("/operation/lock", "customerId", customerId, "orderId", orderId, "type", "1");
        server.advanceClock(minutes);
        post("/operation/lock", "customerId", customerId, "orderId", orderId, "type", "3");
        return orderId;
    }

    /** Idles the main looper until the condition holds (replies arrive from Volley's threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first view under root showing the text. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the dialog shown last (a loading dialog doesn't count). */
    static View latestDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!(dialogs.get(i) instanceof ProgressDialog)) return dialogs.get(i).getWindow().getDecorView();
        }
        return null;
    }

    /** Whether a shown dialog holds the text. */
    static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    private static boolean find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (find(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first view under root of the type. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The trip's review score on the server ("0" = none). */
    static String score(String orderId) {
        try {
            return String.valueOf(((Map<?, ?>) post("/order/selectOrderReview", "orderid", orderId).get("orderComment")).get("score"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
