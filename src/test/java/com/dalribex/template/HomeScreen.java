/*
 * Test helper that wraps one run of MainActivity. The constructor resets static location state and
 * attaches a recorder to the shared request queue. open() launches the activity, awaitReply()
 * holds the test until a matching reply has been recorded, and close() undoes both. Each request
 * is paired from its queued event to its finished event, so only requests queued after
 * construction count. Call in this order: construct, open, await or settle as needed, then close
 * in @After.
 */
package com.dalribex.template;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.map.MapOverlayManager;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.ui.activity.Device;
import com.dalribex.template.ui.activity.MainActivity;
import com.dalribex.template.ui.activity.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import commonlibrary.volley.RequestManager;

/**
 * The home screen as a test drives it: the device at a place with location granted, the app
 * started through the manifest's launcher intent, and waits for the server's replies.
 */
public final class HomeScreen {
    public static final LatLng SEED_CITY = new LatLng(30.2741, 120.1551);

    /**
     * Requests seen as queued since the recorder was added. It is a concurrent set because queue
     * events may come from more than one thread.
     */
    private final Set<Request<?>> sent = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    /**
     * URLs of finished requests, one entry per reply, so two replies from the same path are
     * awaited separately. Copy-on-write lets awaitReply iterate over the list while removing from
     * it.
     */
    private final List<String> replies = new CopyOnWriteArrayList<>();
    /** Notes the replies to this run's requests (an earlier test's may still be on their way). */
    private final RequestQueue.RequestEventListener recorder = new RequestQueue.RequestEventListener() {
        @Override
        public void onRequestEvent(Request<?> request, int event) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
            // sent.remove both checks and forgets the request, so each finish is recorded once,
            // and only for requests queued while this recorder was listening.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && sent.remove(request)) replies.add(request.getUrl());
        }
    };
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** The device is at the place and the user lets the app locate it; the process is new. */
    public HomeScreen(LatLng place) {
        Device.locate(place.latitude, place.longitude);
        // Static fields outlive a test in the same JVM, so the location from an earlier test is
        // cleared here.
        MapOverlayManager.currentLatLng = null;
        MyApplication.myLocation = null;
        ClickUtils.isRepeatClick(View.NO_ID); // no tap of an earlier run counts as a repeat
        // Stays on the queue until close() removes it. A test that skips close() leaves this
        // recorder receiving later events.
        RequestManager.getInstance().getRequestQueue().addRequestEventListener(recorder);
    }

    /** Starts the app as the launcher does. */
    public MainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so the screen
        // is laid out when open returns.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper, its clock too, until a reply from a path ending so has been handled (and takes it). */
    public void awaitReply(String path) {
        Ui.runUntil(() -> {
            for (String url : replies) {
                // remove returns true, which ends the wait and consumes that reply, so the next
                // await on the same path waits for a new reply. If two replies for the path are
                // pending, the earlier one in the list is taken.
                if (url.endsWith(path)) return replies.remove(url);
            }
            return false;
        });
    }

    /** Lets the screen settle: posted work, layout and short delays (half a second). */
    public void settle() {
        Ui.idleFor(500);
    }

    public BaiduMap map() {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    public void close() {
        RequestManager.getInstance().getRequestQueue().removeRequestEventListener(recorder);
        // Takes the activity down in lifecycle order. The null check covers a test that failed
        // before open().
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }
}
