/*
 * Runs the home map screen of a car-rental client: it binds the views and drawer, sets up a Baidu
 * map whose park lots are grouped by a ClusterManager, starts periodic location fixes, and sends a
 * series of signed network requests. Every reply comes back through loadNetData, keyed by the
 * integer request code passed to each model. A first location fix leads to a city lookup (65568),
 * which can trigger a park-lot load (1) that feeds showParkLots. Tapping a lot asks for its
 * rentable cars (17), and the rent button asks for a car list (4) that ends in refreshCarLocation.
 * EventBus handlers (onEventMainThread) take search results, park picks, image lists and string
 * signals, and they share fields such as refreshType, poiFlag, pendingShowCars, clusterItems and
 * the MapOverlayManager singleton with the reply handlers.
 */
package com.dalribex.template.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.CarParkAdapter;
import com.dalribex.template.base.HomeBaseActivity;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.bean.CanRentCarsBean;
import com.dalribex.template.bean.CarImage;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.GetMapCarListBean;
import com.dalribex.template.bean.GpsCityBean;
import com.dalribex.template.bean.IsCompanyBean;
import com.dalribex.template.bean.MemberActionBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.ParkImage;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.clusterutil.ClusterOverlay;
import com.dalribex.template.clusterutil.clustering.Cluster;
import com.dalribex.template.clusterutil.clustering.ClusterManager;
import com.dalribex.template.clusterutil.clustering.view.ClusterRenderer;
import com.dalribex.template.fragment.AdversimentDialog;
import com.dalribex.template.manager.CityManager;
import com.dalribex.template.map.MapOverlayManager;
import com.dalribex.template.model.AdveriseModel;
import com.dalribex.template.model.FindParkinglotNewModel;
import com.dalribex.template.model.GetCanRentCarsModel;
import com.dalribex.template.model.GetRecomondCarListModel;
import com.dalribex.template.model.GpsModel;
import com.dalribex.template.model.IsCompanyModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.OneKeyRentNewModel;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.model.VehicleMarker;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.ImageDialog;
import com.dalribex.template.utils.LoginExpiredHandler;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.permission.request.PermissionCallback;
import com.permission.request.PermissionManager;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.AppConfig;
import com.spi.library.util.AppExitHelper;
import com.spi.library.util.Logger;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.config.Callback;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click listener for the drawer and icon views, as the BDLocationListener for
 * location fixes, and as the NetDataCallback for every model created here, so all server replies
 * and request errors land in loadNetData and onRequestError.
 */
public class MainActivity extends HomeBaseActivity implements View.OnClickListener, BDLocationListener, Callback, NetDataCallback {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set by the first back press and cleared 2000 ms later through handler message 111; a second
     * press while it is true exits the app.
     */
    private boolean backPressed;
    private Menu optionsMenu;

    private Toolbar toolbar;

    /**
     * City from the last successful 65568 reply, created lazily there and saved to AppPrefs;
     * onMapLoaded passes it to CityManager to pick the city for the first park-lot load.
     */
    private ShareCityBean shareCity;

    private BaiduMap baiduMap;
    private DrawerLayout drawerLayout;
    private BitmapDescriptor locationIcon;
    private MyLocationConfiguration locationConfig;

    /**
     * Also installed as the map's status-change and marker-click listener in initMap, so zooming
     * and panning regroup the markers it holds.
     */
    public ClusterManager<VehicleMarker> clusterManager;
    public ClusterOverlay clusterOverlay;
    private ClusterRenderer clusterRenderer;

    private MapStatus mapStatus;
    private List<CanRentCarsBean.DataBean> canRentCars;
    /**
     * Park markers currently fed to clusterManager; rebuilt from scratch by showParkLots and still
     * null until the first non-empty park-lot reply.
     */
    private List<VehicleMarker> clusterItems;
    /**
     * Position of the last tapped park marker; the 17 reply centres the map on it, so it must be
     * set before requestCanRentCars is called from a marker tap.
     */
    private LatLng clickLatLng;


    /**
     * City id from the 117 reply for a searched point, or "" when that reply reports code 10006.
     */
    private String newCityId;
    private String carImageUrl;

    private LinearLayout drawerParentLayout;
    private LinearLayout accountLayout;
    private LinearLayout orderLayout;
    private CircleImageView portraitView;
    private LinearLayout settingLayout;
    private LinearLayout letterLayout;
    private ImageView unreadIcon;
    private TextView unreadText;
    private LinearLayout guideLayout;
    private LinearLayout inviteLayout;
    private TextView nicknameText;
    private TextView userTypeText;
    private ListView cityParkListView;
    /**
     * Id of the park chosen from the nearby list or by a park event; reset to "" when the rent
     * button starts a rent with no park.
     */
    private String selectedParkId;
    private TextView testText;
    /**
     * Point picked from a search result; the 117 reply uses it to ask for recommended parks around
     * it, and it stays null until a search arrives.
     */
    private LatLng searchLatLng;
    /**
     * Passed to mapHelper.showCars: the rent button sets 0 and a chosen park sets 1 before
     * requestOneKeyRent, so the car list is shown in the mode of whichever action started it.
     */
    private int refreshType;
    /**
     * Starts at 0 and is set to 1 by the search and park-pick events; once it is 1,
     * updateUserState no longer requests the user profile.
     */
    private int poiFlag;
    private MapView mapView;
    public ImageButton locateButton;

    public ImageButton refreshLocButton;

    public LinearLayout distanceLayout;
    public TextView distanceText;
    public ImageView activitiesIcon;
    public ImageView aboutIcon;
    public ImageView panoramaIcon;
    public ImageView carPhotoIcon;
    public View cheliangMarginTop;

    public RelativeLayout certificationLayout;
    public ImageView rentalCarIcon;
    public ImageView carIcon;
    public TextView carInfoText;
    public TextView orderStatusText;
    public TextView priceText;
    public RelativeLayout hasOrderLayout;
    public RelativeLayout itemLayout;
    public FrameLayout mapContentLayout;
    public RelativeLayout mapViewLayout;
    public ImageView closeMapButton;
    public ImageView selectedPositionIcon;
    public LinearLayout bottomLocLayout;
    public LinearLayout addressLayout;
    public View addressLine;
    public LinearLayout nearbyCarLayout;
    public boolean locationGranted;

    public MapOverlayManager mapHelper;
    /**
     * Time in ms of the latest requestParkLots call that had a non-empty city id.
     */
    public long lastParkRequestTime;
    /**
     * Time in ms of the latest requestCanRentCars call.
     */
    public long lastCarRequestTime;
    /**
     * Only the first location fix recentres the map and may start the city lookup; later fixes
     * just move the location dot.
     */
    private boolean firstLocate = true;
    private boolean canShowAd = true;
    /**
     * Backs the nearby-park list; the item click indexes this list by position, so it has to be
     * the same list given to the adapter, which showOpenParks keeps in step.
     */
    private List<OpenParkBean.DataBean> openParkList = new ArrayList<>();
    ImageView vipIcon;
    LinearLayout userTypeLayout;
    Button loginButton;
    /**
     * Sliding window of the uptime of the last five taps on the debug text view; slot 0 is the
     * oldest.
     */
    long[] clickTimes = new long[5];
    private int mapRefreshState = 0;//0:normal, 1:refreshing
    /**
     * Set to 1 by a 65568 reply with code 10000 and to 0 by code 10006.
     */
    public int gpsLocated = 0; //0-not located, 1-located
    private List<GetMapCarListBean.DataBean.ParkingListBean> parkingList = new ArrayList();
    /**
     * 定位
     */
    private LocationClient locationClient = null;

    /**
     * Latest park list from a 1 or 546 reply; may be null when the server sends no data.
     */
    List<FindParkinglotNewBean.DataBean> parkLots = null;
    /**
     * 双击退出app相关变量
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                backPressed = false;
            }
        }
    };
    /**
     * Set only by refreshCarLocation when it has to look up the city first; the 65568 reply clears
     * it and shows the cars then.
     */
    boolean pendingShowCars = false;
    /**
     * Cleared in requestGpsCity the first time that runs with a non-empty stored city id.
     */
    boolean firstCityLoad = true;
    /**
     * Replaced as a whole by each ParkImage event; the panorama click opens the viewer only while
     * it is non-null and non-empty.
     */
    private List<String> parkImageUrls = new ArrayList<String>();
    /**
     * Replaced as a whole by each CarImage event; the car-photo click opens the viewer only while
     * it is non-null and non-empty.
     */
    private List<String> carImageUrls = new ArrayList<String>();

    /**
     * Order matters here: setContentView must precede bindView, which fills mapView and toolbar;
     * initMap needs mapView, and initLocationClient needs the baiduMap that initMap creates. The
     * ad load is skipped when the starting intent carries notShowAdverise=true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //更改状态栏颜色，
            initStatusBar();
        }
        setContentView(R.layout.fragment_basehome_rental);
        // The argument is ignored; every view is found on the activity itself.
        bindView(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);
        // The drawer button (and its unread badge) shows only with home-as-up on, as in Unlock and Pay.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        // For a logged-in user, checks for an open order at once; if one exists, the 5 reply jumps
        // to the matching order screen and finishes this activity.
        requestOrderList(5);
        // 获取广告
        if(!getIntent().getBooleanExtra("notShowAdverise",false)) {
            loadAdvertise(false);
        }
        // 初始化地图各种信息。
        initMap();
        // 初始化定位器。
        initLocationClient();
        // 初始化MapOverlayManager类，该类主要用于显示标注物，如车辆，车位等。
        mapHelper = MapOverlayManager.getInstance(this);
        // 为mapHelper设置baiduMap
        mapHelper.setBaiduMap(baiduMap);
        // 设置地图状态监听器
        mapHelper.setMapStatusListener();
        // 开启个性化地图
        MapView.setMapCustomEnable(true);
    }

    /**
     * Creates the map, the cluster overlay, manager and renderer, and wires the click handlers;
     * the map-loaded callback starts the first park-lot load for the city resolved from shareCity.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // 将logo位置设置在右下角
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        clusterOverlay = new ClusterOverlay(baiduMap);
        clusterManager = new ClusterManager<>(this, baiduMap);
        clusterRenderer = new ClusterRenderer<>(this, baiduMap, clusterManager);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                String cityId = CityManager.getInstance().getCityId(shareCity);
                // With no known city, no park lots are requested here; they come later, once the
                // 65568 city reply arrives.
                if (isNotEmpty(cityId)) {
                    // 获取车位信息
                    Log.e(TAG, "onMapLoaded: cityId" +cityId );
                    requestParkLots(cityId, "2");
                }
                // Zoom 9 is applied whether or not a request was sent, so the first view shows a
                // wide area until a location fix zooms in to 15.
                mapStatus = new MapStatus.Builder().zoom(9).build();
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            }
        });
        // The cluster manager receives both map status changes and marker clicks and passes them
        // on to the two listeners set below.
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
        clusterManager
                .setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<VehicleMarker>() {
                    @Override
                    public boolean onClusterItemClick(VehicleMarker vehicleMarker) {
                        Log.e(TAG, "onClusterItemClick: " + vehicleMarker.getId());
                        mapHelper.showParkArea(vehicleMarker.getData());
                        clickLatLng = vehicleMarker.getPosition();
                        requestCanRentCars(AppPrefs.getCityId(), vehicleMarker.getId());
                        removeClusterItem(vehicleMarker);
                        addClusterItem(vehicleMarker);
                        return true;
                    }
                });
        clusterManager
                .setOnClusterClickListener(new ClusterManager.OnClusterClickListener<VehicleMarker>() {
                    @Override
                    public boolean onClusterClick(Cluster<VehicleMarker> cluster) {
                        Log.e(TAG, "onClusterItemClick: 聚合的点击" + cluster.getSize());
                        zoomToCluster(cluster);
                        return true;
                    }
                });

    }

    /**
     * Animates to the smallest bounds that hold every item of the cluster; for items at (30.0,
     * 120.0) and (30.1, 120.2) the view spans that box. An empty cluster or a missing map leaves
     * the view unchanged.
     */
    private void zoomToCluster(Cluster<VehicleMarker> cluster) {
        if (baiduMap == null) {
            return;
        }
        LatLngBounds.Builder builder;
        if (cluster.getItems().size() > 0) {
            builder = new LatLngBounds.Builder();
            for (VehicleMarker marker : cluster.getItems()) {
                builder.include(marker.getPosition());
            }
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 关闭全屏地图
     */
    public void closeFullScreenMap() {
        Log.e("fullScreen", "onclickclose=====");
        mapHelper.applyMapMode(false);
        mapHelper.hideInfoWindow();
        String certState = AppPrefs.getCertState();
        if (!certState.equals("") && !certState.equals("1")) {
            certificationLayout.setVisibility(View.VISIBLE);
        } else {
            certificationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(View view) {
        // 防手贱长按
        TextView longClickText = (TextView) findViewById(R.id.iv_text);
        if (AppConfig.isDebug) {
            longClickText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openActivity(SetUrlActivity.class);
                        }
                    }, 2000);
                    return true;
                }
            });
        }
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        activitiesIcon = (ImageView) findViewById(R.id.iv_activities);
        activitiesIcon.setOnClickListener(this);
        panoramaIcon = (ImageView) findViewById(R.id.iv_icon_quanjing);
        panoramaIcon.setOnClickListener(this);
        carPhotoIcon = (ImageView) findViewById(R.id.iv_eye_cheliang);
        cheliangMarginTop = findViewById(R.id.cheliang_margin_top);
        carPhotoIcon.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
        initDrawerListener();
        initDrawerViews();
        certificationLayout = (RelativeLayout) findViewById(R.id.img_main_renzheng_bg);
        String certState = AppPrefs.getCertState();
        if (!certState.equals("") && !certState.equals("1")) {
            certificationLayout.setVisibility(View.VISIBLE);
        } else {
            certificationLayout.setVisibility(View.GONE);
        }
        certificationLayout.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map_view);
        // 不使用默认的缩放按钮。
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        locateButton = (ImageButton) findViewById(R.id.btn_show_location);
        refreshLocButton = (ImageButton) findViewById(R.id.btn_refresh_loc_data);
        rentalCarIcon = (ImageView) findViewById(R.id.tv_rental_car);
        carIcon = (ImageView) findViewById(R.id.iv_car);
        carInfoText = (TextView) findViewById(R.id.tv_car_info);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        priceText = (TextView) findViewById(R.id.tv_price);
        hasOrderLayout = (RelativeLayout) findViewById(R.id.rl_has_order);
        itemLayout = (RelativeLayout) findViewById(R.id.rl_item);
        mapContentLayout = (FrameLayout) findViewById(R.id.fl_content_map);
        mapViewLayout = (RelativeLayout) findViewById(R.id.ll_view_map);
        closeMapButton = (ImageView) findViewById(R.id.iv_close_map);
        selectedPositionIcon = (ImageView) findViewById(R.id.iv_selected_position);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bottomLocLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_loc);

        addressLayout = (LinearLayout) findViewById(R.id.rl_adress);
        addressLine = findViewById(R.id.line_above_adress);

        // Closing the full-screen map also hides the nearby-park list, so the two do not stay open
        // separately.
        closeMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nearbyCarLayout.setVisibility(View.GONE);
                closeFullScreenMap();
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a network connection and a known current position; without a position
                // the city park list cannot be centred, so only a toast is shown.
                if(!SPIBaseActivity.isNetworkConnected(getApplication())){
                    showToastRes(R.string.toast_net_error);
                }else if (MapOverlayManager.currentLatLng != null) {
                    CityCarParkActivity.start(MainActivity.this, MapOverlayManager.currentLatLng.latitude, MapOverlayManager.currentLatLng.longitude);
                    overridePendingTransition(R.anim.slide_in_from_park_bottom, R.anim.myfadeout);
                } else {
                    showToast("网络异常");
                }
            }
        });
        nearbyCarLayout = (LinearLayout) findViewById(R.id.ll_recomond_nearby_car);
        cityParkListView = (ListView) findViewById(R.id.lv_city_car_park);
        cityParkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parks whose vehicle count is "0" are ignored. Any other park is posted on
                // EventBus, and the OpenParkBean.DataBean handler below zooms to it and starts a
                // rent limited to that park.
                if (!"0".equals(openParkList.get(position).getVehicleNum()))//判断选择有车的车场才进行手动选车
                {
                    nearbyCarLayout.setVisibility(View.GONE);
                    OpenParkBean.DataBean dataBean = openParkList.get(position);
                    EventBus.getDefault().post(dataBean);
                    selectedParkId = openParkList.get(position).getId();
                }
            }
        });
        rentalCarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rent button works only with a network connection and a stored city id. It
                // sets refreshType 0 and clears the chosen park, so the rent covers the whole city
                // around the current position and a loading dialog is shown.
                if(!SPIBaseActivity.isNetworkConnected(getApplication())){
                    showToastRes(R.string.toast_net_error);
                }else if(!AppPrefs.getCityId().equals("")) {
                    refreshType = 0;
                    selectedParkId = "";
                    certificationLayout.setVisibility(View.GONE);
                    requestOneKeyRent(AppPrefs.getCityId(), true, "");
                }
            }
        });
        aboutIcon  = (ImageView) findViewById(R.id.iv_icon_about);
        aboutIcon.setOnClickListener(this);
        // 定位按钮的点击事件
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bounces the centre pin: it rises 50 px during the first third of the 1000 ms
                // animation, comes back down, and holds still for the last third.
                ObjectAnimator.ofFloat(selectedPositionIcon, "translationY", 0.0f, -50.0f, 0.0f, 0.0f).setDuration(1000).start();
                // Clears the old route and refreshes the open-order check before moving the map,
                // so an order in progress can still redirect to its screen.
                checkOrderPermission();
                zoomToLatLng(MyApplication.myLocation);
            }
        });

        // 刷新按钮的点击事件
        refreshLocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(selectedPositionIcon, "translationY", 0.0f, -50.0f, 0.0f, 0.0f).setDuration(1000).start();
                // Starts the spinner and a park-lot reload only when a city id is stored;
                // mapRefreshState 1 lets a 17 reply stop the spinner early.
                String cityId = AppPrefs.getCityId();
                if (isNotEmpty(cityId)) {
                    startRefreshAnimation();
                    mapRefreshState = 1;
                    requestParkLots(cityId, "2");
                }
                // The spinner is always stopped after 3000 ms, even when no request was sent or
                // the reply is still pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshAnimation();
                    }
                }, 3000);
            }
        });
    }

    /**
     * 初始化DrawerLayout中的View
     */
    private void initDrawerViews() {
        drawerParentLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_draw_layout_parent);
        accountLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_member_management_account_new);
        orderLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_order);
        portraitView = (CircleImageView) drawerLayout.findViewById(R.id.iv_member_management_portrait);
        letterLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_member_management_websiteletter);
        settingLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_user_setting);
        unreadIcon = (ImageView) drawerLayout.findViewById(R.id.img_msg_no_read);
        unreadText = (TextView) drawerLayout.findViewById(R.id.tv_no_read);
        guideLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_userinfo_zhinan);
        inviteLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_invisting_friends);
        inviteLayout.setOnClickListener(this);

        // 3秒内连续点击5次进入设置
        testText = (TextView) drawerLayout.findViewById(R.id.txt_test);
        if (AppConfig.isDebug) {
            testText.setOnClickListener(this);
        }

        nicknameText = (TextView) drawerLayout.findViewById(R.id.tv_member_management_nickname);
        vipIcon = (ImageView) drawerLayout.findViewById(R.id.iv_vip);
        userTypeText = (TextView) drawerLayout.findViewById(R.id.txt_user_type);
        userTypeLayout = (LinearLayout) drawerLayout.findViewById(R.id.ll_user_type);
        loginButton = (Button) drawerLayout.findViewById(R.id.btn_login_confrim);
        loginButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
    }

    /**
     * 更新用户的账户状态
     */
    private void updateUserState() {
        if (!AppPrefs.getCustomerId().equals("-1")) {
            userTypeLayout.setVisibility(View.VISIBLE);
            if (AppPrefs.getIsCompany().equals("1")) {
                vipIcon.setVisibility(View.GONE);
                certificationLayout.setVisibility(View.GONE);
                AppPrefs.setCertState("1");
            }
            nicknameText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            if (poiFlag == 0) {
                // 获取用户信息
                requestUserInfo(65554);
            }
        } else {
            portraitView.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
            certificationLayout.setVisibility(View.GONE);
            userTypeLayout.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户的详细信息。
     *
     * @param requestCode
     */
    private void requestUserInfo(int requestCode) {
        RequestMap paramsMap = new RequestMap();
        paramsMap.put("id", AppPrefs.getCustomerId());
        paramsMap.put("token", Md5Utils.signRequest("/customer/findUser", paramsMap));
        new MemberManagermentModel(this, paramsMap, requestCode);
    }

    @Override
    public void onClick(View v) {
        // 订单
        if (v.getId() == R.id.ll_order) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(OrderListActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            //个人信息
        } else if (v.getId() == R.id.iv_member_management_portrait) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(UserInfoActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }

            //站内信
        } else if (v.getId() == R.id.ll_member_management_websiteletter) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(WebsiteLetterActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            //设置
        } else if (v.getId() == R.id.ll_user_setting) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(SettingActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            //我的钱包
        } else if (v.getId() == R.id.ll_member_management_account_new) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(MyWalletActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            // 活动
        } else if (v.getId() == R.id.iv_activities) {
            if(!isNetworkConnected(getApplication())){
                showToastRes(R.string.toast_net_error);
            }else {
                loadAdvertise(true);
            }
            // 关于我们
        } else if (v.getId() == R.id.iv_icon_about || v.getId() == R.id.ll_userinfo_zhinan) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(CustomerGuideActivity.class);
                MyApplication.guideFlag = "1";
                overridePendingTransition(R.anim.slide_in_from_park_bottom, R.anim.myfadeout);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            // 车场全景
        } else if (v.getId() == R.id.iv_icon_quanjing) {
            if(!isNetworkConnected(getApplicationContext())){
                showToastRes(R.string.toast_net_error);
                return;
            }
            if (parkImageUrls != null && parkImageUrls.size() > 0) {
                new ImageDialog(MainActivity.this, R.style.activityAnimation, parkImageUrls, "1").show();
            }
            // 车辆照片
        } else if (v.getId() == R.id.iv_eye_cheliang) {
            if(!isNetworkConnected(getApplicationContext())){
                showToastRes(R.string.toast_net_error);
                return;
            }
            if (carImageUrls != null && carImageUrls.size() > 0) {
                new ImageDialog(MainActivity.this, R.style.activityAnimation, carImageUrls, "2").show();
            }
            // 登录按钮
        } else if (v.getId() == R.id.btn_login_confrim) {
            openActivity(LoginActivity.class);
        } else if (v.getId() == R.id.txt_test) {
            // Shifts out the oldest tap and records the new one. Taps at 1000, 1500, 2000, 2500
            // and 3500 ms give slot 0 = 1000 ≥ 3500 − 3000 = 500, so the settings screen opens.
            // Until five taps exist, slot 0 still holds its start value of 0, which fails once
            // uptime passes 3000 ms.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            // 当前时间和3秒内的起始时间比
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
                openActivity(SetUrlActivity.class);
            }
            // 邀请
        } else if (v.getId() == R.id.ll_invisting_friends) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(InviteFriendsActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            // 未认证
        } else if (v.getId() == R.id.img_main_renzheng_bg) {
            if (!"-1".equals(AppPrefs.getCustomerId())) {
                openActivity(UserInfoActivity.class);
            } else {
                openActivity(LoginActivity.class);
            }
        }
    }

    /**
     * Only the fully-opened callback does anything, refreshing the account views; a swipe-open
     * therefore updates them once, while toggleDrawer's open also runs updateUserState right away.
     */
    private void initDrawerListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            /**
             * 当抽屉滑动状态改变的时候被调用
             *
             * @param newState
             */
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            /**
             * 当抽屉被滑动的时候调用此方法
             *
             * @param drawerView 表示拖动的View
             * @param slideOffset 表示抽屉拖拽的百分比 0-1
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            /**
             * 当一个抽屉被完全打开的时候被调用
             *
             * @param drawerView
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                updateUserState();
            }

            /**
             * 当一个抽屉完全关闭的时候调用此方法
             *
             * @param drawerView
             */
            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
    }

    /**
     * 切换抽屉的打开状态
     */
    private void toggleDrawer() {
        // Closes the drawer when it is visible and not locked open; otherwise opens it unless it
        // is locked closed. A drawer locked open therefore stays open, and the open branch
        // refreshes the account views.
        int drawerLockMode = drawerLayout.getDrawerLockMode(Gravity.START);
        if (drawerLayout.isDrawerVisible(Gravity.START) && (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(Gravity.START);
            // 更新User状态
            updateUserState();
        }
    }

    /**
     * 初始化定位器。
     */
    private void initLocationClient() {
        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this); // 注册监听函数
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);// 可选，设置是否使用gps，默认false
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        locationClient.setLocOption(option);
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.dingwei);
        // 设置自定义位置图标信息。
        locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon, 0x161A92F8, 0);
        baiduMap.setMyLocationConfiguration(locationConfig);
    }

    /**
     * Without a known position, the map centre is taken as the current position and the city is
     * looked up first; the cars are then shown from the 65568 reply. With a position, the cars are
     * shown at once in the current refreshType.
     */
    public void refreshCarLocation() {
        if (mapHelper.getCurrentLatLng() == null) {
            MapOverlayManager.currentLatLng = baiduMap.getMapStatus().target;
            requestGpsCity(String.valueOf(MapOverlayManager.currentLatLng.latitude), String.valueOf(MapOverlayManager.currentLatLng.longitude));
            // The map centre stands in until a location arrives. The 65568 response checks this flag
            // and then shows the cars with the current refreshType.
            pendingShowCars = true;
            dismissLoading();
            Log.e("TAG", "dialog5");
        } else {
            mapHelper.showCars(refreshType);
        }
    }

    /**
     * Sends the point to the city lookup and routes the reply to 65568, which saves the city, may
     * reload park lots and shows any pending cars.
     */
    public void requestGpsCity(String latitude, String longitude) {
        Logger.info(TAG, "setGpsLocalModel");
        if (firstCityLoad & !AppPrefs.getCityId().equals("")) {
            firstCityLoad = false;
        }
        RequestMap paramsMap = new RequestMap();
        paramsMap.put("lat", latitude);
        Log.e(TAG, "setGpsLocalModel: LAT" + latitude);
        paramsMap.put("lng", longitude);
        Log.e(TAG, "setGpsLocalModel: LNG" + longitude);
        paramsMap.put("token", Md5Utils.signRequest("/city/gpsCity", paramsMap));
        new GpsModel(this, paramsMap, 65568);
    }

    /**
     * Uses the same lookup as requestGpsCity but routes the reply to 117, which starts a
     * recommended-park search around searchLatLng instead of changing the saved city.
     */
    public void requestGpsCityPark(String lat, String lon) {
        Logger.info(TAG, "setCicyParkId. latitude=" + lat + "， longitude=" + lon);

        RequestMap paramsMap = new RequestMap();
        paramsMap.put("lat", lat);
        paramsMap.put("lng", lon);
        paramsMap.put("token", Md5Utils.signRequest("/city/gpsCity", paramsMap));
        new GpsModel(this, paramsMap, 117);
    }

    /**
     * Leaves full-screen map mode and marks the map as no longer refreshing; the cityId argument
     * is not read.
     */
    public void onRefreshSwitch(String cityId) {
        Log.e("fullScreen", "setRefreshSwitchModel=======");
        mapHelper.applyMapMode(false);
        mapRefreshState = 0;
    }

    /**
     * 请求广告数据。
     *
     * @param progress 是否显示网络加载框
     */

    private void loadAdvertise(boolean progress) {
        RequestMap paramsMap = new RequestMap();
        if (progress) {
            paramsMap.setShowNetDialog(this);
        }
        paramsMap.put("imagesType","2");
        paramsMap.put("token", Md5Utils.signRequest("/advertisement/advertisementList", paramsMap));
        new AdveriseModel(this, paramsMap, 16);
    }

    /**
     * 请求可以出租的汽车列表。
     *
     * @param cityId
     */
    public void requestCanRentCars(String cityId, String branchId) {
        lastCarRequestTime = System.currentTimeMillis();
        RequestMap paramsMap = new RequestMap();
        paramsMap.put("cityId", cityId);
        if (mapHelper != null && mapHelper.getCurrentLatLng() != null) {
            paramsMap.put("latitude", String.valueOf(mapHelper.getCurrentLatLng().latitude));
            paramsMap.put("longitude", String.valueOf(mapHelper.getCurrentLatLng().longitude));
        }
        paramsMap.put("branchId", branchId);
        paramsMap.put("token", Md5Utils.signRequest("/vehicle/canRentCarsNew", paramsMap));
        new GetCanRentCarsModel(this, paramsMap, 17);
    }

    /**
     * 一键租车。
     *
     * @param cityId
     */

    public void requestOneKeyRent(String cityId, boolean progress, String branchId) {
        RequestMap paramsMap = new RequestMap();
        if (progress) {
            // Dismissed by the code-4 reply or by onRequestError.
            showLoading(this, true, "正在获取车辆信息...");
        }
        paramsMap.put("cityId", cityId);
        if (mapHelper != null && mapHelper.getCurrentLatLng() != null) {
            paramsMap.put("latitude", String.valueOf(mapHelper.getCurrentLatLng().latitude));
            paramsMap.put("longitude", String.valueOf(mapHelper.getCurrentLatLng().longitude));
        }
        if (!TextUtils.isEmpty(branchId)) {
            paramsMap.put("branchId", branchId);
        }
        new OneKeyRentNewModel(this, paramsMap, 4);
    }

    /**
     * Hands the result to PermissionManager, which calls the PermissionCallback given in onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("TAG", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");
        if (mapView != null) {
            mapView.onResume();
        }
        if (PermissionManager.getInstance().hasPermission(MainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocation();
            locationGranted = true;
        } else {
            PermissionManager.getInstance().requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startLocation();
                    locationGranted = true;
                }

                @Override
                public void onDenied(String permission) {
                    showToast("需要定位权限才能订车");
                }
            });
        }
        String cityId = AppPrefs.getCityId();
        if (isNotEmpty(cityId)) {
            onRefreshSwitch(cityId);
        }
        //更新公司信息
        String userId = AppPrefs.getCustomerId();
        if (!TextUtils.equals(userId, "-1")) {
            requestCompanyInfo(userId);
        }
        // 更新用户的账户状态信息
        updateUserState();
    }

    /**
     * Turns on the location layer before starting the client, so the first fix has a layer to draw
     * on.
     */
    private void startLocation() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 注册locationClient的定位监听器
        locationClient.registerLocationListener(this);
        // 启动locationClient
        locationClient.start();
    }

    /**
     * Does nothing until a first fix exists. It animates to zoom about 15.97 and 600 ms later to
     * zoom 15 on the same point, so the map settles at 15.
     */
    private void zoomToLatLng(final LatLng latLng) {
        if (MyApplication.myLocation != null) {

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(15.96666f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MapStatus.Builder builderAfter = new MapStatus.Builder();
                    builderAfter.target(latLng).zoom(15f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builderAfter.build()));
                }
            }, 600);
        }
    }

    /**
     * Spins the refresh button at a constant rate by using a linear interpolator.
     */
    private void startRefreshAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.refresh_data);
        anim.setInterpolator(new LinearInterpolator());
        if (anim != null) {
            refreshLocButton.startAnimation(anim);
        }
    }

    private void stopRefreshAnimation() {
        refreshLocButton.clearAnimation();
    }

    /**
     * 去掉上次的轨迹路线，去后台申请最新的订单，
     * 没有定位权限时提示用户。
     **/
    private void checkOrderPermission() {
        mapHelper.clearRouteOverlay();
        requestMyOrderList();
        if (!locationGranted) {
            showToast("需要定位权限才能订车");
        }
    }

    /**
     * 获取用户的订单列表。
     */
    private void requestMyOrderList() {
        RequestMap paramsMap = new RequestMap();
        if (AppPrefs.getCustomerId().equals("-1")) {
            return;
        }
        paramsMap.put("customerId", AppPrefs.getCustomerId());
        paramsMap.put("token", Md5Utils.signRequest("/order/getOrderList", paramsMap));
        paramsMap.put("orderStatus", "1");
        new OrderModel(this, paramsMap, 5);
    }

    /**
     * 获取订单列表，用于检测用户的符合性。
     *
     * @param requestCode
     */
    public void requestOrderList(int requestCode) {
        RequestMap paramsMap = new RequestMap();
        if (AppPrefs.getCustomerId().equals("-1")) {
            return;
        }
        paramsMap.put("customerId", AppPrefs.getCustomerId());
        paramsMap.put("token", Md5Utils.signRequest("/order/getOrderList", paramsMap));
        paramsMap.put("orderStatus", "1");

        new OrderModel(this, paramsMap, requestCode);
    }

    @Override
    public void loadNetData(Object object, int requestCode) {
        switch (requestCode) {
            // The car list is shown again and the selected car cleared before any check, so a
            // failed rent still restores the map. A null reply or null data just closes the
            // loading dialog, and a code other than 10000 shows the server's message.
            case 4:
                //一键租车
                mapHelper.onVisibilityChanged(true);
                mapHelper.setSelectedCar(null);
                GetCanCarListBean getCanCarListBean = (GetCanCarListBean) object;
                if (getCanCarListBean == null) {
                    dismissLoading();
                    Log.e("D", "1");
                    return;
                }
                if ("10000".equals(getCanCarListBean.getCode())) {
                    GetCanCarListBean.DataBean dataBean = getCanCarListBean.getData();
                    if (dataBean == null) {
                        dismissLoading();
                        Log.e("D", "2");
                        return;
                    }
                    List<GetCanCarListBean.DataBean.ListBean> carList = dataBean.getList();
                    // 移除car list中为空地址
                    Iterator<GetCanCarListBean.DataBean.ListBean> iterator = carList.iterator();
                    while (iterator.hasNext()) {
                        GetCanCarListBean.DataBean.ListBean bean = iterator.next();
                        if (TextUtils.isEmpty(bean.getLatitude()) || TextUtils.isEmpty(bean.getLongitude())) {
                            Logger.warn(TAG, "GET_CAR_LIST_MODEL remove empty LatLng. " + bean.getCarAddress());
                            iterator.remove();
                        }
                    }
                    mapHelper.setCarList(carList);
                    String canOrder = dataBean.getIsCanOrder();
                    AppPrefs.setIsCanOrder(canOrder);
                    refreshCarLocation();
                } else {
                    dismissLoading();
                    Log.e("D", "3");
                    showToast(getCanCarListBean.getMessage());
                }
                break;
            // On code 10000 loads the avatar and fills the phone, unread badge and certification
            // views; other codes change nothing except closing the dialog.
            case 65554:
                dismissLoading();
                MemberUserInfoBean bean = (MemberUserInfoBean) object;
                if (bean.getCode().equals("10000")) {
                    MemberUserInfoBean.DataEntity dataEntity = bean.getData();
                    final String imgpath = dataEntity.getImgpath();
                    String tel = dataEntity.getMobile();
                    String messageSize = dataEntity.getMessagesize();

                    // Loads a 200×200 centre-cropped avatar into the drawer portrait. On success
                    // the full URL is saved as the avatar address; on failure only the base URL is
                    // saved.
                    Glide.with(getApplicationContext()).load(ApiConfig.IMAGE_BASE_URL + imgpath).asBitmap()
                            .override(200, 200).placeholder(R.drawable.icon_gray_car_ufo)
                            .error(R.drawable.icon_gray_car_ufo).centerCrop()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    // 将头像地址存入到MyApplication
                                    MyApplication.avatarUrl = ApiConfig.IMAGE_BASE_URL;
                                    AppPrefs.setAvatarUrl(ApiConfig.IMAGE_BASE_URL);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // 将头像地址存入到MyApplication
                                    MyApplication.avatarUrl = ApiConfig.IMAGE_BASE_URL + imgpath;
                                    AppPrefs.setAvatarUrl(ApiConfig.IMAGE_BASE_URL + imgpath);
                                    return false;
                                }
                            })
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    portraitView.setImageBitmap(resource);
                                }
                            });

                    // Keeps the first three and last four digits of an 11-digit number:
                    // 13812345678 becomes 138****5678. An empty server number falls back to the
                    // stored one.
                    if (isNotEmpty(tel)) {
                        tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                        nicknameText.setText(tel);
                    } else {
                        tel = AppPrefs.getMobile();
                        if (isNotEmpty(tel)) {
                            tel = tel.substring(0, 3) + "****" + tel.substring(7, 11);
                            nicknameText.setText(tel);
                        }
                    }

                    // A count of "0", or no count at all, shows the plain icons. Any other count
                    // switches to the badge icons and keeps the number in an invisible text view,
                    // which the "0" string event later decrements.
                    if (isNotEmpty(messageSize)) {
                        if (messageSize.equals("0")) {
                            unreadIcon.setImageResource(R.drawable.icon_xiaoxi);
                            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);
                            unreadText.setText("");
                        } else {
                            unreadIcon.setImageResource(R.drawable.menu_xiaoxi2);
                            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu1);
                            unreadText.setText(messageSize);
                            unreadText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        unreadIcon.setImageResource(R.drawable.icon_xiaoxi);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);
                    }

                    int memberType = dataEntity.getMemberType();
                    AppPrefs.setIsCompany("" + dataEntity.getIsCompany());
                    AppPrefs.setMemberType(memberType);
                    AppPrefs.setIdentityApprove(dataEntity.getIdentityapprove());
                    AppPrefs.setAccount(dataEntity.getAccount());// 我的钱包余额
                    Logger.debug("Ceshi", AppPrefs.getIdentityApprove() + "====Get_USER_INFO_AREA");
                    // 0:未认证，1：认证成功，2:认证驳回，3：认证中
                    if (AppPrefs.getIdentityApprove().equals("0")) {
                        userTypeLayout.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.GONE);
                        userTypeText.setText("未认证");
                        certificationLayout.setVisibility(View.VISIBLE);
                        AppPrefs.setCertState("0");
                    } else if (AppPrefs.getIdentityApprove().equals("1")) {
                        if (AppPrefs.getIsCompany().equals("1")) {
                            vipIcon.setVisibility(View.VISIBLE);
                            vipIcon.setImageResource(R.drawable.menu_qiye);
                            userTypeText.setVisibility(View.GONE);
                            certificationLayout.setVisibility(View.GONE);
                            AppPrefs.setCertState("1");
                        } else {
                            userTypeLayout.setVisibility(View.VISIBLE);
                            vipIcon.setVisibility(View.VISIBLE);
                            vipIcon.setImageResource(R.drawable.menu_vip);
                            userTypeText.setVisibility(View.GONE);
                            AppPrefs.setMemberType(memberType);
                        }

                        if (memberType == 0) {
                            certificationLayout.setVisibility(View.VISIBLE);
                            AppPrefs.setCertState("0");
                        } else {
                            certificationLayout.setVisibility(View.GONE);
                            AppPrefs.setCertState("1");
                        }
                    } else if (AppPrefs.getIdentityApprove().equals("2")) {
                        userTypeLayout.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.GONE);
                        userTypeText.setText("认证驳回");
                        AppPrefs.setMemberType(memberType);
                        certificationLayout.setVisibility(View.VISIBLE);
                        AppPrefs.setCertState("0");
                    } else if (AppPrefs.getIdentityApprove().equals("3")) {
                        userTypeLayout.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.VISIBLE);
                        userTypeText.setText("认证中");
                        AppPrefs.setMemberType(memberType);
                        certificationLayout.setVisibility(View.VISIBLE);
                        AppPrefs.setCertState("0");
                    }
                    if (AppPrefs.getIsCompany().equals("1")) {
                        certificationLayout.setVisibility(View.GONE);
                        AppPrefs.setCertState("1");
                    }
                }
                break;
            // A 10000 reply with lots replaces everything on the map: cars, park markers and park
            // areas are cleared, then park markers are drawn and the lots are clustered. An empty
            // list only clears the cluster manager.
            case 1:
                dismissLoading();
                FindParkinglotNewBean findParkinglotNewBean = (FindParkinglotNewBean) object;
                if (TextUtils.equals("10000", findParkinglotNewBean.getCode())) {
                    mapHelper.clearCarMarkers();//清除车
                    mapHelper.clearParkMarkers();//清除停车场
                    mapHelper.clearParkAreas();
                    parkLots = findParkinglotNewBean.getData();
                    if (parkLots != null && parkLots.size() > 0) {
                        mapHelper.showParkMarkers(parkLots);
                        showParkLots(parkLots);
                    } else {
                        clusterManager.clearItems();
                    }
                }
                break;
            // Like code 1 but leaves park areas and draws no park markers; an empty list leaves
            // the cluster manager as it was.
            case 546:  //获取聚合
                dismissLoading();
                FindParkinglotNewBean newBean = (FindParkinglotNewBean) object;
                if (TextUtils.equals("10000", newBean.getCode())) {
                    mapHelper.clearCarMarkers();//清除车
                    mapHelper.clearParkMarkers();//清除停车场
                    parkLots = newBean.getData();
                    if (parkLots != null && parkLots.size() > 0) {
                        showParkLots(parkLots);
                    }
                }
                break;
            // A searched point's city: with a non-empty id and a search point set, recommended
            // parks around that point are requested with a loading dialog. Code 10006 marks the
            // city as outside service by setting newCityId to "".
            case 117:
                dismissLoading();
                Log.e("D", "5");
                GpsCityBean searchResponseBean = (GpsCityBean) object;
                Logger.info(TAG, "loadNetData GET_GPS_CITY_PARK_ID." + (searchResponseBean == null));
                if (searchResponseBean == null) {
                    return;
                }
                if (searchResponseBean.getCode().equals("10000")) {
                    GpsCityBean.DataEntity dataEntity = searchResponseBean.getData();
                    newCityId = dataEntity.getId();
                    Logger.info(TAG, "loadNetData GET_GPS_CITY_PARK_ID. newCityId=" + newCityId + ", oldCityId=" + AppPrefs.getCityId());
                    if (!newCityId.equals("") && searchLatLng != null) {
                        requestRecommendCars(newCityId, true, "" + searchLatLng.latitude, "" + searchLatLng.longitude);
                    }
                } else if (TextUtils.equals(searchResponseBean.getCode(), "10006")) {
                    //对切换到非服务城市的处理
                    newCityId = "";
                }
                break;
            // Cars and park markers are cleared before the reply is checked, so a failed request
            // still leaves the map empty. On code 10000 with data, the map zooms to 17.5 on the
            // tapped park and draws its rentable cars; both outcomes stop a running refresh
            // spinner.
            case 17:
                //快捷租车
                dismissLoading();
                Log.e("D", "6");
                mapHelper.setSelectedCar(null);
                mapHelper.clearCarMarkers();
                mapHelper.clearParkMarkers();
                CanRentCarsBean mapCarsBean = (CanRentCarsBean) object;
                if (mapCarsBean == null) {
                    return;
                }
                if (!TextUtils.equals(mapCarsBean.getCode(), "10000")) {
                    if (mapRefreshState == 1) {
                        stopRefreshAnimation();
                        mapRefreshState = 0;
                    }
                    return;
                }
                //直接获取到可以出租的汽车。
                canRentCars = mapCarsBean.getData();
                Log.e("TAG", "mapCarsBean=" + canRentCars);
                if (canRentCars == null) {
                    return;
                }
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(clickLatLng).zoom(17.5f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mapHelper.clearCarMarkers();
                mapHelper.clearParkMarkers();
                mapHelper.showRentCarMarkers(canRentCars);
                try {
                    if (mapRefreshState == 1) {
                        stopRefreshAnimation();
                        mapRefreshState = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Saves the company-customer flag and company name only when the reply has data.
            case 18:
                dismissLoading();
                IsCompanyBean companyBean = (IsCompanyBean) object;
                if (TextUtils.equals(companyBean.getCode(), "10000")) {
                    IsCompanyBean.DataBean dataBean = companyBean.getData();
                    if (dataBean != null) {
                        AppPrefs.setIsCompanyCustomer(dataBean.getIsCompanyCustomer());
                        AppPrefs.setCompanyName(dataBean.getCompanyName());
                    }
                }
                break;
            // A non-empty list switches the map mode on and shows the nearby-park list; an empty
            // list leaves both unchanged, and a failure code shows the server message.
            case 65555:
                dismissLoading();
                Log.e("D", "7");
                OpenParkBean openParkBean = (OpenParkBean) object;
                if (String.valueOf(openParkBean.getCode()).equals("10000")) {
                    List<OpenParkBean.DataBean> dataBean = openParkBean.getData();
                    if (dataBean != null && dataBean.size() > 0) {
                        mapHelper.switchMapMode(true);
                    }
                    showOpenParks(dataBean);
                } else {
                    showToast(openParkBean.getMessage());
                }
                break;
            // On 10000 the park lots are reloaded only when the city differs from the stored one,
            // and the city is saved only when both id and name are present. Code 10006 saves an
            // empty city and clears the car list. Cars left pending by refreshCarLocation are
            // shown after either outcome, but a null reply returns first and leaves them pending.
            case 65568:
                dismissLoading();
                Log.e("D", "4");
                GpsCityBean gpsCityBean = (GpsCityBean) object;
                if (gpsCityBean == null) {
                    return;
                }
                if (gpsCityBean.getCode().equals("10000")) {
                    gpsLocated = 1;
                    GpsCityBean.DataEntity dataEntity = gpsCityBean.getData();
                    String cityId = dataEntity.getId();
                    String cityName = dataEntity.getShowname();
                    if (!TextUtils.equals(cityId, AppPrefs.getCityId())) {
                        requestParkLots(cityId, "2");
                    }
                    if (!TextUtils.isEmpty(cityId) && isNotEmpty(cityName)) {
                        if (shareCity == null) {
                            shareCity = new ShareCityBean();
                        }
                        shareCity.setCityName(cityName);
                        shareCity.setCityId(cityId);
                        AppPrefs.setShareCity(shareCity);
                        mapRefreshState = 0;
                    }
                } else if (TextUtils.equals(gpsCityBean.getCode(), "10006")) {
                    gpsLocated = 0;
                    //对切换到非服务城市的处理
                    ShareCityBean shareCityBean = new ShareCityBean();
                    shareCityBean.setCityId("");
                    shareCityBean.setCityName("");
                    AppPrefs.setShareCity(shareCityBean);
                    mapHelper.setCarList(null);
                }
                if (pendingShowCars) {
                    pendingShowCars = false;
                    mapHelper.showCars(refreshType);
                }
                break;
            // Keeps only ads that carry an Android image URL and shows the dialog unless it has
            // already been shown; with none left, the activities icon is hidden. The loading
            // dialog is closed only for code 10000.
            case 16:
                AdveriseBean advertiseListModel = (AdveriseBean) object;
                if ("10000".equals(advertiseListModel.getCode())) {
                    dismissLoading();
                    AdveriseBean.DataBean data = advertiseListModel.getData();
                    if (data != null) {
                        List<AdveriseBean.DataBean.ListBean> list = data.getList();
                        if (list != null && list.size() > 0) {
                            List<AdveriseBean.DataBean.ListBean> validAds = new ArrayList<>();
                            for (AdveriseBean.DataBean.ListBean ad :list) {
                                if(!TextUtils.isEmpty(ad.getAndroidImgUrl())){
                                    validAds.add(ad);
                                }
                            }
                            if(validAds.size()>0) {
                                AdversimentDialog adDialog = AdversimentDialog.newInstance(MainActivity.this, validAds);
                                if (!adDialog.hasShown()) {
                                    adDialog.show(this, adDialog);
                                }
                            } else {
                                // 如果都为空，则不弹出
                                activitiesIcon.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            activitiesIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            // Looks for the first order whose status is 0, 10, 20 or 30, and skips any other
            // status. It cancels pending requests, opens the unlock, detail, return-photo or
            // payment screen and finishes this activity; 20 and 30 go to return photos only when
            // the stored flag is "1". The inner break leaves the loop only.
            case 5:
                OrderBean orderBean = (OrderBean) object;
                if (orderBean.getCode().equals("10000")) {
                    dismissLoading();
                    OrderBean.DataEntity dataEntity = orderBean.getData();
                    if (dataEntity == null) {
                        return;
                    }
                    List<OrderBean.DataEntity.ListEntity> list = dataEntity.getList();
                    if (list == null || list.size() <= 0) {
                        break;
                    }
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OrderBean.DataEntity.ListEntity entity = list.get(i);
                        if (String.valueOf(0).equals(entity.getOrderstatus())) {
                            cancelRequests();
                            UnlockActivity1.startUnlock(this, entity.getId());
                            finish();
                            break;
                        } else if (String.valueOf(10).equals(entity.getOrderstatus())) {
                            cancelRequests();
                            OrderDetailActivity1.start(this, entity.getId(), false);
                            finish();

                            break;
                        } else if (String.valueOf(30).equals(entity.getOrderstatus()) || String.valueOf(20).equals(entity.getOrderstatus())) {
                            cancelRequests();
                            if (AppPrefs.getIfreturnImg().equals("1")) {
                                ReturnCarPhotoActivity.start(this, entity.getId());
                                finish();
                            } else {
                                OrderPayActivity.start2(this, entity.getId());
                                finish();
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Drops every entry of clusterItems equal to the marker, then reloads the manager from the
     * list and reclusters. clusterItems must already be built by showParkLots.
     */
    private void removeClusterItem(VehicleMarker vehicleMarker) {
        Iterator<VehicleMarker> it = clusterItems.iterator();
        Log.e("clusterLen", "relength=" + clusterItems.size());
        while (it.hasNext()) {
            VehicleMarker marker = it.next();
            if (marker.equals(vehicleMarker)) {
                it.remove();
            }
        }
        clusterManager.clearItems();
        Log.e("clusterLen", "aflength=" + clusterItems.size());
        clusterManager.addItems(clusterItems);
        clusterManager.cluster();
    }

    /**
     * 把单个的点加入到集合中，为了在地图上展示用。
     *
     * @param vehicleMarker
     */
    private void addClusterItem(VehicleMarker vehicleMarker) {
        clusterItems.add(vehicleMarker);
    }

    /**
     * Rebuilds clusterItems from scratch, then replaces the manager's items and reclusters. Each
     * lot must carry numeric latitude and longitude strings; Double.parseDouble throws otherwise.
     */
    private void showParkLots(List<FindParkinglotNewBean.DataBean> dataBeanList) {
        clusterItems = new ArrayList<>();
        for (FindParkinglotNewBean.DataBean dataBean : dataBeanList) {
            String lat = dataBean.getLatitude();
            String lon = dataBean.getLongitude();
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            clusterItems.add(new VehicleMarker(this, latLng, dataBean));
        }
        clusterManager.clearItems();
        clusterManager.addItems(clusterItems);
        clusterManager.cluster();
    }

    /**
     * A null or empty list leaves the previous list, adapter and visibility as they were;
     * otherwise the list is kept for the item click and shown with a fresh adapter.
     */
    private void showOpenParks(List<OpenParkBean.DataBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            this.openParkList = dataBeanList;
            nearbyCarLayout.setVisibility(View.VISIBLE);
            CarParkAdapter adapter = new CarParkAdapter(this, dataBeanList, R.layout.item_car_park_list);
            cityParkListView.setAdapter(adapter);
        }
    }

    /**
     * 搜索框查询成功回调函数
     */
    public void onEventMainThread(PoiInfo poiInfo) {
        Logger.info(TAG, "onEventMainThread.");
        poiFlag = 1;
        if (AppPrefs.getCustomerId().equals("-1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }, 200);
        } else {
            searchLatLng = poiInfo.location;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(searchLatLng).zoom(15f).build()));
            requestGpsCityPark(searchLatLng.latitude + "", searchLatLng.longitude + "");
            certificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the string against several separate signals: the full-screen close key, an http URL
     * giving the car image, "1" to clear unread messages, "0" to count one down, and "666" to
     * refresh certification and account views.
     */
    public void onEventMainThread(String event) {
        if (event.equals("updata_map_tras")) {
            Logger.debug("www", "ddd关闭了");
            if (closeMapButton.getVisibility() == View.VISIBLE) {
                Logger.debug("www", "ddd关闭了dfdrfdfdf");
            }
            closeMapButton.setVisibility(View.GONE);
            nearbyCarLayout.setVisibility(View.GONE);
            closeFullScreenMap();
        }
        if (event.startsWith("http")) {
            // A URL equal to the base URL followed by "/" carries no image path, so it is stored
            // as "" and the car-photo icon is hidden.
            if (!(AppConfig.BASE_URL + "/").equals(event)) {
                carImageUrl = event;
            } else {
                carImageUrl = "";
            }
            Logger.debug("aaaa", event + "车辆图链接");
            if (TextUtils.isEmpty(carImageUrl)) {
                carPhotoIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (event.equals("1")) {
            unreadText.setText("");
            unreadIcon.setImageResource(R.drawable.icon_xiaoxi);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);
        } else if (event.equals("0") && unreadText.length() > 0) {
            // Expects the text set in the 65554 branch. "3" becomes "2"; with no unread count
            // (empty text) there is nothing to decrement.
            int unreadCount = Integer.parseInt(unreadText.getText().toString());
            if (unreadCount <= 1) {
                unreadText.setText("");
                unreadCount = 0;
            } else {
                unreadCount = unreadCount - 1;
                unreadText.setText("" + unreadCount);
                unreadText.setVisibility(View.INVISIBLE);
            }
            if (unreadCount == 0) {
                unreadIcon.setImageResource(R.drawable.icon_xiaoxi);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);
            } else {
                unreadIcon.setImageResource(R.drawable.menu_xiaoxi2);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu1);
            }
        } else if (event.equals("666")) {
            // 更新用户的认证状态
            String certState = AppPrefs.getCertState();
            Logger.debug("Ceshi", certState + "====MainActivity");
            if (!certState.equals("") && !certState.equals("1")) {
                certificationLayout.setVisibility(View.VISIBLE);
            } else {
                certificationLayout.setVisibility(View.GONE);
            }
            // 更新用户的账户状态信息
            updateUserState();
        }
    }

    /**
     * Also publishes the list through MyApplication.parkImageUrls for use outside this activity.
     */
    public void onEventMainThread(ParkImage parkImage) {
        parkImageUrls = parkImage.getMurls();
        MyApplication.parkImageUrls = parkImageUrls;
        Logger.debug("aaaa", parkImageUrls + "网点");
        // Photos show the panorama icon and its spacer; an empty list hides them.
        if (parkImageUrls != null && parkImageUrls.size() > 0) {
            panoramaIcon.setVisibility(View.VISIBLE);
            cheliangMarginTop.setVisibility(View.VISIBLE);
        } else {
            panoramaIcon.setVisibility(View.GONE);
            cheliangMarginTop.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(CarImage carImage) {
        carImageUrls = carImage.getMurls();
        // Photos show the car-photo icon; an empty list hides it, so the click handler never opens
        // an empty dialog.
        if (carImageUrls != null && carImageUrls.size() > 0) {
            carPhotoIcon.setVisibility(View.VISIBLE);
            Logger.debug("aaaa", carImageUrls.toString() + "车辆");
        } else {
            carPhotoIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取推荐车列表
     */
    public void requestRecommendCars(String cityId, boolean viewProgress, String lat, String lon) {
        Logger.info(TAG, "getRecomondCarListModel. cityId=" + cityId + ", lat=" + lat + ", lng=" + lon);

        RequestMap paramsMap = new RequestMap();
        if (viewProgress) {
            showLoading(this, true, "正在获取车辆信息...");
        }
        paramsMap.put("cityId", cityId);
        paramsMap.put("lat", lat);
        paramsMap.put("lng", lon);
        paramsMap.put("num", "3");
        paramsMap.put("token", Md5Utils.signRequest("/carRental/findParksByLnglat", paramsMap));
        new GetRecomondCarListModel(this, paramsMap, 65555);
    }

    /**
     * 当用户点击空车位置时的经度与纬度相关信息。
     *
     * @param openParkBean
     */
    public void onEventMainThread(OpenParkBean.DataBean openParkBean) {
        Logger.debug("tttt", "点击车场");
        poiFlag = 1;
        if (AppPrefs.getCustomerId().equals("-1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }, 200);
        } else {
            String searchLat = openParkBean.getLatitude();
            String searchLon = openParkBean.getLongitude();
            // 跳转地图
            if (isNotEmpty(searchLat) && isNotEmpty(searchLon)) {
                LatLng latLng = new LatLng(Double.parseDouble(searchLat), Double.parseDouble(searchLon));
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(15f).build()));
                if (!AppPrefs.getCityId().equals("")) {
                    refreshType = 1;
                    selectedParkId = openParkBean.getId();
                    certificationLayout.setVisibility(View.GONE);
                    requestOneKeyRent(AppPrefs.getCityId(), true, selectedParkId);
                }
            }
        }
    }

    /**
     * Shows or hides the toolbar with a View visibility constant.
     */
    public void setTitleVisibility(int titleVisibility) {
        toolbar.setVisibility(titleVisibility);
    }


    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        if (requestCode == 4) {
            mapHelper.onVisibilityChanged(true);
            dismissLoading();
            Log.e("D", "8");
        }
    }

    @Override
    public void onCallback() {
    }

    /**
     * 请求企业信息
     */
    private void requestCompanyInfo(String userId) {
        RequestMap paramsMap = new RequestMap();
        paramsMap.put("id", userId);
        paramsMap.put("token", Md5Utils.signRequest("/customer/isCompanyCustomer", paramsMap));
        new IsCompanyModel(this, paramsMap, 18);
    }

    /**
     * 获取坐标后的回调函数。
     *
     * @param bdLocation
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // 获取纬度信息
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MyApplication.myLocation = latLng;
            MyApplication.cityName = bdLocation.getCity();
            MyLocationData locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            if (locationData != null && baiduMap != null) {
                baiduMap.setMyLocationData(locationData);
            }
            if (firstLocate) {
                firstLocate = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(15f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (MapOverlayManager.currentLatLng == null) {
                    MapOverlayManager.currentLatLng = latLng;
                    requestGpsCity(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
                }
            }
        }
    }

    /**
     * 获取车位信息
     *
     * @param cityId
     */
    public void requestParkLots(String cityId, String isCoords) {
        if (!TextUtils.isEmpty(cityId)) {
            lastParkRequestTime = System.currentTimeMillis();
            RequestMap paramsMap = new RequestMap();
            paramsMap.put("cityId", cityId);
            paramsMap.put("isCoords", isCoords);
            // isCoords "2" routes the reply to request code 1, which also clears park areas and
            // draws park markers. Any other value uses 546, which only reclusters. A code-1 reply
            // still on its way (an earlier city's) is dropped, so it is not drawn over this one.
            if (TextUtils.equals("2", isCoords)) {
                RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(1));
                new FindParkinglotNewModel(this, paramsMap, 1);
            } else {
                new FindParkinglotNewModel(this, paramsMap, 546);
            }
        }

    }


    /**
     * 返回键：先关闭附近车场列表，否则两次按下退出应用。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.e("fullScreen", "onKeyDown============");
            mapHelper.applyMapMode(false);
            mapHelper.hideInfoWindow();
            if (nearbyCarLayout.getVisibility() == View.VISIBLE) {
                nearbyCarLayout.setVisibility(View.GONE);
                mapHelper.switchMapMode(false);
            } else {
                handleBackPress();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A press at 0 s shows the toast and sets the flag; 2000 ms later message 111 clears it. A
     * second press at 1.5 s exits the app, while one at 2.5 s only shows the toast again.
     */
    private void handleBackPress() {
        if (backPressed) {
            AppExitHelper.getInstance().exitApp(getApplicationContext());
        } else {
            ToastUtils.show(getApplication(), "再按一次返回键退出");
            backPressed = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(111);
                }
            }, 2000);
        }
    }

    /**
     * Adds no items; it only keeps the menu and returns true so the toolbar still shows the home
     * button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        return true;
    }

    /**
     * The home button is the drawer icon set in onCreate, so it opens or closes the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Cancels queued requests by tag before this screen is left for an order screen, so their
     * replies do not reach a finished activity; the code-1 tag also cancels park-lot loads.
     */
    private void cancelRequests() {
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(16));
        RequestManager.getInstance().getRequestQueue().cancelAll("0");
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(7));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(1));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65568));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(117));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65561));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        Log.e("fullScreen", "onPause======");
        // 隐藏全屏
        mapHelper.applyMapMode(false);
        mapHelper.hideInfoWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("fullScreen", "onPause======");
        // 隐藏全屏
        mapHelper.applyMapMode(false);
        mapHelper.hideInfoWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(117));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(4));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(7));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(5));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(16));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(17));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(18));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(1));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65554));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65555));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65568));
        RequestManager.getInstance().getRequestQueue().cancelAll(Integer.valueOf(65561));
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(this); //注销掉监听
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap.setOnMapStatusChangeListener(null);
        }
        if (locationIcon != null) {
            locationIcon.recycle();
        }
    }
}
