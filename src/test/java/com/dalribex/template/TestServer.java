/*
 * Keeps one StubServer per JVM and prepares it, and the app's networking, before each test.
 * start() creates the server on first use, resets its data, replaces the RequestManager's static
 * instance, and writes the server's URL into the api_config preferences. url() and post() let
 * tests reach the server directly, without going through the app.
 */
package com.dalribex.template;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import commonlibrary.volley.RequestManager;
import stub.server.StubServer;

/**
 * Shared test helper: the server stand-in running in-process (started once, on a free port),
 * reset to its seed for each test, with the app's base-URL setting pointed at it.
 */
public final class TestServer {
    /**
     * Created once, so every test in the JVM shares one port. start() is synchronized to guard
     * this creation.
     */
    private static StubServer server;

    private TestServer() {
    }

    /** Call from a test's @Before: starts the stand-in if needed, resets it and points the app at it. */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port. url() reads the chosen port back
                // through port().
                server = StubServer.start(0);
            } catch (IOException e) {
                // Wrapped as an unchecked exception so @Before methods do not have to declare
                // IOException.
                throw new IllegalStateException(e);
            }
        }
        server.reset();
        // A fresh request queue too, as a new app process has: a request whose reply an earlier test's looper
        // dropped (the test ended first) would stay in the old queue for good.
        RequestManager.getInstance().getRequestQueue().stop();
        // Stops the old queue's dispatchers, then clears the singleton field by reflection using
        // its name as a string. Renaming that field in RequestManager breaks every test that calls
        // start().
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                .putString("base_url", url()).commit();
        return server;
    }

    /** The stand-in's base URL, e.g. http://localhost:41234/ (image URLs are this plus a relative path). */
    public static String url() {
        // Valid only after start(). Before that, server is null and this line throws
        // NullPointerException.
        return "http://localhost:" + server.port() + "/";
    }

    /** POSTs a form to the stand-in as the app's models do (path without the leading slash); answers the reply's text. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url() + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException, and an
            // error status makes getInputStream throw an IOException, which is rethrown below.
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return text.next();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
