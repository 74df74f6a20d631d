/*
 * A single Robolectric run that boots the app the way a user's tap would and captures what the
 * first screen shows. It starts the test server, calls Application.onCreate itself, places the
 * device, and registers a finished-request listener on the shared Volley queue. It then launches
 * whichever activity the manifest's launcher intent names. The main looper runs until the
 * parking-lot request has finished, plus one more second. Then the decor view is drawn into a
 * bitmap and walked to collect its texts.
 */
package com.dalribex.template;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalribex.template.ui.activity.Device;
import com.dalribex.template.ui.activity.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import commonlibrary.volley.RequestManager;

/**
 * The start, doing the host's part only: the server stand-in runs, the device is at the seed
 * city's centre with location allowed, the launcher activity starts as the manifest names it, and
 * once the parks have loaded the screen is left as target/appstart.png with its visible texts in
 * target/appstart.txt. Run: mvn -q -pl app -am test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();   // the app's process starts with the base-URL setting pointing at the server
        Device.locate(30.2741, 120.1551);   // the seed city's centre, location allowed
        // A one-element array lets the anonymous listener set a flag that the test reads. The |=
        // keeps the flag true once any parks request has finished, whatever requests follow.
        final boolean[] parksLoaded = {false};
        // Registered before the activity starts, so the parks request cannot finish without being
        // seen.
        RequestManager.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                parksLoaded[0] |= request.getUrl().endsWith("/carRental/findParkinglotNew");
            }
        });

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent rather than a fixed class, so the run
        // follows the manifest. asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        Ui.runUntil(() -> parksLoaded[0]);   // the parks have loaded
        // Gives posted work and short delays a further second of looper time before the screen is
        // captured.
        Ui.idleFor(1000);

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. The @Config qualifiers give a 360 by 640 dp
        // screen at xhdpi (2x), so about 720 by 1280 pixels. A zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/appstart.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        Files.write(new File("target/appstart.txt").toPath(), texts, StandardCharsets.UTF_8);
        System.out.println("[start] " + launcher.getSimpleName() + " -> target/appstart.png; visible texts: " + texts);
    }

    /**
     * Walks the tree depth-first, parents before children, collecting the text of every shown
     * TextView whose text is not empty. isShown is false when the view or any ancestor is not
     * visible, so the early return skips whole hidden subtrees. Buttons and EditTexts are
     * TextViews, so their texts are collected too.
     */
    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
