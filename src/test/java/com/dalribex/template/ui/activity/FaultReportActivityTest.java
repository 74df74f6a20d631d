package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dalribex.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals(screen.getResources().getColor(R.color.main_color), ((ColorDrawable) commit.getBackground()).getColor());
        airConditioner.performClick();
        Ui.idleFor(10);
        assertEquals(0xFFCCCCCC, ((ColorDrawable) commit.getBackground()).getColor());
        assertFalse(commit.hasOnClickListeners());

        screen.findViewById(R.id.txt_fault_report_car_dirty).performClick();
        Ui.idleFor(10);
        ((EditText) screen.findViewById(R.id.edt_input_fault_report_content)).setText("后座有垃圾");
        assertEquals("5/80字", Ui.text(screen, R.id.comment_count));
        GridView photos = (GridView) screen.findViewById(R.id.gv_img);
        photos.performItemClick(null, 0, 0);
        Trip.takePhoto(screen);
        runUntil(() -> photos.getAdapter().getCount() == 2);   // the photo, then the "add" cell

        commit.performClick();
        runUntil(screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
