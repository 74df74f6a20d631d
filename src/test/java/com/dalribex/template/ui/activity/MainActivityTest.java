/*
 * Exercises the home screen through a HomeScreen driver against the stub server. Each test opens
 * the screen at a seed position and waits for named request paths to be answered. It then settles
 * the looper before reading the map, the car pager, the drawer or the activity started next.
 * Helpers book and control a car by calling the request models directly, so the server holds an
 * order this screen never created. setUp starts the server and builds the driver, and tearDown
 * closes it, so a test that replaces home must close the old driver first.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.HomeScreen;
import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.model.ControlOrderCarModel;
import com.dalribex.template.model.CreateNewOrderTwoModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.widget.viewpager.RollPagerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Paths of the requests whose replies the tests wait for with awaitReply; parks, the one-key
     * car lookup and the order list recur across tests.
     */
    private static final String PARKS = "/carRental/findParkinglotNew";
    private static final String CARS = "/vehicle/oneKeyRentNew";
    private static final String ORDERS = "/order/getOrderList";
    /**
     * Positions of seed park 1 and seed car 101, used as tap targets on the map.
     */
    private static final LatLng PARK_1 = new LatLng(30.2712, 120.1636);
    private static final LatLng CAR_101 = new LatLng(30.2713, 120.1634);

    private HomeScreen home;

    @Before
    public void setUp() {
        TestServer.start();
        home = new HomeScreen(HomeScreen.SEED_CITY);
    }

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void parksOfMyCityAreClusteredAndATapOnTheClusterZoomsIntoIt() throws Exception {
        home.open();
        home.awaitReply(PARKS);
        BaiduMap map = home.map();
        assertEquals("1", AppPrefs.getCityId()); // the city served at my position
        // City zoom 9 is checked before the tap because the cluster test relies on the four seed
        // parks merging into one marker at that zoom.
        assertEquals(9f, map.getMapStatus().zoom, 0.01f);

        map.tap(new LatLng(30.26915, 120.157025)); // the four seed parks make one cluster at city zoom
        home.settle();

        MapStatus status = map.getMapStatus(); // fitted to the parks' bounds
        // The new target is the centre of the parks' bounds, not the tapped point, which shows
        // that the map was fitted rather than just recentred.
        assertEquals(30.2681, status.target.latitude, 1e-6);
        assertEquals(120.15085, status.target.longitude, 1e-6);
        assertTrue(status.zoom > 9f);
    }

    @Test
    public void aTappedParkShowsItsCarsAndATappedCarOpensTheCarPanel() throws Exception {
        home.open();
        home.awaitReply(PARKS);
        BaiduMap map = home.map();
        // Starts at zoom 16 on park 1, so the tap's effect shows up as the zoom rising to 17.5
        // with the centre held on the park.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(PARK_1).zoom(16).build()));
        home.settle();

        map.tap(PARK_1);
        home.awaitReply("/vehicle/canRentCarsNew");
        home.settle();
        assertEquals(17.5f, map.getMapStatus().zoom, 0.01f);
        assertEquals(PARK_1.latitude, map.getMapStatus().target.latitude, 1e-9);

        map.tap(CAR_101);
        home.awaitReply(CARS);
        home.settle();
        // The car panel only appears after the car reply, so its visibility proves the tap on car
        // 101 led to a car lookup.
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.fl_content_map).getVisibility());
        assertEquals("浙A·D1011", shownCar());
    }

    @Test
    public void oneKeyRentShowsTheNearestCarsOfTheCity() throws Exception {
        home.open();
        home.awaitReply(PARKS);
        home.activity.findViewById(R.id.tv_rental_car).performClick();
        home.awaitReply(CARS);
        home.settle();

        // The seed city yields five cars, and the panel opens on the nearest one.
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals("浙A·D1011", shownCar()); // 0.86 km away, the nearest
    }

    @Test
    public void oneKeyRentInACityWithoutCarsSaysSo() throws Exception {
        home.open();
        home.awaitReply(PARKS); // the seed city is stored
        home.close();
        // Closing the first driver before building the second keeps only one home screen running;
        // this one starts in a city that has no parks.
        home = new HomeScreen(new LatLng(29.8683, 121.5440)); // a served city with no parks yet
        home.open();
        home.awaitReply(PARKS);
        home.settle();
        // Reads the fake map's private overlays list by reflection; an empty list prints as "[]",
        // so nothing from the stored seed city was drawn.
        assertEquals("[]", ReflectionHelpers.getField(home.map(), "overlays").toString()); // no stale park cluster
        home.activity.findViewById(R.id.tv_rental_car).performClick();
        home.awaitReply(CARS);
        home.settle();

        assertEquals("暂无车辆", ShadowToast.getTextOfLatestToast());
        // With no cars the panel stays hidden and only the toast reports it.
        assertEquals(View.GONE, home.activity.findViewById(R.id.fl_content_map).getVisibility());
    }

    @Test
    public void locateButtonRecentresOnMeAndFindsTheActiveOrder() throws Exception {
        // A stored customer id makes the screen ask for the active order, both on open and when
        // the locate button is pressed.
        AppPrefs.setCustomerId("1");
        home.open();
        home.awaitReply(ORDERS); // none active yet
        home.awaitReply(PARKS);
        home.map().animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(PARK_1).zoom(12).build()));
        // The order is booked after the first order check has answered, so only the locate
        // button's second check can find it.
        String orderId = rentElsewhere("101");

        home.activity.findViewById(R.id.btn_show_location).performClick();
        home.awaitReply(ORDERS);
        home.settle();

        MapStatus status = home.map().getMapStatus();
        // Locate returns to the device position at zoom 15, even though the map was moved to park
        // 1 at zoom 12.
        assertEquals(HomeScreen.SEED_CITY.latitude, status.target.latitude, 1e-9);
        assertEquals(15f, status.zoom, 0.01f);
        Intent next = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(UnlockActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("orderId"));
        // Finding an active order hands off to the unlock screen and finishes home.
        assertTrue(home.activity.isFinishing());
    }

    @Test
    public void onOpenAnActiveOrderTakesOverByItsState() throws Exception {
        AppPrefs.setCustomerId("1");
        String orderId = rentElsewhere("101");
        assertEquals(UnlockActivity1.class.getName(), openedByOrder().getComponent().getClassName()); // reserved

        // Command type 1 moves the order from reserved to in use, so the next launch goes to the
        // detail screen instead of unlock.
        control(orderId, "1");
        Intent next = openedByOrder();
        assertEquals(OrderDetailActivity1.class.getName(), next.getComponent().getClassName()); // in use
        OrderDetailActivity1 inUse = Trip.launch(OrderDetailActivity1.class, next);
        home.close(); // the finished home screen goes, cancelling its own requests
        // Waits until the detail screen shows the plate, proving it loads the order on its own
        // after home is gone.
        Ui.until(() -> "浙A·D1011".equals(Ui.text(inUse, R.id.tv_car_number)));

        // Command type 3 returns the car; an unpaid return sends the next launch to the pay
        // screen.
        control(orderId, "3");
        assertEquals(OrderPayActivity.class.getName(), openedByOrder().getComponent().getClassName()); // returned, not paid
    }

    @Test
    public void promotionsShowOnOpenAndFromTheActivitiesIcon() throws Exception {
        home.open();
        home.awaitReply("/advertisement/advertisementList");
        DialogFragment ads = adsDialog();
        assertTrue(ads.getDialog().isShowing());
        // Dismissing first means the icon tap must show the dialog again, not just find the one
        // from opening.
        ads.dismiss();
        home.settle();

        home.activity.findViewById(R.id.iv_activities).performClick();
        home.awaitReply("/advertisement/advertisementList");
        assertTrue(adsDialog().getDialog().isShowing());
    }

    @Test
    public void drawerShowsMyAccountAndItsItemsNeedLogin() throws Exception {
        home.open();
        home.settle();
        home.activity.findViewById(R.id.ll_order).performClick();
        // Without a customer id the order row leads to login instead of the order list.
        assertEquals(LoginActivity.class.getName(), nextStarted());

        AppPrefs.setCustomerId("1"); // logged in meanwhile
        // Opening the drawer through the home menu item triggers the user lookup, which now runs
        // as customer 1.
        shadowOf(home.activity).clickMenuItem(android.R.id.home);
        home.awaitReply("/customer/findUser");
        assertEquals("138****8000", Ui.text(home.activity, R.id.tv_member_management_nickname));
        assertEquals("1", Ui.text(home.activity, R.id.tv_no_read)); // one unread message
        // An event of "0" on the bus sets the unread icon back to the plain drawable, checked
        // through the resource it was created from.
        EventBus.getDefault().post("0"); // read now: the plain icon again
        ImageView unread = home.activity.findViewById(R.id.img_msg_no_read);
        assertEquals(R.drawable.icon_xiaoxi, shadowOf(unread.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.activity.findViewById(R.id.iv_vip).getVisibility()); // certified member
        assertEquals(View.GONE, home.activity.findViewById(R.id.img_main_renzheng_bg).getVisibility());
        assertEquals(View.GONE, home.activity.findViewById(R.id.btn_login_confrim).getVisibility());

        home.activity.findViewById(R.id.ll_order).performClick();
        assertEquals(OrderListActivity.class.getName(), nextStarted());
        home.activity.findViewById(R.id.ll_member_management_account_new).performClick();
        assertEquals(MyWalletActivity.class.getName(), nextStarted());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        home.open();
        home.settle();
        // The first back press only shows the exit hint and keeps the screen; an immediate second
        // press finishes it.
        home.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.activity.isFinishing());

        home.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.activity.isFinishing());
    }

    @Test
    public void fiveQuickTapsOnTheDrawerFooterOpenTheServerSwitch() throws Exception {
        home.open();
        home.settle();
        // Lets five seconds pass first, so the taps form a fresh quick series: four start nothing
        // and the fifth opens the server switch.
        Ui.idleFor(5000);
        View footer = home.activity.findViewById(R.id.txt_test);
        for (int i = 0; i < 4; i++) footer.performClick();
        assertEquals(null, shadowOf(home.activity).getNextStartedActivity());

        footer.performClick();
        assertEquals(SetUrlActivity.class.getName(), nextStarted());
    }

    @Test
    public void clientSettingsAskedForAtStartReachTheHotlineAndTheDepositRule() throws Exception {
        RuntimeEnvironment.getApplication().onCreate(); // the process starts with the setting pointing at the server
        home.open();
        home.awaitReply("/version/channelClient");
        AppPrefs.setCustomerId("1"); // logged in, nothing else opened

        // The hotline on the unlock screen and its tel: link both come from the settings reply
        // that was saved at start.
        UnlockActivity1 unlock = Trip.unlockScreen(Trip.reserve("101"));
        assertEquals("客服热线：400-800-1234", Ui.text(unlock, R.id.tv_call));
        unlock.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:400-800-1234", shadowOf(unlock).getNextStartedActivity().getDataString());

        Intent deposit = new Intent(home.activity, BondActivity1.class).putExtra("memberType", "0");
        BondActivity1 bond = Robolectric.buildActivity(BondActivity1.class, deposit).setup().get();
        bond.findViewById(R.id.tv_pay_boud_first).performClick(); // the seed asks for certification first
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "认证通过后才可以交纳保证金") != null);
    }

    /** The customer books the car in another session (another phone); the server has the order. */
    private String rentElsewhere(String vehicleId) throws Exception {
        RequestMap map = new RequestMap();
        map.put("customerId", "1");
        map.put("vehicleId", vehicleId);
        // A one-slot array lets the callback lambda hand its result out, and the wait polls until
        // the model's callback has filled it.
        final Object[] reply = new Object[1];
        new CreateNewOrderTwoModel((data, code) -> reply[0] = data, map, 3);
        Ui.until(() -> reply[0] != null);
        // The reply arrives as an untyped object and is cast to the create-order bean to read the
        // new order id.
        return ((com.dalribex.template.bean.CreateNewOrderTwoBean) reply[0]).getData().getOrderId();
    }

    /** The car's door command (1 unlock, 3 return) from that other session. */
    private void control(String orderId, String type) throws Exception {
        RequestMap map = new RequestMap();
        map.put("customerId", "1");
        map.put("orderId", orderId);
        map.put("type", type);
        final Object[] reply = new Object[1];
        // Only completion matters here, so the reply is stored only to end the wait.
        new ControlOrderCarModel((data, code) -> reply[0] = data, map, 1);
        Ui.until(() -> reply[0] != null);
    }

    /** Opens the app anew and answers the screen the active order sent it to. */
    private Intent openedByOrder() throws Exception {
        // Closes the current driver before building a new one at the seed city, so every call
        // observes a fresh launch.
        home.close();
        home = new HomeScreen(HomeScreen.SEED_CITY);
        home.open();
        home.awaitReply(ORDERS);
        // Finishing proves home handed off; the intent it started tells which state the order was
        // in.
        assertTrue(home.activity.isFinishing());
        return shadowOf(home.activity).getNextStartedActivity();
    }

    private String nextStarted() {
        // Each call takes the next started intent off Robolectric's queue, so successive checks
        // see successive starts.
        return shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName();
    }

    private DialogFragment adsDialog() {
        // Settles before the lookup so the fragment transaction that adds the dialog has run; the
        // tag is matched exactly as written.
        home.settle();
        return (DialogFragment) home.activity.getSupportFragmentManager().findFragmentByTag("adversiment");
    }

    private android.support.v4.view.ViewPager pager() {
        return ((RollPagerView) home.activity.findViewById(R.id.view_pager_time)).getViewPager();
    }

    /** The plate on the car panel's current page. */
    private String shownCar() {
        android.support.v4.view.ViewPager pager = pager();
        // The current page is the child whose left edge equals the pager's scroll offset; the
        // result is null if no child lines up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return Ui.text(page, R.id.tv_car_model);
            }
        }
        return null;
    }
}
