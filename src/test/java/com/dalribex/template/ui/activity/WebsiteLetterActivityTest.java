/*
 * Exercises the message inbox with the test server's two letters. Clicking a row starts a detail
 * screen, built here from the captured intent, and a Badge subscriber on the EventBus records the
 * String events posted about unread counts. Reading the unread newest letter must post "0" once.
 * Reading an already-read letter, or rereading after a reload, posts nothing, and the title-bar
 * action that marks all read posts "1". The default bus is shared, so the badge is registered
 * before each test and unregistered after it.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import commonlibrary.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class WebsiteLetterActivityTest {
    /** What the home screen's unread badge hears: "0" one fewer, "1" none left. */
    public static class Badge {
        /**
         * Events in arrival order; the assertions compare the whole list, so an extra or repeated
         * post makes them fail.
         */
        final List<String> heard = new ArrayList<>();

        public void onEventMainThread(String event) {
            heard.add(event);
        }
    }

    private final Badge badge = new Badge();

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("1");
        EventBus.getDefault().register(badge);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(badge);
    }

    private String read(WebsiteLetterActivity inbox, ListView list, int row) {
        // The adapter builds a fresh row view because performItemClick needs one. The intent the
        // click starts is then read back from the shadow rather than being run.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        WebsiteLetterDetailActivity letter = Robolectric.buildActivity(WebsiteLetterDetailActivity.class, opened).setup().get();
        TextView title = letter.findViewById(R.id.tv_detail_title);
        // The title arrives from the server, so it is awaited; returning it lets the caller check
        // which letter opened.
        Ui.until(() -> title.length() > 0);
        return title.getText().toString();
    }

    @Test
    public void readingAnUnreadMessageCountsDownOnceAndMarkAllReadClearsTheRest() {
        ActivityController<WebsiteLetterActivity> controller = Robolectric.buildActivity(WebsiteLetterActivity.class).setup();
        WebsiteLetterActivity inbox = controller.get();
        ListView list = ((PullToRefreshListView) inbox.findViewById(R.id.refresh_list)).getRefreshableView();
        Ui.until(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("未读", ((TextView) newest.findViewById(R.id.tv_record_value)).getText().toString());

        assertEquals("欢迎使用", read(inbox, list, 0));
        assertEquals("认证通过", read(inbox, list, 1)); // already read: no count-down
        assertEquals(Arrays.asList("0"), badge.heard);
        // Pause, then resume, after which the test waits until the newest row's unread label is
        // empty.
        controller.pause().resume();
        Ui.until(() -> "".contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_record_value)).getText()));
        assertEquals("欢迎使用", read(inbox, list, 0)); // read now: no second count-down
        assertEquals(Arrays.asList("0"), badge.heard);

        inbox.findViewById(R.id.tv_title_right).performClick();
        Ui.until(() -> badge.heard.size() == 2);
        assertEquals(Arrays.asList("0", "1"), badge.heard);
    }
}
