/*
 * Shows a walking-navigation screen for one vehicle. It takes the vehicle id passed in by start(),
 * signs a request for the vehicle's navigation data and takes a single location fix from the
 * location client. When both the server data and the fix are present, updateNavInfo fills in
 * walking times and distances, draws the park zone and picks a walking target, either the car
 * position or the user position, based on zone containment. onGetWalkingRouteResult then draws the
 * walking route to that target. Row clicks re-route the map, and the navigation icons open an
 * installed map app. bindView must run before initMap, which must run before initLocation, because
 * each reads a field the step before it assigns.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.NavPositionBean;
import com.dalribex.template.overlay.WalkingRouteOverlay;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.GetNavPositionModel;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.CoordinateConverter;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.util.Logger;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时导航页面
 */
public class NavigationActivity1 extends BaseActivity implements View.OnClickListener, BDLocationListener, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener, NetDataCallback {
    /**
     * Tag for the too-far warning in startWalkingRoute; most other log calls in this class use
     * "NAV".
     */
    private static final String TAG = "NavigationActivity1";

    /**
     * Row layouts: the car row, the park point row (carPosLayout), the user row and the panel that
     * becomes visible once data arrives.
     */
    private RelativeLayout carPositionLayout, carPosLayout, userPositionLayout, navigationLayout;
    /**
     * The recommendation and navigation icons in each row; onClick and updateNavInfo swap the nav
     * icons between two drawables to mark the selected row.
     */
    private ImageView carRecommendIcon, userRecommendIcon, userNavIcon, carNavIcon, positionNavIcon;
    private TextView carPositionText, userPositionText, titleText, carDistanceText, navPositionText;
    private ImageView backIcon;
    /**
     * Taken from mapView in initMap; every overlay, marker and info window in this class is added
     * through it.
     */
    private BaiduMap baiduMap;
    /**
     * Created in initMap with this activity as listener, so walking results come back to
     * onGetWalkingRouteResult; destroyed in onDestroy.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Set by startWalkingRoute and onGetWalkingRouteResult as searches start and finish.
     */
    private boolean routeFound, routeSearching;
    /**
     * Holds the single route currently drawn; it is removed from the map before the next route is
     * added.
     */
    private WalkingRouteOverlay walkingOverlay;
    /**
     * The most recent dialog from showNavDialog; each call replaces it, and onDestroy dismisses
     * whichever one is current.
     */
    private AlertDialog mapDialog;
    private String vehicleId;
    private boolean isFirstResume;
    /**
     * Replaced on every fillNavData with a non-empty position. showMarkerInfo and the geocoder
     * callback compare markers to these fields by identity to tell which marker was tapped.
     */
    private Marker carMarker;
    private Marker userMarker;
    /**
     * myLatLng is the first location fix, carLatLng comes from the server data, and navTarget is
     * the target chosen by updateNavInfo, used by positionNavIcon.
     */
    private LatLng myLatLng, carLatLng, navTarget;
    private LatLng userLatLng;
    /**
     * Makes the body of updateNavInfo run at most once per activity instance, whichever of
     * location or data arrives last.
     */
    private boolean dataInitialized;

    /**
     * Parsed car coordinates; a missing or bad string keeps the previous value, which is 0 before
     * the first load.
     */
    private double carLat;
    private double carLng;

    /**
     * Parsed user coordinates, kept the same way as the car ones.
     */
    private double userLat;
    private double userLng;

    /**
     * Zone circle radius from the data, used for the containment tests in updateNavInfo; it stays
     * 0 until a non-empty radius is received.
     */
    private int radius;
    /**
     * Payload of the last accepted response; null until loadNetData accepts one, which also keeps
     * startWalkingRoute and onReceiveLocation from using it early.
     */
    private NavPositionBean.DataBean data;
    /**
     * One inflated view shared by both info windows: its text is set and then rendered into a
     * bitmap, so the text must be in place before fromView is called.
     */
    private View markerView;
    private TextView markerText;
    /**
     * Cached windows and addresses, so later taps show them without another reverse-geocode
     * lookup.
     */
    private InfoWindow carInfoWindow, userInfoWindow;
    private String carAddress, userAddress;
    /**
     * Last usable point of the zone list, set in updateNavInfo; it stays null until then, which
     * the carPosLayout click checks.
     */
    private Double listLat;
    private Double listLng;
    /**
     * Pixel lift of each info window above its marker, computed from density in bindView.
     */
    private int carMarkerOffset;
    private int userMarkerOffset;
    private Map<String, String> paramMap;
    private LinearLayout positionLayout, distanceLayout;
    /**
     * The zone shapes currently on the map, kept so clearOverlays can remove them before a redraw.
     */
    private List<Overlay> overlays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindView assigns mapView, which initMap needs; initMap assigns baiduMap, which
        // initLocation needs. The request is asynchronous, so the data can arrive before or after
        // the location fix.
        super.onCreate(savedInstanceState);
        isFirstResume = true;
        setContentView(R.layout.activity_navigation1);
        setTitleBarVisibility(View.GONE);
        bindView(null);
        // Requires the "bundle" extra that start() puts, holding "vehicleId".
        Bundle vehicleBundle = getIntent().getBundleExtra("bundle");
        vehicleId = vehicleBundle.getString("vehicleId");
        setStatusBar(this, true);
        initMap();
        initLocation();
        requestNavPosition();
        MapView.setMapCustomEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPrefs.save(NavigationActivity1.this);
    }

    @Override
    public void onDestroy() {
        // Releases the map view, route search, location client and dialog. The listener is
        // unregistered before stopping the client so that no further fix reaches this activity.
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
        if (routePlanSearch != null)
            routePlanSearch.destroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        if (mapDialog != null)
            mapDialog.dismiss();
    }

    /**
     * Assigned in bindView, not initMap, so it is already set when onCreate calls initMap.
     */
    private MapView mapView;

    /**
     * 初始化地图
     */
    private void initMap() {
        // Rotation and overlook gestures are switched off, so the user can only pan and zoom and
        // the map stays flat.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this);

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.verbose("NAV", "onMapLoaded.");
            }
        });

        final UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        // Only walking searches are issued through this instance, and their results arrive on this
        // activity's callbacks.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Runs on every accepted response. It parses car and user coordinates, replaces their markers,
     * stores both positions on MyApplication's static fields and updates the radius. The car
     * marker shows its info window at once; the user marker does not.
     */
    private void fillNavData() {
        paramMap = new HashMap<String, String>();
        String address = data.getAddress();
        navPositionText.setText(address);

        String vName = data.getName();
        String vlng = data.getVlng();
        String vlat = data.getVlat();

        try {
            if (!TextUtils.isEmpty(vlat))
                carLat = Double.valueOf(vlat);
            if (!TextUtils.isEmpty(vlng))
                carLng = Double.valueOf(vlng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // If a string is missing or fails to parse, that coordinate keeps its earlier value (0 on
        // first load). The LatLng is still built and published to MyApplication; only the marker
        // needs both strings to be non-empty.
        carLatLng = new LatLng(carLat, carLng);
        // The old car marker is removed before the new one is added, so at most one car marker is
        // on the map; showMarkerInfo then shows a cached window or starts an address lookup.
        if (isNotEmpty(vlat) && isNotEmpty(vlng)) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.che_xianzhi);
            OverlayOptions option = new MarkerOptions()
                    .position(carLatLng).icon(bitmap);

            if (carMarker != null) {
                carMarker.remove();
            }
            carMarker = (Marker) baiduMap.addOverlay(option);
            showMarkerInfo(carMarker);
        }
        // Stored on a static field of MyApplication, so the value is kept after this screen
        // closes.
        MyApplication.carLatLng = carLatLng;

        String mlng = data.getMlng();
        String mlat = data.getMlat();
        try {
            if (!TextUtils.isEmpty(mlat))
                userLat = Double.valueOf(mlat);
            if (!TextUtils.isEmpty(mlng))
                userLng = Double.valueOf(mlng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Built even when both strings are empty, giving (0, 0) on first load; the marker below is
        // only added when both are present.
        userLatLng = new LatLng(userLat, userLng);
        MyApplication.userLatLng = userLatLng;
        if (isNotEmpty(mlat) && isNotEmpty(mlng)) {
            BitmapDescriptor userDes = BitmapDescriptorFactory.fromResource(R.drawable.shanggeyonghu);
            OverlayOptions userOption = new MarkerOptions().position(userLatLng).icon(userDes);
            if (userMarker != null) {
                userMarker.remove();
            }
            userMarker = (Marker) baiduMap.addOverlay(userOption);
        }
        String radiusStr = data.getRadius();
        if (!TextUtils.isEmpty(radiusStr)) {
            // An empty radius keeps the previous value; a fractional one is truncated, as updateOverlays does.
            radius = Double.valueOf(radiusStr).intValue();
        }
    }

    /**
     * Requires myLatLng, data and carLatLng. loadNetData calls it when the fix is already known,
     * and onReceiveLocation calls it when the data is already known. After the texts are filled,
     * the zone is drawn and exactly one walking target is chosen and searched.
     */
    private void updateNavInfo() {
        Logger.debug("NAV", "initData. " + dataInitialized);
        if (dataInitialized)
            return;
        dataInitialized = true;
        int msource = data.getMsource();
        // DistanceUtil returns metres, so cdis is whole metres, truncated.
        double carDis = DistanceUtil.getDistance(myLatLng, carLatLng);
        int cdis = new Double(carDis).intValue();
        String carWalkTime;
        // Minutes assume 60 metres per minute and are truncated: 1500 m gives 25, shown as "25";
        // 4500 m gives 75, which is over 60 and so goes through AppUtils.formatMinutes.
        int carMinutes = new Double(carDis / 60).intValue();
        if (carMinutes > 60) {
            carWalkTime = AppUtils.formatMinutes(carMinutes);
        } else {
            carWalkTime = String.valueOf(carMinutes);
        }
        // Below 1000 m the text shows metres; from 1000 m up it shows whole kilometres by integer
        // division, so 1999 m shows as 1 km.
        if (cdis < 1000) {
            carPositionText.setText("步行约" + carWalkTime + "分钟 " + "距离当前" + cdis + "米");
        } else {
            carPositionText.setText("步行约" + carWalkTime + "分钟 " + "距离当前" + cdis / 1000 + "公里");
        }
        Logger.debug("NAV", "cdis===========" + cdis + "ctim==========" + carMinutes);
        String userWalkTime;

        String mlng = data.getMlng();
        String mlat = data.getMlat();
        // User texts and the car-to-user distance are only filled when the user position is
        // present; otherwise the user row is hidden further down.
        if (!TextUtils.isEmpty(mlat) && !TextUtils.isEmpty(mlng)) {
            double userDis = DistanceUtil.getDistance(myLatLng, userLatLng);
            int udis = new Double(userDis).intValue();
            int userMinutes = new Double(userDis / 60).intValue();
            if (userMinutes > 60) {
                userWalkTime = AppUtils.formatMinutes(userMinutes);
            } else {
                userWalkTime = String.valueOf(userMinutes);
            }
            if (udis < 1000) {
                userPositionText.setText("步行约" + userWalkTime + "分钟 " + "距离当前" + udis + "米");
            } else
                userPositionText.setText("步行约" + userWalkTime + "分钟 " + "距离当前" + udis / 1000 + "公里");
            Logger.debug("NAV", "udis===========" + udis + "utim==========" + userMinutes);

            // Straight-line distance between car and user, in the same metre or whole-kilometre
            // format, shown in carDistanceText.
            double carUserDis = DistanceUtil.getDistance(carLatLng, userLatLng);
            int carUserMeters = new Double(carUserDis).intValue();
            if (carUserMeters < 1000) {
                carDistanceText.setText(carUserMeters + "米");
            } else {
                carDistanceText.setText(carUserMeters / 1000 + "公里");
            }
        }
        List<NavPositionBean.DataBean.ListBean> list = data.getList();
        List<LatLng> latlngs = new ArrayList<LatLng>();
        // Redraws the zone shapes from the same data before the containment tests below.
        updateOverlays();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String overLat = list.get(i).getLatitude();
                String overLng = list.get(i).getLongitude();
                // After the loop, listLat and listLng hold the last list point, which the
                // carPosLayout click routes to. Points with an empty coordinate are skipped, as
                // updateOverlays skips them.
                if (isNotEmpty(overLat) && isNotEmpty(overLng)) {
                    listLat = Double.valueOf(overLat);
                    listLng = Double.valueOf(overLng);
                    latlngs.add(new LatLng(listLat, listLng));
                }
            }
        }
        String latString = data.getLatitude();
        String lngString = data.getLongitude();
        // The circle test is centred on the data's own latitude and longitude; an empty string
        // gives 0 for that coordinate.
        double lat = !TextUtils.isEmpty(latString) ? Double.valueOf(latString) : 0;
        double lng = !TextUtils.isEmpty(lngString) ? Double.valueOf(lngString) : 0;
        LatLng center = new LatLng(lat, lng);
        String parktype = data.getParktype();
        // Both circle and polygon tests are computed, but only the pair matching parktype is used
        // below.
        boolean carCircleInclude = SpatialRelationUtil.isCircleContainsPoint(center, radius, carLatLng);
        boolean userCircleInclude = SpatialRelationUtil.isCircleContainsPoint(center, radius, userLatLng);

        boolean carPolyInclude = SpatialRelationUtil.isPolygonContainsPoint(latlngs, carLatLng);
        boolean userPolyInclude = SpatialRelationUtil.isPolygonContainsPoint(latlngs, userLatLng);

        // Without a user position the car is always the target, the user row and distance block
        // are hidden, and the car row is marked as recommended.
        if (TextUtils.isEmpty(mlat) || TextUtils.isEmpty(mlng)) {
            startWalkingRoute(carLat, carLng);
            userPositionLayout.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            navTarget = carLatLng;

            carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
            carRecommendIcon.setVisibility(View.VISIBLE);
            carNavIcon.setImageResource(R.drawable.daohangcopy);
        } else {
            // Parktype "1" uses the circle tests; any other value, including null, uses the
            // polygon. In both cases, if only one point is inside, that point is the target; if
            // both are inside, msource 2 picks the user and anything else the car; if neither is
            // inside, the car is the target with no recommendation icon.
            if (TextUtils.equals(parktype, "1")) {
                if (carCircleInclude && !userCircleInclude) {// 车圆内，用户圆外

                    startWalkingRoute(carLat, carLng);
                    navTarget = carLatLng;

                    carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                    userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                    carRecommendIcon.setVisibility(View.VISIBLE);
                    userRecommendIcon.setVisibility(View.GONE);
                    carNavIcon.setImageResource(R.drawable.daohangcopy);
                    userNavIcon.setImageResource(R.drawable.daohangcopy2);
                } else if (!carCircleInclude && userCircleInclude) {// 用户圆内，车圆外
                    startWalkingRoute(userLat, userLng);
                    navTarget = userLatLng;

                    userPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                    carPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                    userRecommendIcon.setVisibility(View.VISIBLE);
                    carRecommendIcon.setVisibility(View.GONE);
                    userNavIcon.setImageResource(R.drawable.daohangcopy);
                    carNavIcon.setImageResource(R.drawable.daohangcopy2);
                } else if (carCircleInclude && userCircleInclude) {// 车圆内，用户圆内
                    // msource 2 selects the user position; any other value falls to the car branch
                    // below.
                    if (2 == msource) {
                        startWalkingRoute(userLat, userLng);
                        navTarget = userLatLng;

                        userPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                        carPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                        userRecommendIcon.setVisibility(View.VISIBLE);
                        carRecommendIcon.setVisibility(View.GONE);
                        userNavIcon.setImageResource(R.drawable.daohangcopy);
                        carNavIcon.setImageResource(R.drawable.daohangcopy2);
                    } else {
                        startWalkingRoute(carLat, carLng);
                        navTarget = carLatLng;

                        carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                        userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                        carRecommendIcon.setVisibility(View.VISIBLE);
                        // In this branch both recommendation icons are visible, while only the car
                        // row is highlighted.
                        userRecommendIcon.setVisibility(View.VISIBLE);
                        carNavIcon.setImageResource(R.drawable.daohangcopy);
                        userNavIcon.setImageResource(R.drawable.daohangcopy2);
                    }
                } else if (!carCircleInclude && !userCircleInclude) {// 车圆外，用户圆外
                    startWalkingRoute(carLat, carLng);
                    navTarget = carLatLng;
                    carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                    userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                    carRecommendIcon.setVisibility(View.GONE);
                    userRecommendIcon.setVisibility(View.GONE);
                    carNavIcon.setImageResource(R.drawable.daohangcopy);
                    userNavIcon.setImageResource(R.drawable.daohangcopy2);
                }
            } else {
                // Mirrors the circle branch above, using containment in the polygon built from the
                // list points.
                if (carPolyInclude && !userPolyInclude) {// 车在区域内，用户在区域外
                    startWalkingRoute(carLat, carLng);
                    navTarget = carLatLng;
                    carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                    userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                    carRecommendIcon.setVisibility(View.VISIBLE);
                    userRecommendIcon.setVisibility(View.GONE);
                    carNavIcon.setImageResource(R.drawable.daohangcopy);
                    userNavIcon.setImageResource(R.drawable.daohangcopy2);
                } else if (!carPolyInclude && userPolyInclude) {// 用户在区域内，车在区域外
                    startWalkingRoute(userLat, userLng);
                    navTarget = userLatLng;
                    userPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                    carPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                    userRecommendIcon.setVisibility(View.VISIBLE);
                    carRecommendIcon.setVisibility(View.GONE);
                    userNavIcon.setImageResource(R.drawable.daohangcopy);
                    carNavIcon.setImageResource(R.drawable.daohangcopy2);
                } else if (carPolyInclude && userPolyInclude) {// 车在区域内，用户在区域内
                    if (2 == msource) {
                        startWalkingRoute(userLat, userLng);
                        navTarget = userLatLng;
                        userPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                        carPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                        userRecommendIcon.setVisibility(View.VISIBLE);
                        carRecommendIcon.setVisibility(View.GONE);
                        userNavIcon.setImageResource(R.drawable.daohangcopy);
                        carNavIcon.setImageResource(R.drawable.daohangcopy2);
                    } else {
                        startWalkingRoute(carLat, carLng);
                        navTarget = carLatLng;
                        carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                        userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                        carRecommendIcon.setVisibility(View.VISIBLE);
                        userRecommendIcon.setVisibility(View.VISIBLE);
                        carNavIcon.setImageResource(R.drawable.daohangcopy);
                        userNavIcon.setImageResource(R.drawable.daohangcopy2);
                    }
                } else if (!carPolyInclude && !userPolyInclude) {// 车在区域外，用户在区域外
                    startWalkingRoute(carLat, carLng);
                    navTarget = carLatLng;
                    carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
                    userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
                    carRecommendIcon.setVisibility(View.GONE);
                    userRecommendIcon.setVisibility(View.GONE);
                    carNavIcon.setImageResource(R.drawable.daohangcopy);
                    userNavIcon.setImageResource(R.drawable.daohangcopy2);
                }
            }
        }
    }

    /**
     * 查询覆盖物地址
     */
    private void queryMarkerAddress(final Marker marker) {
        // 初始化geo new
        final GeoCoder geoCoder = GeoCoder.newInstance();
        // A new coder is created per lookup. The result arrives asynchronously in the listener
        // below, which writes into the shared markerText before the view is rendered into an info
        // window.
        final ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                .location(marker.getPosition());
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(
                    ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();   // each lookup has a coder of its own
                // On a null or failed result the text is cleared and no window is cached, so the
                // next tap on that marker runs a new lookup.
                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    if (markerText != null)
                        markerText.setText("");
                    return;
                }
                if (markerText != null)
                    markerText.setText(reverseGeoCodeResult.getAddress());
                // If fillNavData replaced the marker before the result arrived, neither branch
                // matches and only markerText changes.
                if (carMarker == marker) {
                    carAddress = reverseGeoCodeResult.getAddress();

                    BitmapDescriptor bMarker = BitmapDescriptorFactory
                            .fromView(markerView);
                    // The negative offset lifts the window above the marker icon: 50 dp for the
                    // car marker and 22 dp for the user marker, converted to pixels in bindView.
                    carInfoWindow = new InfoWindow(bMarker, marker.getPosition(),
                            -carMarkerOffset, null);
                    baiduMap.showInfoWindow(carInfoWindow);
                } else if (userMarker == marker) {
                    userAddress = reverseGeoCodeResult.getAddress();

                    BitmapDescriptor bMarker = BitmapDescriptorFactory
                            .fromView(markerView);
                    userInfoWindow = new InfoWindow(bMarker, marker.getPosition(),
                            -userMarkerOffset, null);
                    baiduMap.showInfoWindow(userInfoWindow);
                }
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showMarkerInfo(marker);
        // Returns true to mark the tap as handled.
        return true;
    }

    /**
     * Null is ignored, and any marker other than the car or user marker does nothing. The car
     * marker reuses its cache only if an address was also stored; the user marker needs only a
     * cached window.
     */
    private void showMarkerInfo(Marker marker) {
        if (marker == null)
            return;
        // 调用百度查询反地理接口
        if (carMarker == marker) {
            if (carInfoWindow != null && !TextUtils.isEmpty(carAddress)) {
                markerText.setText(carAddress);
                baiduMap.showInfoWindow(carInfoWindow);
            } else {
                queryMarkerAddress(marker);
            }
        } else if (userMarker == marker) {
            if (userInfoWindow != null) {
                markerText.setText(userAddress);
                baiduMap.showInfoWindow(userInfoWindow);
            } else {
                queryMarkerAddress(marker);
            }
        }
    }

    /**
     * update graph overlays on the map
     */
    public void updateOverlays() {

        // Removes the previous shapes first, so each call redraws the zone from the current data.
        clearOverlays();

        //if the overlays is empty and data is existed, let's add overlay to the map
        if (overlays.isEmpty()) {

            List<NavPositionBean.DataBean.ListBean> listPolyData = data.getList();
            String parkType = data.getParktype();
            // Parktype "1" draws a circle centred on the first list point; "2" and "3" draw a
            // polygon through every complete point; any other value draws nothing.
            if ("1".equals(parkType)) {
                String radiusString = data.getRadius();
                // An empty radius string becomes "0". Radius 12.7 parses to 12.7 and is truncated
                // to 12 when passed to the circle.
                double radius = Double.valueOf(isNotEmpty(radiusString) ? data.getRadius() : "0");
                if (listPolyData != null && listPolyData.size() > 0) {
                    NavPositionBean.DataBean.ListBean bean = listPolyData.get(0);
                    double lat = 0;
                    double lng;
                    // lat is assigned only after both parses succeed. If the longitude fails, the
                    // point becomes (0, 0), not the parsed latitude with 0.
                    try {
                        double parsedLat = Double.valueOf(bean.getLatitude());
                        lng = Double.valueOf(bean.getLongitude());
                        lat = parsedLat;
                    } catch (Exception e) {
                        e.printStackTrace();
                        lng = 0;
                    }
                    LatLng point = new LatLng(lat, lng);
                    //添加园区圆形区域
                    OverlayOptions circleOverlay = new CircleOptions().fillColor(getResources().getColor(R.color.map_park_air))
                            .center(point).stroke(new Stroke(2, getResources().getColor(R.color.c_00BBDA)))
                            .radius((int) radius);
                    overlays.add(baiduMap.addOverlay(circleOverlay));
                }
            } else if ("2".equals(parkType) || "3".equals(parkType)) {
                if (listPolyData != null && listPolyData.size() > 0) {
                    List<LatLng> points = new ArrayList<LatLng>();
                    LatLng latLng = null;
                    // Points with an empty coordinate are skipped, so the polygon may have fewer
                    // vertices than the list has entries.
                    for (int i = 0; i < listPolyData.size(); i++) {
                        NavPositionBean.DataBean.ListBean polyBean = listPolyData.get(i);
                        String latString = polyBean.getLatitude();
                        String lngString = polyBean.getLongitude();
                        if (isNotEmpty(latString) && isNotEmpty(lngString)) {
                            double latitude = Double.parseDouble(latString);
                            double longitude = Double.parseDouble(lngString);
                            latLng = new LatLng(latitude, longitude);
                            points.add(latLng);
                        }
                    }
                    //添加园区多边形区域
                    OverlayOptions polyOverlay = new PolygonOptions().points(points).stroke
                            (new Stroke(2, getResources().getColor(R.color.c_00BBDA)))
                            .fillColor
                                    (getResources().getColor(R.color.map_park_air));
                    overlays.add(baiduMap.addOverlay(polyOverlay));
                }
            }
        }
    }

    /**
     * 清除所有图层
     */
    public void clearOverlays() {
        // Each shape is removed from the map and the list is emptied, so updateOverlays starts
        // from no shapes.
        if (!overlays.isEmpty()) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            overlays.clear();
        }
    }

    /**
     * 请求实时导航参数
     */
    private void requestNavPosition() {
        // The signature is computed over the path and the map holding vehicleId. The token is
        // added afterwards, so it is not part of the signed input.
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("vehicleId", vehicleId);
        Logger.debug("NAV", "VEHICLE_ID==========" + vehicleId);
        String sign = Md5Utils.signRequest("/carRental/navPosition", map);
        map.put("token", sign);
        // The third argument is a tag that comes back as from in loadNetData; it is a different
        // layout from the one set in onCreate, and loadNetData checks for this exact value.
        new GetNavPositionModel(this, map, R.layout.activity_navigation);
    }

    /**
     * 启动该页面
     */
    public static final void start(Activity activity, String vehicleId) {
        // Packs vehicleId into a nested bundle under "bundle", the shape onCreate reads back.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, NavigationActivity1.class);
        bundle.putString("vehicleId", vehicleId);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Inflated without a parent; it is never attached and is only rendered into info-window
        // bitmaps.
        markerView = LayoutInflater.from(this).inflate(R.layout.map_marker_navigation, null);
        markerText = (TextView) markerView.findViewById(R.id.marker_text_value);
        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText(getString(R.string.text_navigation));
        backIcon = (ImageView) findViewById(R.id.iv_back);

        mapView = (MapView) findViewById(R.id.mapView);
        // Hides the map view's second child when it is an ImageView or ZoomControls; children of
        // other types are left alone.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // Created here so it exists before fillNavData, updateNavInfo or updateOverlays can run.
        overlays = new ArrayList<Overlay>();
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationActivity1.this.finish();
            }
        });
        carPositionLayout = (RelativeLayout) findViewById(R.id.rl_car_position);
        carRecommendIcon = (ImageView) findViewById(R.id.iv_tuijian_car);
        carPositionText = (TextView) findViewById(R.id.tv_car_position);
        carNavIcon = (ImageView) findViewById(R.id.iv_enter_car);

        userPositionLayout = (RelativeLayout) findViewById(R.id.rl_user_position);
        userRecommendIcon = (ImageView) findViewById(R.id.tv_tuijian_user);
        userPositionText = (TextView) findViewById(R.id.tv_user_position);
        userNavIcon = (ImageView) findViewById(R.id.iv_enter_user);

        carDistanceText = (TextView) findViewById(R.id.tv_car_distance);
        navPositionText = (TextView) findViewById(R.id.tv_nav_position);
        positionNavIcon = (ImageView) findViewById(R.id.iv_enter_position);
        carPosLayout = (RelativeLayout) findViewById(R.id.rl_car_pos);
        positionLayout = (LinearLayout) findViewById(R.id.ll_position);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_cu_dis);
        navigationLayout = (RelativeLayout) findViewById(R.id.ll_navigation);
        // All six views share this activity's onClick, which tells them apart by identity.
        userNavIcon.setOnClickListener(this);
        carNavIcon.setOnClickListener(this);
        carPositionLayout.setOnClickListener(this);
        userPositionLayout.setOnClickListener(this);
        carPosLayout.setOnClickListener(this);
        positionNavIcon.setOnClickListener(this);
        // At density 3.0 the car offset is 150 px (150.5 truncated) and the user offset is 66 px
        // (66.5 truncated).
        carMarkerOffset = (int) (getResources().getDisplayMetrics().density * 50 + 0.5f); // 信息窗口的纵向偏移量(dp转px)
        userMarkerOffset = (int) (getResources().getDisplayMetrics().density * 22 + 0.5f); // 信息窗口的纵向偏移量(dp转px)
    }

    @Override
    public void loadNetData(Object data, int from) {
        // Only the response tagged in requestNavPosition is handled. Any code other than "10000"
        // leaves the screen unchanged, and the loading indicator is not dismissed here.
        if (from == R.layout.activity_navigation) {
            NavPositionBean bean = (NavPositionBean) data;
            Logger.debug("NAV", "navPositionBean========" + bean);
            if (bean.getCode().equals("10000")) {
                navigationLayout.setVisibility(View.VISIBLE);
                dismissLoading();
                this.data = bean.getData();
                fillNavData();
                // If no fix has arrived yet, onReceiveLocation calls updateNavInfo once it does.
                if (myLatLng != null) {
                    updateNavInfo();
                }
            }
        }
    }

    /**
     * 定位客户端
     */
    private LocationClient locationClient = null;
    /**
     * Cleared by the first non-null fix, after which onReceiveLocation ignores all later fixes.
     */
    public boolean needLocate = true;   //是否需要定位

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Scan span 0 asks the client for a single fix. The bd09ll type gives coordinates in the
        // map SDK's own system, which openAmap converts before use.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        locationClient.registerLocationListener(this); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0); // 设置定位请求间隔时间
        option.setOpenGps(true); // 开启GPS定位
        option.setIsNeedAddress(true); // 反地理编码
        option.setLocationNotify(false); // 关闭GPS定位通知
        locationClient.setLocOption(option); // 设置定位相关参数
        locationClient.start(); // 启动定位SDK
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.verbose("NAV", "onReceiveLocation.");
        // A null fix returns before needLocate is cleared, so the next fix is still accepted.
        if (location == null) {
            return;
        }

        if (needLocate) {
            needLocate = false;
        } else {
            return;
        }
        // The first fix is stored, placed on MyApplication, shown with a custom icon and used to
        // centre the map at zoom 15.
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MyApplication.myLocation = myLatLng;
        MyLocationData locationData = new MyLocationData.Builder()
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(locationData);

        BitmapDescriptor currentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.dingwei);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
        baiduMap.setMyLocationConfiguration(configuration);

        MapStatusUpdate status = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(myLatLng).zoom(15.0f).build());
        baiduMap.setMapStatus(status);

        // Covers the case where the data arrived first; fillNavData always sets carLatLng and
        // userLatLng together with data.
        if (data != null && carLatLng != null && userLatLng != null) {
            updateNavInfo();
        }
    }

    protected void startWalkingRoute(double lat, double lng) {
        // Before the first fix or the first accepted response, route requests are silently
        // dropped.
        if (myLatLng == null || data == null)
            return;
        // 设置起终点信息
        PlanNode stNode = PlanNode.withLocation(myLatLng);
        LatLng end = new LatLng(lat, lng);
        PlanNode endNode = PlanNode.withLocation(end);
        double dis = DistanceUtil.getDistance(myLatLng, end);
        // Over 200000 m (200 km) no search is made; the flags are set as if a search had finished,
        // and any route already drawn stays on the map.
        if (dis > 200000) {
            Logger.warn(TAG, "getDrivePlan. Too far, walking distance is " + (dis / 1000) + "km.");
            routeSearching = false;
            routeFound = true;
            return;
        }

        Logger.debug("NAV", "开始" + stNode.getLocation().latitude + "——" + stNode
                .getLocation().longitudeE6 + ":结束" + endNode.getLocation().latitude + "——" + endNode
                .getLocation().longitudeE6 + ", " + Thread.currentThread().getName());

        // Asynchronous; the route comes back to onGetWalkingRouteResult.
        routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(endNode));
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Only RESULT_NOT_FOUND is treated as an error here. Other results reach the else branch,
        // which draws only when route lines are present.
        if (result == null || SearchResult.ERRORNO.RESULT_NOT_FOUND == result.error) {
            Logger.debug("NAV", "onGetWalkingRouteResult. error");
        } else {
            routeFound = true;
            Logger.verbose("NAV", "onGetWalkingRouteResult. result.getRouteLines() " + result.getRouteLines());
            List<WalkingRouteLine> routeLines = result.getRouteLines();
            if (routeLines != null && routeLines.size() > 0) {

                // Replaces the previous route with the first route line and zooms to fit it, which
                // overrides the zoom-15 camera set in onReceiveLocation.
                if (walkingOverlay != null) {
                    walkingOverlay.removeFromMap();
                }

                WalkingRouteLine walkingRouteLine = routeLines.get(0);
                walkingOverlay = new WalkingRouteOverlay(baiduMap);
                walkingOverlay.setData(walkingRouteLine);
                walkingOverlay.addToMap();
                walkingOverlay.zoomToSpan();
            }
        }
        // Cleared on every path, found or not.
        routeSearching = false;
    }

    /**
     * Only walking searches are issued, so the other route callbacks are left empty.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onClick(View v) {
        // The nav icons open the app chooser for their own position; the row clicks below instead
        // highlight the row, show the marker window and redraw the walking route.
        if (v == carNavIcon) {
            showNavDialog(myLatLng, carLatLng);

        } else if (v == userNavIcon) {
            showNavDialog(myLatLng, userLatLng);
        } else if (v == carPositionLayout) {
            carPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
            userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
            carPosLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));

            carNavIcon.setImageResource(R.drawable.daohangcopy);
            userNavIcon.setImageResource(R.drawable.daohangcopy2);
            positionNavIcon.setImageResource(R.drawable.daohangcopy2);
            // The current window is hidden first, so only the tapped row's window ends up shown.
            baiduMap.hideInfoWindow();
            showMarkerInfo(carMarker);
            startWalkingRoute(carLat, carLng);
        } else if (v == userPositionLayout) {
            userPositionLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
            carPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
            carPosLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));

            userNavIcon.setImageResource(R.drawable.daohangcopy);
            carNavIcon.setImageResource(R.drawable.daohangcopy2);
            positionNavIcon.setImageResource(R.drawable.daohangcopy2);
            baiduMap.hideInfoWindow();
            showMarkerInfo(userMarker);
            startWalkingRoute(userLat, userLng);
        } else if (v == carPosLayout) {
            baiduMap.hideInfoWindow();
            carPosLayout.setBackgroundColor(getResources().getColor(R.color.bg_nav_checked));
            userPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
            carPositionLayout.setBackgroundColor(getResources().getColor(R.color.trans_white));
            positionNavIcon.setImageResource(R.drawable.daohangcopy);
            userNavIcon.setImageResource(R.drawable.daohangcopy2);
            carNavIcon.setImageResource(R.drawable.daohangcopy2);
            // Routes to the last list point stored by updateNavInfo (none before the data, or with no points).
            if (listLat != null) {
                startWalkingRoute(listLat, listLng);
            }
        } else if (v == positionNavIcon) {
            // Opens the navigation apps for the target updateNavInfo chose, once it has run.
            if (navTarget != null) {
                showNavDialog(myLatLng, navTarget);
            }
        }
    }

    /**
     * 显示导航提示框
     */
    private void showNavDialog(final LatLng from, final LatLng to) {
        // Builds a new dialog on every call and keeps it in mapDialog. Picking an app leaves the
        // dialog open; only btn_left dismisses it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NavigationActivity1.this);
        View view = getLayoutInflater().inflate(R.layout.dialog, null);
        dialogBuilder.setView(view);
        final LinearLayout layout_have_map = (LinearLayout) view.findViewById(R.id.ll_havemap);
        final TextView tv_bd = (TextView) view.findViewById(R.id.tv_baidu);
        final TextView tv_gd = (TextView) view.findViewById(R.id.tv_gaode);
        final TextView tv_nomap_hint = (TextView) view.findViewById(R.id.tv_nomap);
        final TextView btn_left = (TextView) view.findViewById(R.id.btn_left);
        mapDialog = dialogBuilder.create();
        // If none of the three packages is installed, the app list is replaced by the hint.
        // Otherwise the two app rows are shown only for their own installed package.
        if (!isAppInstalled(NavigationActivity1.this, "com.baidu.BaiduMap")
                && !isAppInstalled(NavigationActivity1.this, "com.autonavi.minimap")
                && !isAppInstalled(NavigationActivity1.this, "com.tencent.tencentmap")) {
            layout_have_map.setVisibility(View.GONE);
            tv_nomap_hint.setVisibility(View.VISIBLE);
        } else {
            if (isAppInstalled(NavigationActivity1.this, "com.baidu.BaiduMap"))
                tv_bd.setVisibility(View.VISIBLE);
            else
                tv_bd.setVisibility(View.GONE);
            if (isAppInstalled(NavigationActivity1.this, "com.autonavi.minimap"))
                tv_gd.setVisibility(View.VISIBLE);
            else
                tv_gd.setVisibility(View.GONE);
        }
        tv_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("即将用百度地图打开导航");
                openBaiduMap(to);
            }
        });

        tv_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("即将用高德地图打开导航");
                Logger.debug("TAG", "============" + to);
                openAmap(to);
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapDialog.dismiss();
            }
        });
        mapDialog.show();
    }

    /**
     * 判断本机是否存在指定包名的应用
     */
    private boolean isAppInstalled(Context context, String packagename) {
//获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
//获取所有已安装程序的包信息
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        // Collects the names of every installed package on each call, and showNavDialog calls this
        // up to five times. A null package list gives false.
        List<String> pName = new ArrayList<String>();
//用于存储所有已安装程序的包名
//从pinfo中将包名字逐一取出，压入pName list中
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    /**
     * 启动百度地图步行导航
     */
    private void openBaiduMap(LatLng to) {
        // Passes the coordinates unchanged, since they are already in the map SDK's coordinate
        // system, and asks for walking directions.
        Intent intent = new Intent();
        try {
            intent.setData(Uri.parse("baidumap://map/direction?" +
                    "destination=" + to.latitude + "," + to.longitude + "&mode=walking"));
            Logger.debug("NAV", "lat============" + to.latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startActivity(intent);
    }

    /**
     * 启动高德地图导航
     */
    private void openAmap(LatLng to) {
        // Converts to the coordinate system the Amap link expects; the result is read as
        // [latitude, longitude]. The link uses a blank poiname and dev=0.
        double[] latlng = CoordinateConverter.convert(to.latitude, to.longitude);
        Intent intent = null;
        try {
            intent = Intent.getIntent("androidamap://navi?sourceApplication="
                    + "amap" + "&poiname=" + " " + "&lat=" + latlng[0] + "&lon=" + latlng[1] + "&dev=" + 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }
}
