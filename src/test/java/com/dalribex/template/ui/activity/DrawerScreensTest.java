/*
 * Robolectric tests for the screens reached from the drawer: settings (account, server address,
 * logout), sharing an invitation, the user guide with its hotline dial, and the city car-park
 * picker and list. setUp starts the stub server and stores customer "1" and a hotline number in
 * AppPrefs. Follow-on screens are built from the intent the previous screen started, so they get
 * the same extras as in the app. Each test waits on a view condition that shows the server reply
 * has been handled before it asserts.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.HomeScreen;
import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppPrefs.setCustomerId("1");
        // The dial test expects exactly this number in its tel: URI.
        AppPrefs.setCustomerHotline("400-800-1234");
    }

    @Test
    public void settingsOpenMyAccountSwitchTheServerInDebugBuildsAndLogOut() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_account).performClick();
        // AccountActivity is built from the intent settings started, not a fresh one, so it gets
        // settings' extras.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView balance = account.findViewById(R.id.tv_account_balance);
        Ui.until(() -> balance.length() > 0);
        // Only the end is compared, so whatever precedes the amount does not matter.
        assertTrue(balance.getText().toString().endsWith("100.00"));

        settings.findViewById(R.id.tv_setting_url).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        SetUrlActivity setUrl = Robolectric.buildActivity(SetUrlActivity.class, opened).setup().get();
        ((EditText) setUrl.findViewById(R.id.et_base_url)).setText("http://localhost:8091/");
        setUrl.findViewById(R.id.btn_save_url).performClick();
        // The address must land in "api_config" under "base_url", the same keys other tests write
        // directly to redirect requests.
        assertEquals("http://localhost:8091/", RuntimeEnvironment.getApplication()
                .getSharedPreferences("api_config", Context.MODE_PRIVATE).getString("base_url", null));

        settings.findViewById(R.id.btn_logout).performClick();
        // Logging out resets the stored customer id to "-1" and finishes settings.
        assertEquals("-1", AppPrefs.getCustomerId());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void inviteFriendsSharesMyInvitationCode() {
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_invite_code);
        Ui.until(() -> code.length() > 0);
        assertEquals("ZS2024", code.getText().toString());
        invite.findViewById(R.id.btn_invite_share).performClick();
        // The started intent is a chooser; the actual share intent sits in its EXTRA_INTENT, and
        // its text must contain the code.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ZS2024"));
    }

    @Test
    public void userGuideListsTheEntriesAndCallsTheHotlineAfterConfirming() {
        CustomerGuideActivity guide = Robolectric.buildActivity(CustomerGuideActivity.class).setup().get();
        ListView list = guide.findViewById(R.id.lv_guide);
        Ui.until(() -> list.getAdapter() != null);
        // The guide lists three entries, and the first row's title is checked.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("如何租车", text(list.getAdapter().getView(0, null, list), R.id.tv_record_title));

        guide.findViewById(R.id.tv_guide_call).performClick();
        // The dial is started only after the confirm button in the dialog is tapped.
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent dial = shadowOf(guide).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number, so no call permission is needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void cityPickerDrawsBeforeTheCitiesAreInThenTurnsToTheCurrentCity() {
        ShareCityBean ningbo = new ShareCityBean();
        ningbo.setCityId("2"); // first of the two cities; the wheel's centre is the second, 杭州市
        AppPrefs.setShareCity(ningbo);
        // Only create() runs; lat and lng go in as string extras, and the rest of the lifecycle
        // comes after the draw below.
        ActivityController<CityCarParkActivity> parks = Robolectric.buildActivity(CityCarParkActivity.class,
                new Intent().putExtra("lat", "29.8683").putExtra("lng", "121.5440")).create();
        // This happens before start(), so the picker is drawn with an empty city list; the test
        // fails if that throws.
        Ui.draw(parks.get().findViewById(R.id.cpv_city), 480, 200); // no reply handled yet: no cities
        // The remaining steps setup() would run after create().
        parks.start().postCreate(null).resume().visible();
        ListView list = parks.get().findViewById(R.id.lv_city_park);
        Ui.until(() -> list.getAdapter() != null);
        // An empty list shows the screen follows the saved city "2", not the wheel's centre.
        assertEquals(0, list.getAdapter().getCount()); // Ningbo has no parks yet; Hangzhou has four
    }

    @Test
    public void cityParksComeNearestFirstAndAParkWithCarsGoesBackToTheMap() {
        // The home map opens on the seed city and must have its park reply in before the list
        // screen is launched from it.
        HomeScreen home = new HomeScreen(HomeScreen.SEED_CITY);
        home.open();
        home.awaitReply("/carRental/findParkinglotNew");
        // The static start helper launches the list from the home activity; the next line builds
        // the list screen from the intent it recorded.
        CityCarParkActivity.start(home.activity, 30.2585, 120.1630); // by the Hubin park
        CityCarParkActivity parks = Robolectric.buildActivity(CityCarParkActivity.class,
                shadowOf(home.activity).getNextStartedActivity()).setup().get();
        home.controller.pause().stop(); // the park list covers the map
        ListView list = parks.findViewById(R.id.lv_city_park);
        Ui.until(() -> list.getAdapter() != null);
        // All four parks come back, sorted by distance from the given coordinates.
        assertEquals(4, list.getAdapter().getCount());
        View nearest = list.getAdapter().getView(0, null, list);
        assertEquals("湖滨银泰停车场", text(nearest, R.id.tv_park_name));

        // Choosing a park closes the list and goes back to the map.
        list.performItemClick(nearest, 0, 0);
        assertTrue(parks.isFinishing());
        home.awaitReply("/vehicle/oneKeyRentNew"); // the park's cars come in before the map is back
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.fl_content_map).getVisibility()); // their panel
        home.close();
    }
}
