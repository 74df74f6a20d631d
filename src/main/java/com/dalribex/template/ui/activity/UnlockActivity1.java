/*
 * Runs the screen for a car order that is in use. It loads the order through one signed request
 * and puts the person's first usable location and the car's position on a map, with a walking
 * route between them. It also runs a two-stage timer on the order. A long press or
 * onTakePhotoOrReturn leads to an unlock request, first fetching whether a photo is required; the
 * whistle button and menu send the other control type. Every network reply arrives in loadNetData
 * or onRequestError keyed by the action ids, and most outcomes end in jumpByOrderState or jumpTo,
 * which cancel timers and pending requests before leaving. Jumps asked for while the activity is
 * stopped wait in pendingClass until onRestart.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.HomeBaseActivity;
import com.dalribex.template.bean.AutoUseCarAndChargingBean;
import com.dalribex.template.bean.CancelOrderBean;
import com.dalribex.template.bean.ControlOrderCarBean;
import com.dalribex.template.bean.GettakeReturnSettingBean;
import com.dalribex.template.model.AutoUseCarAndChargingModel;
import com.dalribex.template.model.CancelOrderModel;
import com.dalribex.template.model.ControlOrderCarModel;
import com.dalribex.template.model.GettakeReturnSettingModel;
import com.dalribex.template.navigation.BackNavigator;
import com.dalribex.template.overlay.WalkingRouteOverlay;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.RequestCodeUtils;
import com.dalribex.template.utils.CircleUnlockPopup;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.ToastUtils;
import com.dalribex.template.widget.CombSlideUnlockView;
import com.dalribex.template.widget.RightMenuPanelView;
import com.dalribex.template.widget.SlidingUpPanelLayout;
import com.dalribex.template.widget.TipDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.spi.library.dialog.CommonDialog;
import com.spi.library.util.AppExitHelper;
import com.spi.library.util.Logger;
import com.spi.library.view.wheel.JudgeDate;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ActionCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: UnlockActivity1
 *
 * 车辆控制界面（activity_unlock1）
 */
public class UnlockActivity1 extends HomeBaseActivity implements View.OnClickListener,
        View.OnLongClickListener, CircleUnlockPopup.CircleUnlockListener, CombSlideUnlockView.SlideUnlockListener,
        RightMenuPanelView.MenuItemListener, ActionCallback,
        NetDataCallback {

    private static final String logTag = UnlockActivity1.class.getSimpleName();

    /**
     * 需要处理的 action id
     */
    private static final int baseActionId = RequestCodeUtils.getBaseCode();
    /**
     * Each action is the base code plus 1 to 8. loadNetData, onRequestError and the request models
     * all compare against these values, so no two actions may share one.
     */
    private static final int actionAutoUseCar = baseActionId + 1;
    private static final int actionChargingRefresh = baseActionId + 2;
    private static final int actionCancelOrder = baseActionId + 3;
    private static final int actionCancelCharging = baseActionId + 4;
    private static final int actionUnlockCar = baseActionId + 5;
    private static final int actionWhistleCar = baseActionId + 6;
    private static final int actionGettakeReturnSetting = baseActionId + 7;
    private static final int actionRefreshOrder = baseActionId + 8;

    /**
     * Lists the action ids so cancelActionRequests can drop all of them. An action id added above
     * must also go here, or its requests outlive a jump or the stage-2 auto-cancel.
     */
    private static final int[] requestActionIds = new int[]{
            actionAutoUseCar,
            actionChargingRefresh,
            actionCancelOrder,
            actionCancelCharging,
            actionUnlockCar,
            actionWhistleCar,
            actionGettakeReturnSetting,
            actionRefreshOrder
    };

    /**
     * Static, so every instance of this screen shares it. onLongClick replaces it and cancelTimers
     * stops it.
     */
    static CountDownTimer longPressTimer;

    private Toolbar toolbar;
    private ImageView menuIcon;
    private RelativeLayout rootLayout;

    private CombSlideUnlockView slideUnlock;
    private ProgressBar unlockProgress;
    private TextView unlockText;
    private TextView unlockSuccessText;
    private RelativeLayout unlockLayout;

    private SlidingUpPanelLayout slidingPanel;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Set once from the first usable location result. The route, distance and map-bounds code and
     * requestControlCar read it; it stays null until then.
     */
    private LatLng mPersonLatLng;
    /**
     * Set by initUI from the order's lat/lng the first time both parse to non-zero values. A later
     * order refresh does not move it.
     */
    private LatLng mCarLatLng;
    private WalkingRouteOverlay walkingRouteOverlay;
    private Overlay mMarkerCar;
    private MyLocationData myLocationData;
    private BitmapDescriptor locationIcon;
    private MyLocationConfiguration locationConfig;
    /**
     * Turns true on the first usable location result, after which LocationReceiver ignores every
     * further result.
     */
    private boolean locationReceived;

    private RightMenuPanelView rightMenuPanel;

    private RelativeLayout addressLayout;
    private TextView navAddressText;
    private TextView navDistanceText;
    private LinearLayout shadowLayout;

    private RelativeLayout guideMainLayout;
    private RelativeLayout guideMenuLayout;
    private RelativeLayout guidePicLayout;

    private ImageView navButton;
    private TextView shijingText;
    private View shijingLine;
    private ImageView locateButton;
    private ImageButton parkingButton;
    private ImageButton returnPicButton;
    private TextView carColorText;
    private TextView batteryText;
    private ImageView carTypeIcon;
    private ImageView carImage;
    private TextView carModelText;
    private TextView carNumberText;
    private TextView timingText;
    private TextView costText;
    private TextView timingText1;
    private TextView timingText2;
    private ImageView timeIcon;
    private TextView callText;
    private TextView whistleText;

    /**
     * isWalkingRouteSearched stops onMapStatusChangeFinish from searching again once a route was
     * drawn or the distance was judged too far. isWalkingRouteProcessing keeps two searches from
     * running at once.
     */
    private boolean isWalkingRouteSearched;
    private boolean isWalkingRouteProcessing;

    private boolean isRefreshingRoute;
    /**
     * adjustMapScale needs the loaded map. Before onMapLoaded it only sets
     * isPendingAdjustMapScale, and onMapLoaded then runs it 3 s later.
     */
    private boolean isMapLoaded;
    private boolean isPendingAdjustMapScale;

    private BackNavigator drawerController;
    private CircleUnlockPopup unlockPopup;

    private String orderId;
    /**
     * Control types sent as "type" in the lock request and passed to the popup. 1 takes the unlock
     * branch, 4 the whistle branch.
     */
    private int unlockType = 1;
    private int whistleType = 4;

    /**
     * Latest order data. Every actionAutoUseCar and refresh reply replaces it, including failed
     * refreshes whose data may be null.
     */
    private AutoUseCarAndChargingBean.DataEntity orderInfo;

    private CountDownTimer countDownTimer;
    /**
     * Total chargeable span in ms: the order's chargingTimespan minutes times 60,000.
     * beginTimerCount derives chargedMillis from it.
     */
    private long chargingTimespanMillis;

    /**
     * Elapsed charged time shown in stage 2. The stage-2 countdown advances it by 1000 on each
     * tick.
     */
    private long chargedMillis;
    /**
     * Set when the stage-2 countdown ends and the order is cancelled. A photo result arriving
     * after that still sets isPhotoTaken but does not unlock.
     */
    private boolean isAutoCancelling;
    /**
     * The server's iftakeImg value. It is null until the setting request returns, which makes each
     * unlock path fetch the setting first.
     */
    private String takeImgFlag;
    /**
     * Read from prefs in onCreate and parsed when the cancel menu item is chosen. Text that does
     * not parse counts as 0.
     */
    private String cancelCountText;

    /**
     * True once FindCarPhotoActivity returned RESULT_OK, so later unlock attempts skip the photo
     * step.
     */
    private boolean isPhotoTaken;
    /**
     * Set in onStop and cleared in onRestart. While it is true, jumpWhenResumed stores the target
     * in pendingClass instead of starting it.
     */
    private boolean isActivityStopped;
    private Class pendingClass;

    /**
     * The first back press sets this and message 101 clears it 2 s later, so only a second press
     * inside that window exits.
     */
    private boolean isBackOnce;

    /**
     * Counts delayed retries of actionRefreshOrder from both the no-network path and
     * onRequestError. Starting at 1 with the < 12 test, at most 11 retries are scheduled in total,
     * each 30 s later.
     */
    private int retryCount = 1;
    private Handler mainHandler = new Handler();

    /**
     * Only the first choice of the return-area menu item in this instance shows the tip dialog.
     */
    private boolean showReturnTip = true;

    /**
     * Message 101 ends the double-back window. Message 102 is the delayed order-refresh retry.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    isBackOnce = false;
                    break;
                case 102:
                    requestAutoUseCar(false, actionRefreshOrder);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts this screen for the given order with CLEAR_TOP and finishes the calling activity.
     */
    public static void startUnlock(Activity activity, String orderId) {
        Intent intent = new Intent(activity, UnlockActivity1.class);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Setup order matters. Views must be bound before initMap and initUI touch them, and the map
     * must exist before requestAutoUseCar, whose reply places the car marker. orderId is read
     * before the request because requestAutoUseCar sends nothing when it is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initStatusBar();
        }
        setContentView(R.layout.activity_unlock1);


        initViews();

        // receive arguments
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId");
        }

        // Popup that shows progress, success, warning and failure for control requests.
        // requestControlCar passes this activity to it as listener.
        unlockPopup = new CircleUnlockPopup(getApplicationContext());

        initMap();
        // Initial load with the loading dialog. The reply goes to loadNetData under
        // actionAutoUseCar.
        requestAutoUseCar(true, actionAutoUseCar);


        drawerController = new BackNavigator(this);

        //取消订单可取消次数
        cancelCountText = AppPrefs.getCancelOrderCount();

        MapView.setMapCustomEnable(true);

        // While the guide overlay shows, the drawer is locked closed. Tapping rl_guide_main hides
        // the overlay, unlocks the drawer and stores the flag so the guide is not shown again.
        if (AppPrefs.isShowGuide()) {
            guideMainLayout.setVisibility(View.VISIBLE);
            guideMenuLayout.setVisibility(View.VISIBLE);
            guidePicLayout.setVisibility(View.VISIBLE);
            drawerController.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        } else {
            guideMainLayout.setVisibility(View.GONE);
            guideMenuLayout.setVisibility(View.GONE);
            guidePicLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        carColorText = (TextView)findViewById(R.id.tv_car_color_rental);
        batteryText = (TextView)findViewById(R.id.tv_battery_life);
        carTypeIcon = (ImageView)findViewById(R.id.iv_cartype);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        menuIcon = (ImageView)findViewById(R.id.iv_menu);
        slidingPanel = (SlidingUpPanelLayout)findViewById(R.id.dragView);
        // The bottom panel stays fixed. adjustMapScale still uses its height as the covered bottom
        // margin.
        slidingPanel.setSlidingEnabled(false);
        slideUnlock = (CombSlideUnlockView)findViewById(R.id.slideUnlock);
        unlockProgress = (ProgressBar)findViewById(R.id.pb_unlock);
        unlockText = (TextView)findViewById(R.id.tv_unlock);
        unlockLayout = (RelativeLayout)findViewById(R.id.rl_unlock);
        mapView = (MapView)findViewById(R.id.map_view);
        rightMenuPanel = (RightMenuPanelView)findViewById(R.id.mRightMenuPanelView);
        addressLayout = (RelativeLayout)findViewById(R.id.rl_adress);
        navAddressText = (TextView)findViewById(R.id.tv_nav_address);
        navDistanceText = (TextView)findViewById(R.id.tv_nav_distance);
        parkingButton = (ImageButton)findViewById(R.id.btn_parking);
        returnPicButton = (ImageButton)findViewById(R.id.btn_return_picture);
        carImage = (ImageView)findViewById(R.id.iv_car);
        carModelText = (TextView)findViewById(R.id.tv_car_model);
        carNumberText = (TextView)findViewById(R.id.tv_car_number);
        timingText = (TextView)findViewById(R.id.tv_timing);
        costText = (TextView)findViewById(R.id.tv_cost);
        timingText1 = (TextView)findViewById(R.id.tv_timing1);
        timingText2 = (TextView)findViewById(R.id.tv_timing2);
        timeIcon = (ImageView)findViewById(R.id.iv_time);
        callText = (TextView)findViewById(R.id.tv_call);
        whistleText = (TextView)findViewById(R.id.ivWhistle);
        shadowLayout = (LinearLayout)findViewById(R.id.ll_shadow);
        navButton = (ImageView)findViewById(R.id.iv_nav);
        locateButton = (ImageView)findViewById(R.id.iv_loc);
        shijingText = (TextView)findViewById(R.id.tv_shijing);
        shijingLine = findViewById(R.id.v_line_shijing);
        unlockSuccessText = (TextView)findViewById(R.id.tv_unlock_success);
        guideMainLayout = (RelativeLayout)findViewById(R.id.rl_guide_main);
        guideMenuLayout = (RelativeLayout)findViewById(R.id.rl_guide_menu);
        guidePicLayout = (RelativeLayout)findViewById(R.id.rl_guide_pic);

        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getHomeAsUpIndicator());

        // bottom
        callText.setText(getResources().getString(R.string.text_hot_phone, AppPrefs.getConfigValue("customerHotline")));
        callText.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);

        navButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        shijingText.setOnClickListener(this);
        parkingButton.setOnClickListener(this);
        returnPicButton.setOnClickListener(this);
        whistleText.setOnClickListener(this);

        // The long press on unlockLayout goes through onLongClick's timed progress fill before any
        // unlock request.
        slideUnlock.setOnUnlock(this);
        unlockLayout.setOnLongClickListener(this);

        rightMenuPanel.setItemQuxiaoVisibility(View.VISIBLE);
        rightMenuPanel.setOnMenuItemSelectedListener(this);

        guideMainLayout.setOnClickListener(this);
    }

    /**
     * Resets the long-press indicator each time the screen comes back, so a finished fill from
     * before does not remain on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        unlockText.setVisibility(View.VISIBLE);
        unlockSuccessText.setVisibility(View.GONE);
        unlockProgress.setProgress(0);
        Logger.debug(logTag, "onResume. ");
    }

    /**
     * A jump deferred while stopped runs here unless the activity is already finishing or
     * destroyed. isDestroyed needs API 17, so older versions check only isFinishing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        isActivityStopped = false;
        if (pendingClass != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isDestroyed() || isFinishing()) return;
            } else {
                if (isFinishing()) return;
            }
            jumpTo(pendingClass);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_nav) {
            if (orderInfo != null) {
                NavigationActivity1.start(UnlockActivity1.this, orderInfo.getVehicleId());
            }

        } else if (v.getId() == R.id.iv_loc) {
            // Recenters on the app-wide location that LocationReceiver stores from the first
            // usable result.
            moveMap(MyApplication.myLocation);
        } else if (v.getId() == R.id.tv_shijing || v == parkingButton || v == returnPicButton) {
            // Without network only a toast is shown and no photo screen opens.
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.toast_net_error);
                return;
            }
            if (orderInfo != null) {
                ArrayList<String> parkPhotoList = new ArrayList<String>();
                ArrayList<String> returnPhotoList = new ArrayList<String>();
                // If any of the three parking pictures is non-empty, all three names are added,
                // each prefixed with IMAGE_BASE_URL, including the empty ones.
                if (isNotEmpty(orderInfo.getParkingPic1()) || isNotEmpty(orderInfo.getParkingPic2()) || isNotEmpty(orderInfo.getParkingPic3())) {
                    parkPhotoList.add(ApiConfig.IMAGE_BASE_URL + orderInfo.getParkingPic1());
                    parkPhotoList.add(ApiConfig.IMAGE_BASE_URL + orderInfo.getParkingPic2());
                    parkPhotoList.add(ApiConfig.IMAGE_BASE_URL + orderInfo.getParkingPic3());
                }
                if (isNotEmpty(orderInfo.getReturnPic()) || isNotEmpty(orderInfo.getReturnImg1()) || isNotEmpty(orderInfo.getReturnImg2())) {
                    // Return photos prefer the returnImg1/returnImg2 pair. returnPic is used only
                    // when both of those are empty.
                    if (isNotEmpty(orderInfo.getReturnImg1()) || isNotEmpty(orderInfo.getReturnImg2())) {
                        returnPhotoList.add(ApiConfig.IMAGE_BASE_URL + orderInfo.getReturnImg1());
                        returnPhotoList.add(ApiConfig.IMAGE_BASE_URL + orderInfo.getReturnImg2());
                    } else {
                        returnPhotoList.add(ApiConfig.IMAGE_BASE_URL + orderInfo.getReturnPic());
                    }
                }
                CheckPhotoActivity.start(UnlockActivity1.this, parkPhotoList, returnPhotoList);
            }
        } else if (v.getId() == R.id.tv_call) {
            drawerController.callServicePhone();
        } else if (v.getId() == R.id.ivWhistle) {
            if (orderInfo != null) {
                // speakType decides whether the popup shows the double-flash variant.
                requestControlCar(whistleType, orderInfo.getSpeakType());
            }
        } else if (v.getId() == R.id.iv_menu) {
            Logger.debug(logTag, "onClick. " + rightMenuPanel.getLeft() + ", " + rightMenuPanel.getTop() + ", "
                    + rightMenuPanel.getRight() + ", " + rightMenuPanel.getBottom());
            // Closing hides the shadow at once. Opening shows it only 500 ms after the panel's
            // open call.
            if (rightMenuPanel.isOpened()) {
                menuIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_caidan));
                shadowLayout.setVisibility(View.GONE);
                rightMenuPanel.close();
            } else {
                menuIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_guanbi));
                rightMenuPanel.open();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shadowLayout.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        } else if (v.getId() == R.id.rl_guide_main) {
            guideMainLayout.setVisibility(View.GONE);
            guideMenuLayout.setVisibility(View.GONE);
            guidePicLayout.setVisibility(View.GONE);
            // Unlocking the drawer here undoes the lock set in onCreate while the guide was
            // visible.
            drawerController.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            AppPrefs.setShowGuide(false);
        } else if (v.getId() == R.id.ll_shadow) {
            menuIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_caidan));
            shadowLayout.setVisibility(View.GONE);
            rightMenuPanel.close();

        }

    }


    /**
     * Rotation and tilt gestures are off, so up on the screen stays north. This matches
     * adjustMapScale padding the bounds only by latitude.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);// 禁止旋转手势
        uiSettings.setOverlookingGesturesEnabled(false);// 禁止俯视手势
        // hide the map's built-in child view (logo or zoom controls)
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false);
        initLocation();

        // When a camera move finishes, whichever of the person and car positions is still missing
        // is requested again. When both are known and no route exists or is being searched, the
        // walking search runs. adjustMapScale's own animation also ends here, so a failed search
        // can be retried after it.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.debug(logTag, "onMapStatusChangeFinish");
                if (mPersonLatLng == null && mCarLatLng == null) {
                    requestAutoUseCar(false, actionAutoUseCar);
                    locationClient.requestLocation();
                } else if (null == mPersonLatLng) {
                    locationClient.requestLocation();
                } else if (null == mCarLatLng) {
                    requestAutoUseCar(false, actionAutoUseCar);
                } else if (!isWalkingRouteSearched && !isWalkingRouteProcessing) {
                    searchWalkingRoute();
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }
        });

        // Readiness gate for adjustMapScale. A scale request made before loading runs 3 s after
        // loading.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.debug(logTag, "onMapLoaded.");
                isMapLoaded = true;
                if (isPendingAdjustMapScale) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adjustMapScale();
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Coordinates are requested as bd09ll and used as LatLng unchanged. Scan span 0 asks for a
     * single result per start or requestLocation call, and LocationReceiver keeps only the first
     * usable one.
     */
    private void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(0);
        option.setOpenGps(true);// 设置是否使用gps
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 接收定位结果 绑定mylocationview
     */
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mapView == null) {
                return;
            }

            // 只处理第一次有效定位
            if (!locationReceived) {
                Logger.debug(logTag, "onReceiveLocation. lon=" + location.getLongitude() + ", lat=" + location.getLatitude()
                        + ", " + location.getAddress().street);
                // A result whose latitude or longitude prints as this string is dropped without
                // setting locationReceived. The next result, from a later requestLocation, is then
                // still taken.
                if ("4.9E-324".equals(String.valueOf(location.getLatitude()))
                        || "4.9E-324".equals(String.valueOf(location.getLongitude()))) {
                    return;
                }
                locationReceived = true;
                // The result becomes both this screen's person point and the shared
                // MyApplication.myLocation used by moveMap.
                mPersonLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                MyApplication.myLocation = mPersonLatLng;
                // Centers on the person at zoom 15. The change-finish listener then requests the
                // car if it is still missing.
                MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mPersonLatLng).zoom(15).build());
                baiduMap.setMapStatus(mapStatus);
                // The location data and icon config are built only once; with the first-result
                // guard these branches run a single time per instance.
                if (myLocationData == null) {
                    myLocationData = new MyLocationData.Builder().
                            direction(location.getDirection()).
                            latitude(location.getLatitude()).
                            longitude(location.getLongitude()).
                            build();
                }

                baiduMap.setMyLocationData(myLocationData);
                if (locationIcon == null) {
                    locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);//定位图标
                }

                if (locationConfig == null) {
                    locationConfig = new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon);
                }
                baiduMap.setMyLocationConfiguration(locationConfig);


                // Draws distance and route if the car point is already known. Otherwise initUI
                // calls refreshRoute when the car arrives, so either arrival order works.
                refreshRoute();
            }
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is the FindCarPhotoActivity launch. A successful photo goes straight to
        // the unlock request unless the order is being auto-cancelled or the activity is ending.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Logger.debug(logTag, "onActivityResult. take photo result. Activity.RESULT_OK");
            isPhotoTaken = true;
            if (isAutoCancelling) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isDestroyed() || isFinishing()) return;
            } else {
                if (isFinishing()) return;
            }
            requestControlCar(unlockType, null);
        }
    }

    /**
     * get settlement details
     */
    private void requestAutoUseCar(boolean isShowNetDialog, int action) {
        // A customer id of "-1" opens LoginActivity instead of loading. With no network, only
        // actionRefreshOrder schedules a retry through message 102 after 30 s, under the
        // retryCount cap shared with onRequestError. Nothing is sent when orderId is empty.
        if (!AppPrefs.getCustomerId().equals("-1")) {
            RequestMap params = new RequestMap();

            if (!isNetworkAvailable(getApplicationContext())) { // no network
                if (action == actionRefreshOrder && retryCount < 12) {
                    retryCount++;
                    uiHandler.sendEmptyMessageDelayed(102, 30 * 1000);
                }

                if (isShowNetDialog) {
                    showToastRes(R.string.comm_net_unavailable);
                }
                return;
            }

            if (isShowNetDialog) {
                params.setShowNetDialog(this);
            }

            if (isNotEmpty(orderId)) {
                params.put("orderId", orderId);
                // signRequest is given the map after orderId is put, so orderId has to be in place
                // before signing.
                params.put("token", Md5Utils.signRequest("/order/autoUseCarAndCharging", params));
                Logger.debug(logTag, "getAutoUseCarAndCharging. actionId:  " + action);
                new AutoUseCarAndChargingModel(this, params, action);
            }

        } else {
            openActivity(LoginActivity.class);
        }
    }


    /**
     * show alert when overtime
     */
    private void showOvertimeChargeDialog() {
        // Second confirmation shown when cancelling while cost is being charged; only OK sends the
        // cancel.
        CommonDialog alertDialog = new CommonDialog(this);
        alertDialog.setMessage(getResources().getString(R.string.need_pay_overtime_charges));
        alertDialog.setNegativeButton(getResources().getString(R.string.text_cancel), null);
        alertDialog.setPositiveButton(getResources().getString(R.string.button_ok), new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick() {
                requestCancelOrder(actionCancelOrder, true);
            }
        });
        alertDialog.show();
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder(int requestType, boolean showNetDialog) {
        // The reply comes back under requestType. actionCancelOrder from the menu and
        // actionCancelCharging from the timer therefore share one branch in loadNetData, and
        // customer id "-1" opens LoginActivity instead.
        if (!AppPrefs.getCustomerId().equals("-1")) {
            RequestMap params = new RequestMap();

            if (!isNetworkAvailable(getApplicationContext())) { // no network
                if (showNetDialog) {
                    showToastRes(R.string.comm_net_unavailable);
                }
                return;
            }

            if (showNetDialog) {
                params.setShowNetDialog(this);
            }

            if (isNotEmpty(orderId)) {
                params.put("customerId", AppPrefs.getCustomerId());
                params.put("orderId", orderId);
                params.put("token", Md5Utils.signRequest("/order/orderCancel", params));
                new CancelOrderModel(this, params, requestType);
            }

        } else {
            openActivity(LoginActivity.class);
        }

    }

    /**
     * 获取是否需要拍照
     */
    private void requestGettakeReturnSetting(boolean isShowNetDialog) {
        // Its reply sets takeImgFlag and the return-photo pref, then continues the unlock that was
        // waiting on it.
        if (!AppPrefs.getCustomerId().equals("-1")) {
            RequestMap params = new RequestMap();

            if (!isNetworkAvailable(getApplicationContext())) { // no network
                if (isShowNetDialog) {
                    showToastRes(R.string.comm_net_unavailable);
                }
                return;
            }

            if (isShowNetDialog) {
                params.setShowNetDialog(this);
            }

            if (isNotEmpty(orderId)) {
                new GettakeReturnSettingModel(this, params, actionGettakeReturnSetting);
            }

        } else {
            openActivity(LoginActivity.class);
        }

    }

    /**
     * request unlock
     */
    private void requestControlCar(int type, String speakType) {
        //检测网络
        if (!isNetworkAvailable(getApplicationContext())) {
            // Without network only a toast is shown and no popup opens.
            showToastRes(R.string.comm_net_unavailable);
            return;
        }

        if (!AppPrefs.getCustomerId().equals("-1")) {
            RequestMap params = new RequestMap();
            // An empty orderId sends nothing and shows no message.
            if (!isNotEmpty(orderId)) {
                return;
            }

            params.put("customerId", AppPrefs.getCustomerId());
            params.put("orderId", orderId);
            params.put("type", String.valueOf(type));
            params.put("token", Md5Utils.signRequest("/operation/lock", params));
            // Person coordinates are added only once a location result exists.
            if (null != mPersonLatLng) {
                params.put("lat", mPersonLatLng.latitude + "");
                params.put("lng", mPersonLatLng.longitude + "");
            }

            // speakType 2 shows the double-flash popup (type 42)
            if (type == whistleType && "2".equals(speakType)) {
                unlockPopup.show(rootLayout, 42, this);
            } else{
                unlockPopup.show(rootLayout, type, this);
            }

            // The popup is shown before the request. Only unlockType and whistleType send one,
            // each with its own action id so the reply reaches the right branch.
            if (type == unlockType) {
                new ControlOrderCarModel(this, params, actionUnlockCar);
            } else if (type == whistleType) {
                new ControlOrderCarModel(this, params, actionWhistleCar);
            }


        } else {
            openActivity(LoginActivity.class);
        }

    }

    @Override
    public void loadNetData(Object result, int action) {
        // Single entry for all successful replies. The action picks the bean type to cast to, so
        // each action must be paired with the model producing that bean. Code "10000" takes the
        // success branch throughout.
        Logger.debug(logTag, "loadNetData. actionId=" + action);
        if (action == actionAutoUseCar) {//请求订单详情信息数据
            AutoUseCarAndChargingBean bean = (AutoUseCarAndChargingBean) result;
            if (bean.getCode().equals("10000")) {
                // initUI fills the views, places the car once, and starts the timer when the order
                // state is 0.
                orderInfo = bean.getData();
                initUI(action);
            } else {
                if (isNotEmpty(bean.getMessage())) {
                    showToast(bean.getMessage());
                }
            }
            dismissLoading();

        } else if (action == actionRefreshOrder || action == actionChargingRefresh) {//刷新订单信息
            AutoUseCarAndChargingBean bean = (AutoUseCarAndChargingBean) result;
            if (bean.getCode().equals("10000")) {// refresh success
                orderInfo = bean.getData();
                if (orderInfo == null) {
                    return;
                }
                String orderState = orderInfo.getOrderState();
                // For state 0, the refresh made at the end of stage 1 restarts timing through
                // startTimer. The per-minute charging refresh only updates the cost text and
                // leaves the running timer alone.
                if (String.valueOf(0).equals(orderState)) {// charging
                    if (action == actionRefreshOrder) {
                        startTimer(action);
                    } else {
                        String cost = AppUtils.formatPrice(orderInfo.getCost());
                        String remainingChargeEndTime = orderInfo.getRemainingChargeEndTime();
                        Logger.info(logTag, "loadNetData. $$$$ refresh cost: "
                                + "  remainingChargeEndTime=" + remainingChargeEndTime + ", cost=" + cost);
                        costText.setText(getString(R.string.money_for_charging, cost));
                    }

                }

            } else {// refresh fail
                // On failure the returned data still replaces orderInfo. Null data or state 0
                // shows only the server message; any other state means the order has moved on, so
                // the screen jumps to match it.
                orderInfo = bean.getData();
                if (orderInfo == null || String.valueOf(0).equals(orderInfo.getOrderState())) {
                    showToast(bean.getMessage());
                    Logger.warn(logTag, "loadNetData. autoUseCarAndCharging fail. "
                            + bean.getCode() + ", " + bean.getMessage());
                } else {// skip other page
                    showToast(bean.getMessage());
                    jumpByOrderState(orderInfo.getOrderState(), null);
                }

            }

        } else if (action == actionCancelOrder || action == actionCancelCharging) {//取消订单数据
            CancelOrderBean cancelOrderBean = (CancelOrderBean) result;
            if (cancelOrderBean.getCode().equals("10000")) {
                // With a returned state, navigation follows jumpByOrderState. Without one,
                // isCharge "1" leads to payment and anything else to MainActivity, the unexpected
                // value being logged.
                CancelOrderBean.DataEntity mData = cancelOrderBean.getData();
                if (mData != null) {
                    if (isNotEmpty(mData.getOrderState())) {
                        jumpByOrderState(mData.getOrderState(), mData.getIsCharge());
                    } else if ("1".equals(mData.getIsCharge())) {
                        jumpTo(OrderPayActivity.class);
                    } else if ("0".equals(mData.getIsCharge())) {
                        jumpTo(MainActivity.class);
                    } else {
                        jumpTo(MainActivity.class);
                        Logger.error(logTag, "loadNetData. cancel order. actionId=" + action + ", isCharge=" + mData.getIsCharge());
                    }
                }

            } else {
                CancelOrderBean.DataEntity datas = cancelOrderBean.getData();
                if (datas == null || String.valueOf(0).equals(datas.getOrderState())) {
                    showToast(cancelOrderBean.getMessage());
                    Logger.warn(logTag, "loadNetData. cancel order fail. " + cancelOrderBean.getCode() + ", " + cancelOrderBean.getMessage());
                } else {// skip other page
                    showToast(cancelOrderBean.getMessage());
                    jumpByOrderState(datas.getOrderState(), datas.getIsCharge());
                }
            }
            dismissLoading();

        } else if (action == actionGettakeReturnSetting) {
            GettakeReturnSettingBean gts = (GettakeReturnSettingBean) result;
            if (gts.getCode().equals("10000")) {
                // Stored for jumpTo, which sends the payment path through ReturnCarPhotoActivity
                // when this is "1".
                AppPrefs.setIfreturnImg(gts.getData().getIfreturnImg());
                Logger.info(logTag, "loadNetData. GETTAKE_RETURN_SETTING_MODEL. UserData.getIfreturnImg()="
                        + AppPrefs.getIfreturnImg());
                /**
                 * 由业务端控制是否需要先拍照再解锁
                 */
                takeImgFlag = gts.getData().getIftakeImg();
                // Continues the unlock that started this request. "1" needs a photo first unless
                // one was already taken, "0" unlocks at once, and any other value stops with the
                // server message.
                if ("1".equals(gts.getData().getIftakeImg())) {
                    if (isPhotoTaken) {
                        requestControlCar(unlockType, null);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FindCarPhotoActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 1);
                    }

                } else if ("0".equals(gts.getData().getIftakeImg())) {
                    requestControlCar(unlockType, null);

                } else {
                    showToast(gts.getMessage());
                    Logger.error(logTag, "loadNetData. gettakeReturnSetting iftakeImg=" + takeImgFlag);
                }

            } else {
                if (isNotEmpty(gts.getMessage())) {
                    showToast(gts.getMessage());
                }
            }
            dismissLoading();

        } else if (action == actionUnlockCar) {// 解锁车辆
            final ControlOrderCarBean resultBean = (ControlOrderCarBean) result;
            if (resultBean.getCode().equals("10000")) {
                // Navigation waits for the popup's success display to complete. Then timers and
                // requests are cancelled and this screen finishes.
                unlockPopup.showSuccessAndDismiss(unlockType, new CircleUnlockPopup.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        boolean isOrderFinished = false;
                        ControlOrderCarBean.DataEntity mData;
                        if (resultBean.getData() != null) {
                            mData = resultBean.getData();

                            // orderFinish "1" sends the user to MainActivity; otherwise the order
                            // continues in OrderDetailActivity1.
                            if (mData != null && "1".equals(mData.getOrderFinish())) {
                                isOrderFinished = true;
                            }
                        }
                        cancelTimers();
                        if (isOrderFinished) {// order has been completed
                            showToastRes(R.string.toast_order_cancel_or_complete);
                            Intent intent = new Intent(UnlockActivity1.this, MainActivity.class);
                            intent.putExtra("notShowAdverise", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {// resume order
                            OrderDetailActivity1.start(UnlockActivity1.this, orderId, false);
                        }
                        finish();
                    }
                });

            } else {
                // AppUtils.isWarning chooses between the popup's warning and failure styles.
                if (AppUtils.isWarning(resultBean)) {
                    unlockPopup.showWarning(resultBean.getMessage());
                } else {
                    unlockPopup.showFailure(resultBean.getMessage());
                }

            }

        } else if (action == actionWhistleCar) {
            final ControlOrderCarBean resultBean = (ControlOrderCarBean) result;
            if (resultBean.getCode().equals("10000")) {
                // The success popup uses 42 for speakType "2", matching the variant chosen when
                // the request was sent.
                if (null != orderInfo && "2".equals(orderInfo.getSpeakType())) {
                    unlockPopup.showSuccess(42);
                } else {
                    unlockPopup.showSuccess(whistleType);
                }
            } else {
                if (AppUtils.isWarning(resultBean)) {
                    unlockPopup.showWarning(resultBean.getMessage());
                } else {
                    unlockPopup.showFailure(resultBean.getMessage());
                }

            }
        }
    }

    /**
     * Starting another screen while stopped is deferred and onRestart replays it. onStop clears
     * any target left from an earlier stop.
     */
    private void jumpWhenResumed(Class clazz) {
        if (isActivityStopped) {
            pendingClass = clazz;
        } else {
            jumpTo(clazz);
        }
    }

    /**
     * Cancels timers and pending requests first, even for a class it does not handle, in which
     * case it returns without finishing. For the three handled classes it starts the next screen
     * and finishes this one.
     */
    private void jumpTo(Class clazz) {
        cancelTimers();
        if (OrderDetailActivity1.class.equals(clazz)) {
            OrderDetailActivity1.start(UnlockActivity1.this, orderId, false);
        } else if (OrderPayActivity.class.equals(clazz)) {
            // AppPrefs.getIfreturnImg holds the value saved from the setting request; "1" routes
            // payment through the return-photo step.
            if (AppPrefs.getIfreturnImg().equals("1")) {
                ReturnCarPhotoActivity.start(this, orderId);
            } else {
                OrderPayActivity.start2(this, orderId);
            }

        } else if (MainActivity.class.equals(clazz)) {
            Intent intent = new Intent(UnlockActivity1.this, MainActivity.class);
            intent.putExtra("notShowAdverise", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            return;
        }
        finish();
    }

    /**
     * Maps the order state to the next screen: 0 stays here, 10 goes to order detail, 20 and 30 to
     * payment, 40 to payment when isCharge is "1" and to MainActivity otherwise, 50 to
     * MainActivity. A state that does not parse stays -1 and is only logged.
     */
    private void jumpByOrderState(String orderState, String isCharge) {
        int intOrderState = -1;

        try {
            intOrderState = Integer.parseInt(orderState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (intOrderState) {
            case 0:
                break;
            case 20:
            case 30:

                jumpWhenResumed(OrderPayActivity.class);
                break;
            case 10:
                jumpWhenResumed(OrderDetailActivity1.class);
                break;
            case 40:

                if ("1".equals(isCharge)) {
                    jumpWhenResumed(OrderPayActivity.class);
                } else {
                    jumpWhenResumed(MainActivity.class);
                }
                break;
            case 50:
                jumpWhenResumed(MainActivity.class);
                break;
            default:// not common order state
                Logger.error(logTag, "jumpByOrderState intOrderState=" + intOrderState);
                break;
        }

    }

    private void initUI(int action) {
        if (orderInfo == null) {
            return;
        }
        String orderState = orderInfo.getOrderState();
        Logger.info(logTag, "initUI. orderState=" + orderState +
                ", lon=" + orderInfo.getLng() + ", lat=" + orderInfo.getLat());
        // The car marker and route are set up only the first time valid coordinates arrive. A
        // parse failure leaves both values at 0, and a 0 in either skips placement.
        if (null == mCarLatLng && isNotEmpty(orderInfo.getLat()) && isNotEmpty(
                orderInfo.getLng())) {

            double latitude = 0;
            double longitude = 0;
            try {
                latitude = Double.valueOf(orderInfo.getLat());
                longitude = Double.valueOf(orderInfo.getLng());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (latitude != 0 && longitude != 0) {
                mCarLatLng = new LatLng(latitude, longitude);
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.che_xianzhi);
                MarkerOptions option = new MarkerOptions().position(mCarLatLng).icon(bitmap);
                // Any earlier car marker is removed so only one stays on the map.
                if (null != mMarkerCar) {
                    mMarkerCar.remove();
                }
                mMarkerCar = baiduMap.addOverlay(option);

                refreshRoute();
            }


        }


        String vehicleId = orderInfo.getVehicleId(); //车辆编号
        String speakType = orderInfo.getSpeakType();

        String latitude = orderInfo.getLat();
        String longitude = orderInfo.getLng();
        String rentPosition = orderInfo.getRentPosition();

        String parkingPic1 = orderInfo.getParkingPic1();
        String parkingPic2 = orderInfo.getParkingPic2();
        String parkingPic3 = orderInfo.getParkingPic3();
        String returnPic = orderInfo.getReturnPic();
        String returnImg1 = orderInfo.getReturnImg1();
        String returnImg2 = orderInfo.getReturnImg2();
        String vehileModePic = orderInfo.getVehileModePic();

        String vehicleMode = orderInfo.getVehicleMode();
        String plateNo = orderInfo.getPlateNo();

        String orderTime = orderInfo.getOrderTime();
        String unpayTimespan = orderInfo.getUnpayTimespan();
        String chargingTime = orderInfo.getChargingTime();
        String chargingTimespan = orderInfo.getChargingTimespan();
        String remainingUnpayEndTime = orderInfo.getRemainingUnpayEndTime();
        String remainingChargeEndTime = orderInfo.getRemainingChargeEndTime();

        String carColor = orderInfo.getCarColor();
        String deviceType = orderInfo.getDeviceType();
        String surplusMileage = orderInfo.getSurplusDistance();

        if (isNotEmpty(carColor)) {
            carColorText.setText(carColor);
        } else {
            carColorText.setText("");
        }

        if (isNotEmpty(deviceType)) {
            // deviceType "0" shows one car-type icon and any other non-empty value the other; an
            // empty value leaves the icon unchanged.
            if (TextUtils.equals("0", deviceType)) {//电车
                carTypeIcon.setImageResource(R.drawable.dianche);
            } else {
                carTypeIcon.setImageResource(R.drawable.youche);
            }
        }
        if (isNotEmpty(surplusMileage)) {
            batteryText.setText(surplusMileage);
        } else {
            batteryText.setText("");
        }

        navAddressText.setText(rentPosition);

        // car number
        if (isNotEmpty(vehicleMode)) {
            carModelText.setText(vehicleMode);
        } else {
            carModelText.setText("暂无车名");
        }
        if (isNotEmpty(plateNo)) {
            carNumberText.setText(plateNo);
        } else {
            carNumberText.setText("暂无车牌号");
        }

        // Glide loads only when called on the main thread; otherwise the car image is left as it
        // was.
        if (isNotEmpty(vehileModePic)) {
            if (Util.isOnMainThread()) {
                Glide.with(UnlockActivity1.this).load(ApiConfig.IMAGE_BASE_URL + vehileModePic)
                        .asBitmap().centerCrop().into(carImage);
            }

        }

        // An order state that does not parse shows an error toast and stops here, before the
        // whistle text, photo entry and timer are set.
        int intOrderState = -1;
        try {
            intOrderState = Integer.parseInt(orderState);
        } catch (NumberFormatException e) {
            Logger.error(logTag, "initUI. NumberFormatException. orderState=" + orderState);
            showToastRes(R.string.prompt_parse_data_error);
            e.printStackTrace();
            return;
        }


        if ("2".equals(speakType)) {
            //双闪，找车
            whistleText.setText(R.string.find_car_and_double_flash);
        } else if ("3".equals(speakType)) {
            //鸣笛，找车
            whistleText.setText(R.string.find_car_and_whistl);
        } else {
            // For any other speakType the whistle button is hidden; the menu still receives the
            // value.
            whistleText.setVisibility(View.GONE);
        }
        rightMenuPanel.setSpeakType(speakType);

        //显示拍照水印按钮
        if (isNotEmpty(parkingPic1) || isNotEmpty(parkingPic2) || isNotEmpty(parkingPic3) || isNotEmpty(returnPic) || isNotEmpty(returnImg1) || isNotEmpty(returnImg2)) {
            // Any stored parking or return photo reveals the photo-view entry; this method only
            // ever shows it.
            shijingLine.setVisibility(View.VISIBLE);
            shijingText.setVisibility(View.VISIBLE);
        }

        Logger.info(logTag, "initUI. =====orderTime=" + AppUtils.formatDate(orderTime) + ", chargingTime="
                + AppUtils.formatDate(chargingTime) + ", unpayTimespan=" + unpayTimespan
                + ", chargingTimespan=" + chargingTimespan + ", remainingUnpayEndTime="
                + remainingUnpayEndTime + ", remainingChargeEndTime=" + remainingChargeEndTime);

        // Only state 0 starts the timer; other states are just logged.
        switch (intOrderState) {
            case 0:// 计时计费，倒计时
                startTimer(action);
                break;
            default:
                Logger.error(logTag, "initUI. intOrderState=" + intOrderState);
                break;
        }

    }

    /**
     * Chooses the timer stage from the server's remaining times. remainingUnpayEndTime of 0 or
     * more starts a stage-1 countdown of that many ms. Exactly -1 starts stage 2, counting charged
     * time over at most remainingChargeEndTime. Any other value gives an error toast and no timer.
     * Callers check orderInfo for null first.
     */
    public void startTimer(int action) {
        String chargingTimespan = orderInfo.getChargingTimespan();
        String remainingUnpayEndTime = orderInfo.getRemainingUnpayEndTime();
        String remainingChargeEndTime = orderInfo.getRemainingChargeEndTime();
        chargingTimespanMillis = 0;
        long longRemianingUnpayEndTime;
        long longRemianingChargeEndTime;
        try {
            // chargingTimespan is in minutes: "30" gives 1,800,000 ms. If any of the three values
            // does not parse, no timer starts.
            chargingTimespanMillis = Long.valueOf(chargingTimespan) * 60 * 1000;
            longRemianingUnpayEndTime = Long.valueOf(remainingUnpayEndTime);
            longRemianingChargeEndTime = Long.valueOf(remainingChargeEndTime);
        } catch (NumberFormatException e) {
            Logger.error(logTag, "setTimer. NumberFormatException. "
                    + remainingUnpayEndTime + ", " + remainingChargeEndTime);
            showToastRes(R.string.prompt_parse_data_error);
            e.printStackTrace();
            return;
        }

        Logger.info(logTag, "setTimer. remainingUnpayEndTime=" + remainingUnpayEndTime
                + ", remainingChargeEndTime=" + remainingChargeEndTime);
        Logger.info(logTag, "setTimer. longRemianingUnpayEndTime=" + longRemianingUnpayEndTime
                + ", longRemianingChargeEndTime=" + longRemianingChargeEndTime);

        if (longRemianingUnpayEndTime >= 0) {// 第一阶段倒计时
            Logger.info(logTag, "initUI. 第一阶段倒计时的时间内。");
            // Example: 125,600 ms left rounds to 126,000 ms for the countdown.
            beginTimerCount(1, roundToSecond(longRemianingUnpayEndTime), 1000);

        } else if (longRemianingUnpayEndTime == -1) {
            Logger.info(logTag, "initUI. 第二阶段倒计时的时间内。");
            // 第二阶段正计时
            // longRemianingChargeEndTime大于0表示还有倒计时
            if (longRemianingChargeEndTime > 0) {
                beginTimerCount(2, roundToSecond(longRemianingChargeEndTime), 1000);
            } else {
                // With no charge time left, a zero-length timer finishes at once and its onFinish
                // auto-cancels the order.
                beginTimerCount(2, 0, 1000);
            }
            //第二阶段的逻辑
            String mCost = AppUtils.formatPrice(orderInfo.getCost());
            // Stage 2 shows the current cost right away. Later values come from the per-minute
            // actionChargingRefresh replies.
            costText.setText(getString(R.string.money_for_charging, mCost));
        } else {
            Logger.error(logTag, "setTimer. longRemianingUnpayEndTime error. "
                    + "longRemianingUnpayEndTime=" + longRemianingUnpayEndTime);
            showToastRes(R.string.prompt_parse_data_error);
        }
    }


    @Override
    public void onTakePhotoOrReturn(boolean photo) {
        // Same unlock decision as the long-press finish. With takeImgFlag still null, the setting
        // is fetched first and its reply in loadNetData completes the decision.
        if ("1".equals(takeImgFlag)) {
            if (isPhotoTaken) {
                requestControlCar(unlockType, null);
            } else {
                Intent intent = new Intent(getApplicationContext(), FindCarPhotoActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 1);
            }

        } else if ("0".equals(takeImgFlag)) {// no photo
            requestControlCar(unlockType, null);

        } else {
            requestGettakeReturnSetting(true);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info(logTag, "onDestroy");
        // Popup, timers and requests are stopped first. mapView is set to null at the end, and
        // LocationReceiver returns early once it is null.
        if (unlockPopup != null) unlockPopup.cancel();
        cancelTimers();

        drawerController.release();

        baiduMap.clear();
        super.onDestroy();
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        if (walkingRouteOverlay != null) walkingRouteOverlay.removeFromMap();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onCancel() {
        // Drops only a pending whistle request; an unlock request in flight is left to finish.
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(actionWhistleCar));
    }

    @Override
    public void onRetry(int requestType) {
        // Resends the control type the popup reports, but only while the popup is still showing
        // and the order is loaded.
        if (unlockPopup.isShowing() && null != orderInfo) {
            requestControlCar(requestType, orderInfo.getSpeakType());
        }

    }

    @Override
    public void onRequestError(AbstractModel.HttpError error, String url, String resultStr, int action) {
        // Order refresh retries through message 102 after 30 s within the shared retryCount cap.
        // Control requests show the no-network failure in the popup, and the setting and
        // menu-cancel requests show a toast. Other actions, including actionCancelCharging and
        // actionChargingRefresh, get no handling here.
        Logger.debug(logTag, "onErrorCallBack. actionId=" + action);
        if (action == actionRefreshOrder) {
            if (retryCount < 12) {
                retryCount++;
                uiHandler.sendEmptyMessageDelayed(102, 30 * 1000);
            }

        } else if (action == actionWhistleCar) {
            unlockPopup.showFailure(getString(R.string.error_pop_tip_no_network));
        } else if (action == actionUnlockCar) {
            unlockPopup.showFailure(getString(R.string.error_pop_tip_no_network));
        } else if (action == actionGettakeReturnSetting || action == actionCancelOrder) {
            showToastRes(R.string.toast_net_error);

        }
    }

    @Override
    public void onMenuItemSelected(int itemId) {
        // The menu icon is reset before the item is handled; this method does not itself close the
        // panel or hide the shadow.
        menuIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_caidan));
        switch (itemId) {
            case 1: // 故障处理
                Intent intent = new Intent(getApplicationContext(), FaultReportActivity.class);
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                break;
            case 2: // 鸣笛找车
                if (orderInfo != null) {
                    requestControlCar(whistleType, orderInfo.getSpeakType());
                }
                break;
            case 3: {// 还车区域
                // The flag is cleared before the dialog opens, so the tip shows once per screen
                // instance whichever button is pressed.
                if (showReturnTip) {
                    showReturnTip = false;
                    TipDialog dialog = new TipDialog(UnlockActivity1.this);
                    dialog.setIcon(false, true, R.drawable.ic_return_area_tip);
                    dialog.setCancelTextColor(getResources().getColor(R.color.main_color));
                    dialog.setConfirmTextColor(getResources().getColor(R.color.main_color));
                    dialog.setConfirmText("查看还车区域");
                    dialog.setCancelText("知道了");
                    dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // With the order loaded, its vehicle id is saved in prefs and the
                            // return-area screen opens at the car's coordinates; without it, empty
                            // strings are passed.
                            if (orderInfo != null) {
                                AppPrefs.setVehicleId(orderInfo.getVehicleId());
                                ReturnAreaActivity.start(UnlockActivity1.this,
                                        String.valueOf(orderInfo.getLat()),
                                        String.valueOf(orderInfo.getLng()),
                                        orderInfo.getVehicleId());
                            } else {
                                ReturnAreaActivity.start(UnlockActivity1.this, "", "", "");
                            }                       }
                    });
                    dialog.setContent(getResources().getString(R.string.return_car_area_dialog_content));
                    dialog.show();
                } else {
                    if (orderInfo != null) {
                        AppPrefs.setVehicleId(orderInfo.getVehicleId());
                        ReturnAreaActivity.start(UnlockActivity1.this,
                                String.valueOf(orderInfo.getLat()),
                                String.valueOf(orderInfo.getLng()), orderInfo.getVehicleId());
                    } else {
                        ReturnAreaActivity.start(UnlockActivity1.this, "", "", "");
                    }
                }
                break;
            }
            case 4: // 意见反馈
                FeedbackActivity.start(UnlockActivity1.this, orderId);
                break;
            case 5: { // 取消订单
                // A count above 0 picks the warning text that includes it. A count of 0, or text
                // that does not parse, picks the plain confirmation text.
                int cancelCount = 0;
                try {
                    cancelCount = Integer.parseInt(cancelCountText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String content;
                if (cancelCount > 0) {
                    content = getResources().getString(R.string.cancel_order_too_much, cancelCount);
                } else {
                    content = getResources().getString(R.string.confirm_cancel_trip);
                }
                CommonDialog alertDialog = new CommonDialog(UnlockActivity1.this);
                alertDialog.setMessage(content);
                alertDialog.setNegativeButton(getResources().getString(R.string.text_cancel), null);
                alertDialog.setPositiveButton(getResources().getString(R.string.button_ok), new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Cost text becomes visible only once stage 2 has started, so a charged
                        // order needs one more confirmation before cancelling.
                        if (costText.getVisibility() == View.VISIBLE) {// charging
                            showOvertimeChargeDialog();
                        } else {
                            requestCancelOrder(actionCancelOrder, true);
                        }
                    }
                });
                alertDialog.show();
                break;
            }
            case 6: // 车内保险
                openActivity(BaoXianActivity.class);
                break;
            case 7: //导航
                if (orderInfo != null) {
                    NavigationActivity1.start(UnlockActivity1.this, orderInfo.getVehicleId());
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        unlockProgress.setProgress(0);
        // Progress fills in steps of 30 every 50 ms over 400 ms. Four ticks (0, 30, 60, 90, then
        // 120) pass 100, and after that no more is added. A long-press before the fill ends starts
        // it again in place of the running one.
        if (longPressTimer != null) longPressTimer.cancel();
        longPressTimer = new CountDownTimer(400, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (unlockProgress.getProgress() < 100) {
                    unlockProgress.setProgress(unlockProgress.getProgress() + 30);
                }
            }

            @Override
            public void onFinish() {
                // When the fill completes, the unlock follows the same takeImgFlag decision as
                // onTakePhotoOrReturn.
                unlockText.setVisibility(View.GONE);
                unlockSuccessText.setVisibility(View.VISIBLE);
                /**
                 * 由业务端控制是否需要先拍照再解锁
                 */
                if ("1".equals(takeImgFlag)) {
                    if (isPhotoTaken) {
                        requestControlCar(unlockType, null);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FindCarPhotoActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 1);
                    }
                } else if ("0".equals(takeImgFlag)) {
                    requestControlCar(unlockType, null);

                } else {
                    requestGettakeReturnSetting(true);
                }
            }
        };
        longPressTimer.start();
        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }

    /**
     * 用已知的车和人的位置显示距离并搜索步行路线
     */
    public void refreshRoute() {
        // Needs both points. It is called from the first location result and from the first car
        // placement, so whichever arrives second does the work.
        isRefreshingRoute = true;

        if (null != mPersonLatLng && null != mCarLatLng) {

            updateWalkingDistance();

            searchWalkingRoute();
        }


        isRefreshingRoute = false;
    }

    /**
     * 显示人到车的距离
     */
    public void updateWalkingDistance() {
        if (null == mPersonLatLng || null == mCarLatLng) {
            navDistanceText.setText("");
            Logger.warn(logTag, "setTextOfNavDistance. mPointPeople=" + mPersonLatLng + ", mPointCar=" + mCarLatLng);
        } else {
            // Walking time assumes 60 m per minute: 450 m gives 7 minutes. Under 60 m the minutes
            // come out 0 and show as 1, and under 1 m a blank replaces the metre count.
            double distanceDouble = DistanceUtil.getDistance(mPersonLatLng, mCarLatLng);
            int distanceInt = new Double(distanceDouble).intValue();
            if (distanceInt < 0) {
                distanceInt = 0;
            }
            int walkMinutes = new Double(distanceDouble / 60).intValue();
            String distanceStr = "步行约" + (walkMinutes == 0 ? 1 : walkMinutes) + "分钟 距离"
                    + (distanceInt == 0 ? " " : distanceInt) + "米";
            navDistanceText.setText(distanceStr);
        }
    }


    /**
     * 搜索人和车的步行路径
     */
    public void searchWalkingRoute() {
        // isWalkingRouteProcessing is set before any other check and cleared on each exit path,
        // including inside the listener, so only one search runs at a time.
        if (isWalkingRouteProcessing) {
            Logger.debug(logTag, "searchWalkingRoutePlan. isWalkingRouteProcessing.");
            return;
        } else {
            isWalkingRouteProcessing = true;
        }

        Logger.debug(logTag, "searchWalkingRoutePlan.");
        if (null == mPersonLatLng || null == mCarLatLng) {
            isWalkingRouteProcessing = false;
            return;
        } else {
            double distanceDouble = DistanceUtil.getDistance(mPersonLatLng, mCarLatLng);
            // Beyond 200,000 m no walking search is made. The route is marked as searched so map
            // moves do not retry, and the map just fits both points.
            if (distanceDouble > 200000) {
                Logger.warn(logTag, "searchWalkingRoutePlan. Too far, walking distance is "
                        + distanceDouble / 1000 + "km.");
                isWalkingRouteProcessing = false;
                isWalkingRouteSearched = true;
                adjustMapScale();
                return;
            }
            PlanNode startPoint = PlanNode.withLocation(mPersonLatLng);
            PlanNode endPoint = PlanNode.withLocation(mCarLatLng);

            // Each call makes a new search object, and the walking-result listener destroys it
            // once the result arrives.
            final RoutePlanSearch planSearch = RoutePlanSearch.newInstance();
            WalkingRoutePlanOption option = new WalkingRoutePlanOption();
            option.from(startPoint);
            option.to(endPoint);
            planSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    // A null or not-found result leaves isWalkingRouteSearched false, so a later
                    // finished map move can search again. The map is still fitted.
                    if (result == null
                            || SearchResult.ERRORNO.RESULT_NOT_FOUND == result.error) {
                        Logger.error(logTag, "onGetWalkingRouteResult. error");
                        adjustMapScale();
                    } else {
                        isWalkingRouteSearched = true;
                        Logger.debug(logTag, "onGetWalkingRouteResult. result.getRouteLines() " + result.getRouteLines());
                        List<WalkingRouteLine> lines = result.getRouteLines();
                        if (lines != null && lines.size() > 0) {
                            if (walkingRouteOverlay != null) {
                                walkingRouteOverlay.removeFromMap(); //移除路径
                            }
                            // Only the first route line is drawn, replacing any earlier overlay.
                            WalkingRouteLine line = lines.get(0);
                            walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
                            walkingRouteOverlay.setData(line);
                            walkingRouteOverlay.addToMap();
                            walkingRouteOverlay.zoomToSpan();
                        }
                        // Runs after zoomToSpan, so the padded bounds are applied after the
                        // overlay's own span.
                        adjustMapScale();
                    }
                    isWalkingRouteProcessing = false;
                    planSearch.destroy();
                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }
            });
            planSearch.walkingSearch(option);
        }
    }

    private void adjustMapScale() {
        // Fits the map to the known points, padding north and south for the views that cover the
        // map. Before the map has loaded it only marks the request as pending.
        if (!isMapLoaded) {
            isPendingAdjustMapScale = true;
            return;
        }

        isPendingAdjustMapScale = false;
        Logger.debug(logTag, "adjustScaleOfMap. ");
        if (null == mCarLatLng && null == mPersonLatLng) {
            return;
        }
        double max_latitude;
        double max_longitude;
        double min_latitude;
        double min_longitude;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (null != mCarLatLng && null != mPersonLatLng) {
            // 10 dp of extra margin, added to the address bar's bottom edge and to the bottom
            // panel's height.
            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            float screenTop = addressLayout.getBottom() + pixel;
            float screenBottom = slidingPanel.getHeight() + pixel;
            float screenMiddle = mapView.getHeight() - screenTop - screenBottom;
            Logger.debug(logTag, "the screen size is " + screenTop + ", " + screenMiddle + ", " +
                    screenBottom + ", " + mapView.getHeight());

            // The more northern point becomes the max corner, and each corner keeps its own
            // point's longitude.
            if (mCarLatLng.latitude > mPersonLatLng.latitude) {
                max_latitude = mCarLatLng.latitude;
                max_longitude = mCarLatLng.longitude;
                min_latitude = mPersonLatLng.latitude;
                min_longitude = mPersonLatLng.longitude;
            } else {
                min_latitude = mCarLatLng.latitude;
                min_longitude = mCarLatLng.longitude;
                max_latitude = mPersonLatLng.latitude;
                max_longitude = mPersonLatLng.longitude;
            }
            // stretch the bounds so both points stay between the top bar and the bottom panel
            if (screenTop > 0 && screenMiddle > 0 && screenBottom > 0) {
                // Example: top 200 px, bottom 400 px and a 1600 px map leave a 1000 px middle. A
                // 0.01 latitude span then grows by 0.002 at the top and 0.004 at the bottom, so
                // both points land in the uncovered band. If any of the three sizes is not
                // positive, no padding is added.
                double latitudeSpan = max_latitude - min_latitude;

                max_latitude += screenTop * latitudeSpan / screenMiddle;
                min_latitude -= screenBottom * latitudeSpan / screenMiddle;
            }
            LatLng northPoint = new LatLng(max_latitude, max_longitude);
            LatLng southPoint = new LatLng(min_latitude, min_longitude);
            builder.include(northPoint);
            builder.include(southPoint);
        } else if (null != mCarLatLng) {
            builder.include(mCarLatLng);
        } else if (null != mPersonLatLng) {
            builder.include(mPersonLatLng);
        }
        // With only one point the bounds hold that point alone.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * Stage 1 counts the remaining time down on timingText. Stage 2 hides the countdown views,
     * shows cost, and counts charged time up until the span ends. Any running countdown is
     * cancelled first, so only one exists, and an unknown stage leaves none running.
     */
    private void beginTimerCount(final int stage, long durationMillis, long intervalMillis) {
        Logger.info(logTag, "beginTimerCount. step=" + stage
                + ", count=" + durationMillis + ", middle=" + intervalMillis);
        if (durationMillis < 0) {
            durationMillis = 0;
        }

        cancelCountDown();
        switch (stage) {
            case 1:
                break;
            case 2:
                costText.setVisibility(View.VISIBLE);
                timingText1.setVisibility(View.GONE);
                timingText2.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                // Example: a 30 min span with 1,200,000 ms left gives 600,000 ms already charged.
                // If more than the span remains, charging restarts at 0 and lasts exactly the
                // span.
                chargedMillis = chargingTimespanMillis - durationMillis;
                if (durationMillis > chargingTimespanMillis) {
                    chargedMillis = 0;
                    durationMillis = chargingTimespanMillis;
                }
                break;
            default:
                return;
        }

        countDownTimer = new CountDownTimer(durationMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                switch (stage) {
                    case 1:
                        String timeLeft = JudgeDate.getDurationLongHourMinuteColon(millisUntilFinished);
                        if (timingText != null) timingText.setText(timeLeft);
                        break;
                    case 2:
                        chargedMillis += 1000;// one tick per second
                        String charged = JudgeDate.getDurationLongHourMinuteColon(chargedMillis);
                        if (timingText != null) timingText.setText(getResources().getString(R.string.time_for_charging, charged));
                        if (chargedMillis > 60 * 1000) {// refresh cost once a minute after the first minute
                            // chargedMillis is always a whole number of seconds, because the span
                            // is whole minutes and durationMillis is rounded by roundToSecond. So this
                            // fires on the ticks where elapsed time reaches 61 s, 121 s, 181 s and
                            // so on: one cost refresh per minute, one second past the minute.
                            if (chargedMillis / 1000 % 60 == 1) {
                                requestAutoUseCar(false, actionChargingRefresh);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFinish() {
                switch (stage) {
                    case 1:
                        Logger.info(logTag, "onFinish. 第一阶段倒计时结束，请求接口获取第二阶段倒计时剩余时长，然后再开始第二阶段正计时。");
                        String currentTimespan = JudgeDate.getDurationLongHourMinuteColon(0);
                        if (timingText != null) timingText.setText(currentTimespan);
                        // The refresh reply, under actionRefreshOrder, calls startTimer, which
                        // starts stage 2 when remainingUnpayEndTime comes back as -1.
                        requestAutoUseCar(true, actionRefreshOrder);
                        break;
                    case 2:
                        Logger.info(logTag, "onFinish. 第二阶段倒计时结束，自动取消订单。");
                        // Set before the cancel request, so a photo result arriving meanwhile does
                        // not unlock.
                        isAutoCancelling = true;
                        chargedMillis += 1000;
                        String charged = JudgeDate.getDurationLongHourMinuteColon(chargedMillis);
                        if (timingText != null) timingText.setText(getResources().getString(R.string.time_for_charging, charged));
                        cancelCountDown();
                        // All other pending requests are dropped, so no late refresh reply
                        // restarts timing or redirects.
                        cancelActionRequests();
                        requestCancelOrder(actionCancelCharging, true);
                        break;
                }
            }
        }.start();
    }

    /**
     * 取消计时器
     */
    private void cancelTimers() {
        // Stops the order countdown, the long-press fill and every pending request of this screen.
        // It runs before each jump, after an unlock success and on destroy.
        cancelCountDown();
        if (longPressTimer != null) longPressTimer.cancel();
        cancelActionRequests();
    }

    private long roundToSecond(long timeMillis) {
        long second = 0;
        // Rounds to whole seconds with a 400 ms threshold: 2,450 becomes 3,000 and 2,400 becomes
        // 2,000; zero or negative gives 0. Whole seconds keep stage-2 chargedMillis aligned for
        // the per-minute refresh test.
        if (timeMillis > 0) {
            second = timeMillis / 1000;
            long leftMillis = timeMillis % 1000;
            if (leftMillis > 400) {
                second += 1;
            }
        }
        return second * 1000;
    }


    /**
     * 取消定时器
     */
    private void cancelCountDown() {
        // The field is nulled after cancelling, so a second call does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Every action id in requestActionIds is also the request tag, so this drops all pending
     * requests this screen made.
     */
    private void cancelActionRequests() {
        for (int actionId : requestActionIds) {
            RequestManager.getInstance().getRequestQueue().cancelAll(actionId);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the navigation drawer instead of going up.
        if (item.getItemId() == android.R.id.home) {
            drawerController.openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pendingClass is cleared here, so onRestart replays only a jump requested during this
        // stop.
        isActivityStopped = true;
        pendingClass = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the drawer, then the menu panel, and only then counts toward the
        // double-press exit. This first press never reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawerController.isDrawerOpen()) {
                drawerController.closeDrawer();
            } else if (rightMenuPanel.isOpened()) {
                menuIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_caidan));
                shadowLayout.setVisibility(View.GONE);
                rightMenuPanel.close();
            } else {
                exitOnDoubleBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitOnDoubleBack() {
        // A second back within 2 s exits the app through AppExitHelper. The reset goes through
        // message 101 on uiHandler, whose pending messages onDestroy removes.
        if (this.isBackOnce) {
            AppExitHelper.getInstance().exitApp(UnlockActivity1.this);
        } else {
            ToastUtils.show(getApplication(), "再按一次返回键退出");
            this.isBackOnce = true;
            // 2秒后重置返回键状态
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(101);
                }
            }, 2000);
        }
    }

    private void moveMap(LatLng pointCenter) {
        // Centers on pointCenter, but does nothing until MyApplication.myLocation has been set.
        if (null != MyApplication.myLocation) {
            MapStatus.Builder builder = new MapStatus.Builder();
            MapStatus ms = builder.target(pointCenter).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        }


    }

    @Override
    public void onStep(int cancelAction) {

    }

}
