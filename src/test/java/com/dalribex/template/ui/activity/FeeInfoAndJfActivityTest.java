/*
 * Two screens against the stub server for customer "1": the fee rules WebView must load the
 * server's pages/fee.html. The points list must show one row per paid trip and a header total that
 * matches it.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeeInfoAndJfActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("1");
    }

    @Test
    public void feeRulesPageLoadsTheServersFeePage() {
        FeeInfoActivity fee = Robolectric.buildActivity(FeeInfoActivity.class).setup().get();
        WebView web = fee.findViewById(R.id.webView);
        // getLastLoadedUrl stays null until the page calls loadUrl.
        Ui.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(TestServer.url() + "pages/fee.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pointsListShowsTheTotalAndAnEntryPerPaidTrip() {
        JfActivity points = Robolectric.buildActivity(JfActivity.class).setup().get();
        TextView total = points.findViewById(R.id.tv_list_header);
        // The actual ListView sits inside the pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) points.findViewById(R.id.refresh_list)).getRefreshableView();
        Ui.until(() -> total.length() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String earned = ((TextView) row.findViewById(R.id.tv_record_value)).getText().toString();
        assertTrue(((TextView) row.findViewById(R.id.tv_record_title)).getText().toString().contains("1001"));
        // The row's value loses its first character; the header must show the same number, since
        // the only paid trip gives the whole total.
        assertEquals("我的积分：" + earned.substring(1), total.getText().toString());
    }
}
