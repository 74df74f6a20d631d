/*
 * Tests for the fault-report screen, opened for an order reserved through Trip. The first walks
 * the form: selecting a tag colours the commit button, and clearing it greys the button and
 * removes its listener. It also checks the character counter, adds a photo through Trip.takePhoto
 * and submits. The second checks the progress and loading dialogs when the server's reply is
 * delayed (inside the blocks synchronized on the StubServer), when the screen is destroyed
 * mid-upload and when the connection drops unanswered. afterTheHundredPercent gives the wall-clock
 * wait these cases need.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dalribex.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FaultReportActivityTest {

    @Test
    public void reportAFaultWithTagTextAndPhotoAndTheButtonGreyedWithoutATag() throws Exception {
        Trip.start();
        String orderId = Trip.reserve("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaultReportActivity.class);
        intent.putExtra("orderid", orderId);   // as the unlock screen's menu puts it
        FaultReportActivity screen = Trip.launch(FaultReportActivity.class, intent);
        View commit = screen.findViewById(R.id.tv_commit_fault_report);
        View airConditioner = screen.findViewById(R.id.txt_fault_report_kongtiao);

        airConditioner.performClick();
        Ui.idleFor(10);
        // With a tag selected, the button takes main_color.
        assertEquals(screen.getResources().getColor(R.color.main_color), ((ColorDrawable) commit.getBackground()).getColor());
        airConditioner.performClick();
        Ui.idleFor(10);
        // With no tag left, the button is 0xFFCCCCCC and has no click listener, so tapping it does
        // nothing.
        assertEquals(0xFFCCCCCC, ((ColorDrawable) commit.getBackground()).getColor());
        assertFalse(commit.hasOnClickListeners());

        // Another tag is selected so that commit works again.
        screen.findViewById(R.id.txt_fault_report_car_dirty).performClick();
        Ui.idleFor(10);
        ((EditText) screen.findViewById(R.id.edt_input_fault_report_content)).setText("后座有垃圾");
        // The text has five characters, so the counter reads five out of eighty.
        assertEquals("5/80字", Ui.text(screen, R.id.comment_count));
        GridView photos = (GridView) screen.findViewById(R.id.gv_img);
        // With no photos, position 0 is the add cell.
        photos.performItemClick(null, 0, 0);
        Trip.takePhoto(screen);
        runUntil(() -> photos.getAdapter().getCount() == 2);   // the photo, then the "add" cell

        commit.performClick();
        // The screen finishes after a successful submit, and the success toast is checked.
        runUntil(screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the upload's 100 % has come in (it is reported 1.5 s after the bytes are sent). */
    private static void afterTheHundredPercent() throws InterruptedException {
        // 2500 ms leaves a second beyond the 1.5 s delay.
        Thread.sleep(2500);   // with room for a busy machine
        // Idling the main looper runs the callbacks posted during the sleep on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUploadLeavesNoDialogWhenItsReplyComesLateTheScreenIsLeftOrTheLineDrops() throws Exception {
        StubServer server = Trip.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaultReportActivity.class);
        FaultReportActivity screen = Trip.launch(FaultReportActivity.class, intent.putExtra("orderid", Trip.reserve("101")));
        GridView photos = (GridView) screen.findViewById(R.id.gv_img);
        synchronized (server) {   // a slow server: the photo is sent, the reply comes after the 100 %
            photos.performItemClick(null, 0, 0);
            Trip.takePhoto(screen);
            afterTheHundredPercent();
            // The reply is still held, so the progress dialog stays open past the 100 %.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());   // 加载照片...
        }
        // Once the synchronized block is left the reply comes through; the photo and the add cell
        // make two items, and the dialog is gone.
        Ui.until(() -> photos.getAdapter().getCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second screen for the same order.
        ActivityController<FaultReportActivity> left = Robolectric.buildActivity(FaultReportActivity.class, intent).setup();
        synchronized (server) {   // the user leaves before the photo's 100 %
            ((GridView) left.get().findViewById(R.id.gv_img)).performItemClick(null, 0, 0);
            Trip.takePhoto(left.get());
            Dialog progress = ShadowDialog.getLatestDialog();
            // Destroyed while its upload is still waiting for a reply.
            left.pause().stop().destroy();
            afterTheHundredPercent();
            assertSame(progress, ShadowDialog.getLatestDialog());   // no dialog opens for the screen gone
        }

        // Port 0 lets the system pick a free port, which base_url then points at.
        try (ServerSocket dropping = new ServerSocket(0)) {   // takes the next photo, then hangs up unanswered
            RuntimeEnvironment.getApplication().getSharedPreferences("api_config", Context.MODE_PRIVATE).edit()
                    .putString("base_url", "http://localhost:" + dropping.getLocalPort() + "/").commit();
            // Position 1 is now the add cell, since position 0 holds the first photo.
            photos.performItemClick(null, 1, 1);
            Trip.takePhoto(screen);
            try (Socket line = dropping.accept()) {
                // Closing the output side sends no HTTP response at all, so the upload request
                // fails.
                line.shutdownOutput();
                Ui.settle();
            }
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the progress dialog closes
        afterTheHundredPercent();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // and no loading dialog opens
    }
}
