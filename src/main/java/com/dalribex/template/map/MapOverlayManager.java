/*
 * Drives the rental-car map screen on a Baidu map. It draws car markers, parking markers with
 * vehicle counts, parking-area circles or polygons, a location pin and a walking route, and
 * switches MainActivity's views between browsing and car mode. The caller gets a manager from
 * getInstance with a MainActivity and must call setBaiduMap before any drawing or click handling.
 * Tapping a car marker finds the car in carList, or asks the server (request code 1000, answered
 * in loadNetData), and opens a TimeHomeRentalDialogFragment. Walking-route searches come back in
 * onGetWalkingRouteResult, which fills the dialog and the distance text. Map moves keep the static
 * currentLatLng up to date, and sorting, route start points and car requests all read it.
 */
package com.dalribex.template.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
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
import com.dalribex.template.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.bean.CanRentCarsBean;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.callback.MapViewCallback;
import com.dalribex.template.overlay.WalkingRouteOverlay;
import com.dalribex.template.fragment.TimeHomeRentalDialogFragment;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.OneKeyRentNewModel;
import com.dalribex.template.model.VehicleMarker;
import com.dalribex.template.ui.activity.MainActivity;
import com.dalribex.template.utils.BitmapUtils;
import com.dalribex.template.utils.CameraUtils;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.util.Logger;
import com.spi.library.view.wheel.JudgeDate;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own map-click, marker-click, network and route-search listener, so each callback
 * lands in this single object and shares its marker maps and dialog reference.
 */
public class MapOverlayManager implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, NetDataCallback, OnGetRoutePlanResultListener, MapViewCallback {
    /**
     * Holds the manager built by the most recent getInstance call; requestCarInfo reads the
     * current position through it.
     */
    private static MapOverlayManager instance;
    private BaiduMap baiduMap = null;
    private Activity activity;
    /**
     * Links each car marker on the map to the bean it was built from; onMarkerClick looks tapped
     * markers up here, and clearCarMarkers removes every key from the map.
     */
    private HashMap<Marker, CanRentCarsBean.DataBean> carMarkers = new HashMap<>();
    /** 可租车辆 */
    private List<GetCanCarListBean.DataBean.ListBean> carList;
    /**
     * Read only by showRentalDialog, which does nothing unless it is 0; nothing in this class
     * assigns it, so it keeps its default 0.
     */
    private int loadState;
    /** 可视区域车辆集合 */
    public List<GetCanCarListBean.DataBean.ListBean> visibleCars;
    /**
     * The single pin drawn by toggleLocationMarker; while it exists, searchWalkingRoute starts
     * routes from its position instead of currentLatLng.
     */
    private Marker locationMarker;
    private WalkingRouteLine walkingRoute;
    /**
     * The route currently drawn, kept so the next route result or clearRouteOverlay can take it
     * off the map.
     */
    private WalkingRouteOverlay routeOverlay;
    private UiSettings uiSettings;
    private Overlay circleOverlay;
    private FindParkinglotNewBean.DataBean parkingData;
    private GetCanCarListBean.DataBean.ListBean selectedCar;
    /**
     * Circle and polygon overlays drawn by showParkArea, removed together by clearParkAreas.
     */
    private List<Overlay> parkOverlays;
    /** 停车点 */
    List<VehicleMarker> parkingItems;
    int mapZoomLevel = 3;
    boolean routeRequested = false;
    private RoutePlanSearch routeSearch;
    /**
     * Links each parking marker to its parking-lot bean, filled by showParkMarkers and emptied by
     * clearParkMarkers.
     */
    private HashMap<Marker, FindParkinglotNewBean.DataBean> parkMarkers = new HashMap<>();
    /**
     * Static, so it is shared by every manager built by getInstance; it stays null until the first
     * finished map move with GPS on.
     */
    public static LatLng currentLatLng;// 地图中心点经纬度
    private MainActivity mainActivity;
    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    TimeHomeRentalDialogFragment rentalDialog;

    /**
     * The cast requires the activity to be a MainActivity; any other Activity throws
     * ClassCastException here. Route results from routeSearch are delivered to
     * onGetWalkingRouteResult on this object.
     */
    private MapOverlayManager(Activity activity) {
        this.activity = activity;
        if (circleOverlay != null) {
            circleOverlay.remove();
            circleOverlay = null;
        }
        mainActivity = (MainActivity) activity;
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        parkOverlays = new ArrayList<>();
    }

    public void setCarList(List<GetCanCarListBean.DataBean.ListBean> carList) {
        this.carList = carList;
    }

    /**
     * Registers the listener through mainActivity.clusterManager rather than on baiduMap directly.
     * Only the finish event does work: it records the new center, asks for its city and, at zoom
     * levels below 15, may request parking lots again.
     */
    public void setMapStatusListener() {
        mainActivity.clusterManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.info("MainTabManager", "setOnMapStatusChangeListener.onMapStatusChangeFinish zoom=" + mapStatus.zoom);
                // With GPS off the method returns before currentLatLng is updated, so the previous
                // center, or null, stays in use.
                if (!CameraUtils.isGpsEnabled(mainActivity)) {
                    return;
                }

                currentLatLng = mapStatus.target;
                mainActivity.requestGpsCity(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude));

                if (mapStatus.zoom >= 15.0F) {
                    // 缩放级别不小于15时不再请求
                    return;
                }

                // Parking requests are throttled to at most one per 5000 ms after the activity's
                // last request time. A move only regroups the parks (isCoords "1", reply code 546).
                if (System.currentTimeMillis() - mainActivity.lastParkRequestTime > 5000) {
                    mainActivity.requestParkLots(AppPrefs.getCityId(), "1");
                }

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }

    /**
     * Builds a new manager on every call and replaces the stored instance; earlier managers keep
     * their own markers and listeners.
     */
    public static MapOverlayManager getInstance(Activity activity) {
        instance = new MapOverlayManager(activity);
        return instance;
    }


    public boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Synchronized and starting from a cleared map, so two calls cannot mix their markers. A car
     * without both coordinates is skipped. A car whose coordinates fail to parse is also skipped,
     * because its exception is caught inside the loop and the other cars still get their markers.
     */
    public synchronized void showRentCarMarkers(List<CanRentCarsBean.DataBean> cars) {
        clearCarMarkers();
        if (cars == null || cars.isEmpty()) {
            clearCarMarkers();
            return;
        }
        for (CanRentCarsBean.DataBean carsBean : cars) {
            String latValue = carsBean.getLat();
            String lngValue = carsBean.getLng();
            if (!TextUtils.isEmpty(latValue) && !TextUtils.isEmpty(lngValue)) {
                double latitude = 0;
                double longitude = 0;
                BitmapDescriptor bitmap = null;
                try {
                    latitude = Double.valueOf(latValue);
                    Log.e("TAG", "latitude=" + latitude);
                    longitude = Double.valueOf(lngValue);
                    Log.e("TAG", "longitude=" + longitude);
                    // An isOpenEvent of 0 selects the restricted-area icon; every other value
                    // selects the normal event icon.
                    if (carsBean.getIsOpenEvent() == 0) {//0:限制区
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.che_xianzhi);
                        Log.e("TAG", "bitmap=" + bitmap);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_onevent_car_location);
                    }
                    LatLng point = new LatLng(latitude, longitude);
                    Log.e("TAG", "point=" + point);
                    MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
                    Log.e("TAG", "option=" + option);
                    Marker carMarker = (Marker) baiduMap.addOverlay(option);
                    Log.e("TAG", "carMarker=" + carMarker);
                    // Registering the marker is what lets onMarkerClick map a tap back to this
                    // bean.
                    carMarkers.put(carMarker, carsBean);
                    Log.e("TAG", "mapCarMarkers=" + carMarkers);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after the marker has been added, on both success and failure, so every
                    // car's descriptor is recycled once.
                    if (bitmap != null) bitmap.recycle();
                }
            }
        }
        Log.e("MainTabManager", "mapCarMarkers: " + carMarkers.size());
    }

    public void clearRouteOverlay() {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
    }

    /**
     * Removes each car marker from the map before emptying the map, so no marker is left drawn
     * without an entry.
     */
    public void clearCarMarkers() {
        if (carMarkers != null && !carMarkers.isEmpty()) {
            for (Marker m : carMarkers.keySet()) {
                m.remove();
            }
            carMarkers.clear();
        }
    }


    /**
     * 发起步行路线规划
     *
     * @param car 终点车辆 GetCanCarListBean.DataBean.ListBean
     */
    public void searchWalkingRoute(Serializable car) {
        routeRequested = true;
        if (car instanceof GetCanCarListBean.DataBean.ListBean) {
            GetCanCarListBean.DataBean.ListBean bean = (GetCanCarListBean.DataBean.ListBean) car;
            if (TextUtils.isEmpty(bean.getLatitude()) || TextUtils.isEmpty(bean.getLongitude())) {
                return;
            }
            // Coordinates are narrowed to float before building the LatLng, so the route endpoints
            // carry float precision.
            float endLatitude = Double.valueOf(bean.getLatitude()).floatValue();
            float endLongitude = Double.valueOf(bean.getLongitude()).floatValue();
            float startLatitude;
            float startLongitude;
            //默认设置起点坐标为到当前位置
            if (locationMarker == null) {
                startLatitude = (float) currentLatLng.latitude;
                startLongitude = (float) currentLatLng.longitude;
            } else {
                startLatitude = (float) locationMarker.getPosition().latitude;
                startLongitude = (float) locationMarker.getPosition().longitude;
            }
            PlanNode startPoint = PlanNode.withLocation(new LatLng(startLatitude, startLongitude));
            PlanNode endPoint = PlanNode.withLocation(new LatLng(endLatitude, endLongitude));
            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startPoint).to(endPoint));
        }
    }

    /**
     * Works like showRentCarMarkers: clears the old markers, skips lots without both coordinates
     * and catches failures per lot. It also resets parkingItems to a new empty list on every call.
     */
    public synchronized void showParkMarkers(List<FindParkinglotNewBean.DataBean> parkSpots) {
        clearParkMarkers();
        parkingItems = new ArrayList<>();
        if (parkSpots == null || parkSpots.isEmpty()) {
            clearParkMarkers();
            return;
        }
        int size = parkSpots.size();
        for (int i = 0; i < size; i++) {
            FindParkinglotNewBean.DataBean bean = parkSpots.get(i);
            if (!(isNotEmpty(bean.getLatitude()) && isNotEmpty(bean.getLongitude()))) continue;
            double latitude = 0;
            double longitude = 0;
            BitmapDescriptor bitmap = null;
            try {
                latitude = Double.valueOf(bean.getLatitude());
                longitude = Double.valueOf(bean.getLongitude());
                Drawable drawable = mainActivity.getResources().getDrawable(R.drawable.icon_youche);
                // A lot with zero vehicles uses the empty-lot icon, and any other count uses the
                // occupied icon; either way the count itself is then drawn on the bitmap.
                if (bean.getVehicleNum() == 0) drawable = mainActivity.getResources().getDrawable(R.drawable.icon_wuche);
                // Assumes the resource is a BitmapDrawable; if it is not, the ClassCastException
                // is caught below and this lot gets no marker.
                Bitmap normalBitmap = ((BitmapDrawable) drawable).getBitmap();
                normalBitmap = BitmapUtils.drawCountOnBitmap(normalBitmap, String.valueOf(bean.getVehicleNum()), activity);
                bitmap = BitmapDescriptorFactory.fromBitmap(normalBitmap);
                LatLng point = new LatLng(latitude, longitude);
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
                Marker parkMarker = (Marker) baiduMap.addOverlay(option);
                parkMarkers.put(parkMarker, bean);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) bitmap.recycle();
            }
        }
        Log.e("MainTabManager", "parkMarkers: " + parkMarkers.size());
    }

    /**
     * An empty or missing carList closes the loading view and shows a toast; otherwise the map
     * enters car mode before the car list dialog opens.
     */
    public void showCars(int currentFragment) {
        if (carList == null || carList.size() <= 0) {
            mainActivity.dismissLoading();
            mainActivity.showToast("暂无车辆");
            return;
        }
        applyMapMode(true);//显示车辆
        showRentalDialog(currentFragment);
    }

    /**
     * 根据经纬度计算两点之间的距离(单位是米)
     */
    public double calculateDistance(double startLat, double startLng, double endLat, double endLng) {
        float result[] = new float[1];
        Location.distanceBetween(startLat, startLng, endLat, endLng, result);
        return result[0];
    }

    /**
     * 车辆表单列表
     */
    public void showRentalDialog(int currentFragment) {
        if (loadState != 0) {
            return;
        }
        rentalDialog = new TimeHomeRentalDialogFragment();
        rentalDialog.setPageHost(this);
        rentalDialog.showIn(mainActivity, rentalDialog, R.id.fl_content_map);
        visibleCars = carList;
        //按车辆与当前位置进行排序
        sortCarsByDistance(visibleCars);
        if (currentFragment == 0 && visibleCars.size() > 5) {
            visibleCars = visibleCars.subList(0, 5);
        }
        if (visibleCars != null && visibleCars.size() > 0) {
            // The location pin is only added when there is at least one car to show.
            toggleLocationMarker(true);
            rentalDialog.updateCarList(visibleCars, null, 0);
        } else {
            mainActivity.showToast("暂无车辆");
        }
        mainActivity.dismissLoading();
    }

    /**
     * 定位点
     */
    public void toggleLocationMarker(boolean visible) {
        if (visible) {
            Logger.debug("TAG","vs  gone");
            mainActivity.addressLayout.setVisibility(View.GONE);
            mainActivity.selectedPositionIcon.setVisibility(View.GONE);
            if (locationMarker != null) return;
            MarkerOptions option = null;
            if (currentLatLng == null) {
                option = new MarkerOptions().position(MyApplication.defaultLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_zhizhen));
            } else {
                option = new MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_zhizhen));
            }
            locationMarker = (Marker) baiduMap.addOverlay(option);
        } else {
            if (locationMarker != null) {
                locationMarker.remove();
                locationMarker = null;
            }
            Logger.debug("TAG","vs  visiable");
            mainActivity.selectedPositionIcon.setVisibility(View.VISIBLE);
            mainActivity.addressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the map of entries even when it was already empty, so the map is always empty on
     * return.
     */
    public void clearParkMarkers() {
        if (parkMarkers != null && !parkMarkers.isEmpty()) {
            for (Marker m : parkMarkers.keySet()) {
                m.remove();
            }
        }
        parkMarkers.clear();
    }

    /**
     * 切换地图内容布局与地址栏的显示
     */
    public void toggleParkView(boolean show) {
        if (show) {
            mainActivity.mapContentLayout.setVisibility(View.VISIBLE);
            mainActivity.addressLine.setVisibility(View.GONE);
        } else {
            mainActivity.mapContentLayout.setVisibility(View.GONE);
            mainActivity.addressLine.setVisibility(View.VISIBLE);
            setDialogLoading(true);
            clearRouteOverlay();
            toggleLocationMarker(false);
        }
    }


    /**
     * Must run before any method that draws, because baiduMap starts null. Rotation and overlook
     * gestures are disabled, and this object becomes the marker and map click listener.
     */
    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        this.baiduMap.setOnMarkerClickListener(this);
        this.baiduMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    /**
     * Passes the flag straight to the dialog's slide image and does nothing while no dialog has
     * been created.
     */
    public void setDialogLoading(boolean isLoad) {
        if (isLoad) {
            if (rentalDialog != null)
                rentalDialog.setSlideImageVisible(true);
        } else {
            if (rentalDialog != null)
                rentalDialog.setSlideImageVisible(false);
        }
    }

    /**
     * 地图模式切换
     */
    public void switchMapMode(boolean show) {
        // Returns without changing any view when the map has no status yet.
        MapStatus status = baiduMap.getMapStatus();
        if (status == null) return;
        float zoom = status.zoom;
        // True shows the close button and the distance bar and hides the title, address bar and
        // side buttons. False reverses this and also hides the panorama, margin and car photo
        // views.
        if (show) {
            mainActivity.closeMapButton.setVisibility(View.VISIBLE);
            mainActivity.distanceLayout.setVisibility(View.VISIBLE);
            mainActivity.addressLayout.setVisibility(View.GONE);
            mainActivity.aboutIcon.setVisibility(View.GONE);
            mainActivity.locateButton.setVisibility(View.GONE);
            mainActivity.refreshLocButton.setVisibility(View.GONE);
            mainActivity.rentalCarIcon.setVisibility(View.GONE);
            mainActivity.setTitleVisibility(View.GONE);
        } else {
            //标题
            mainActivity.setTitleVisibility(View.VISIBLE);
            mainActivity.addressLayout.setVisibility(View.VISIBLE);
            mainActivity.panoramaIcon.setVisibility(View.GONE);
            mainActivity.cheliangMarginTop.setVisibility(View.GONE);
            mainActivity.carPhotoIcon.setVisibility(View.GONE);
            mainActivity.aboutIcon.setVisibility(View.VISIBLE);
            mainActivity.closeMapButton.setVisibility(View.GONE);
            mainActivity.distanceLayout.setVisibility(View.GONE);
            mainActivity.locateButton.setVisibility(View.VISIBLE);
            mainActivity.refreshLocButton.setVisibility(View.VISIBLE);
            mainActivity.rentalCarIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pairs the button and title layout of switchMapMode with the content and pin handling of
     * toggleParkView; both are switched in the same direction.
     */
    public void applyMapMode(boolean show) {
        switchMapMode(show);
        toggleParkView(show);
    }

    /**
     * 对可视区域车辆进行排序
     */
    public void sortCarsByDistance(List<GetCanCarListBean.DataBean.ListBean> visibleCars) {
        Collections.sort(visibleCars, new Comparator<GetCanCarListBean.DataBean.ListBean>() {
            public int compare(GetCanCarListBean.DataBean.ListBean a, GetCanCarListBean.DataBean.ListBean b) {
                String lat1 = a.getLatitude();
                String lng1 = a.getLongitude();

                String lat2 = b.getLatitude();
                String lng2 = b.getLongitude();
                double distance1 = 0;
                double distance2 = 0;
                double x1 = 0;
                double y1 = 0;
                try {
                    x1 = Double.valueOf(lat1);
                    y1 = Double.valueOf(lng1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double x2 = 0;
                double y2 = 0;
                try {
                    x2 = Double.valueOf(lat2);
                    y2 = Double.valueOf(lng2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentLatLng != null) {
                    distance1 = calculateDistance(x1, y1, currentLatLng.latitude, currentLatLng.longitude);
                    distance2 = calculateDistance(x2, y2, currentLatLng.latitude, currentLatLng.longitude);
                }
                return Double.compare(distance1, distance2);
            }
        });
    }

    public void setSelectedCar(GetCanCarListBean.DataBean.ListBean carBean) {
        selectedCar = carBean;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (carMarkers.isEmpty()) {
            return false;
        }
        if (activity != null) {
            if (!SPIBaseActivity.isNetworkAvailable(activity.getApplicationContext())) {
                Toast.makeText(activity.getApplicationContext(), R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        final CanRentCarsBean.DataBean mapCarBean = carMarkers.get(marker);
        Log.e("MainTabManager", "onMarkerClick: clickMapCar=" + mapCarBean);
        // Taps on markers not in carMarkers, such as parking markers or the location pin, end
        // here.
        if (mapCarBean == null) return false;
        List<GetCanCarListBean.DataBean.ListBean> list = new ArrayList<>();
        if (carList != null && carList.size() > 0) {
            for (GetCanCarListBean.DataBean.ListBean listBean : carList) {
                // The car's id is converted to text and compared with the list bean's id, and only
                // the first match is kept.
                if (TextUtils.equals(String.valueOf(mapCarBean.getId()), listBean.getId())) {
                    list.add(listBean);
                    break;
                }
            }
        }
        if (list.isEmpty()) {
            // 列表中没有该车辆时，根据id获取车辆信息
            requestCarInfo(String.valueOf(mapCarBean.getId()), false);
        } else {
            // Found cars open the dialog straight away with this one car and switch the map to car
            // mode.
            rentalDialog = new TimeHomeRentalDialogFragment();
            rentalDialog.setPageHost(this);
            rentalDialog.showIn(mainActivity, rentalDialog, R.id.fl_content_map);
            rentalDialog.updateCarList(list, null, 0);
            toggleLocationMarker(true);
            applyMapMode(true);
            mainActivity.certificationLayout.setVisibility(View.GONE);
        }
        final View infoView = LayoutInflater.from(mainActivity).inflate(R.layout.map_marker_text, null);
        TextView tvMarkerText = (TextView) infoView.findViewById(R.id.marker_text_value);
        // The info window text comes only from a car found in carList. On the network path it
        // stays empty, so no window is shown.
        String branchPosition = "";
        if (list.size() > 0) {
            branchPosition = list.get(0).getBranchPosition();
        }
        tvMarkerText.setText(branchPosition);
        double latitude = 0;
        double longitude = 0;
        try {
            // Latitude is stored only after both values parse, so a failure in either leaves the
            // window anchored at (0, 0).
            double lat = Double.valueOf(mapCarBean.getLat());
            longitude = Double.valueOf(mapCarBean.getLng());
            latitude = lat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LatLng carPosition = new LatLng(latitude, longitude);
        // The -155 moves the window that many pixels on the y axis from the car's position.
        InfoWindow infoWindow = new InfoWindow(infoView, carPosition, -155);

        if (!"".equals(branchPosition)) {
            baiduMap.showInfoWindow(infoWindow);
        }
        return true;

    }

    /**
     * The city id is always sent. The current position is sent only when known, and the id only
     * when non-empty, so an empty id sends the request without one.
     */
    public void requestCarInfo(String id, boolean showProgress) {
        // showProgress only decides whether the loading dialog is shown. The request itself is the
        // same either way.
        System.out.println("----------------" + id + "carID");
        RequestMap requestMap = new RequestMap();
        if (showProgress)
            mainActivity.showLoading(mainActivity, true, "正在获取车辆信息...");
        requestMap.put("cityId", AppPrefs.getCityId());
        if (instance != null && instance.getCurrentLatLng() != null) {
            requestMap.put("latitude", String.valueOf(instance.getCurrentLatLng().latitude));
            requestMap.put("longitude", String.valueOf(instance.getCurrentLatLng().longitude));
        }
        if (!TextUtils.isEmpty(id)) {
            requestMap.put("id", id);
        }
        // Request code 1000 must match the check in loadNetData, or the result is ignored.
        new OneKeyRentNewModel(this, requestMap, 1000);

    }

    @Override
    public void loadNetData(Object result, int requestCode) {
        // dismissLoading runs for every request 1000 result, including one whose code is not
        // "10000". That closes the dialog opened when showProgress is true.
        if (requestCode == 1000) {
            // Assumes every request-1000 result is a GetCanCarListBean. Only code "10000" opens
            // anything; any other code just dismisses the loading view.
            GetCanCarListBean carBean = (GetCanCarListBean) result;
            if (TextUtils.equals(carBean.getCode(), "10000")) {
                List<GetCanCarListBean.DataBean.ListBean> carBeanList = carBean.getData().getList();
                if (carBeanList == null || carBeanList.isEmpty()) {
                    mainActivity.showToast("没有查到该车辆信息");
                } else {
                    // Same steps as the found-in-list branch of onMarkerClick, but fed with the
                    // list the server returned.
                    rentalDialog = new TimeHomeRentalDialogFragment();
                    rentalDialog.setPageHost(this);
                    rentalDialog.showIn(mainActivity, rentalDialog, R.id.fl_content_map);
                    rentalDialog.updateCarList(carBeanList, null, 0);
                    toggleLocationMarker(true);
                    applyMapMode(true);
                    mainActivity.certificationLayout.setVisibility(View.GONE);
                }
            }
            mainActivity.dismissLoading();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // The old route is removed before the error check, so a failed search leaves no route on
        // the map.
        clearRouteOverlay();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> routeLines = result.getRouteLines();
            if (routeLines != null && routeLines.size() > 0) {
                // Only the first route line is drawn, and its duration and distance are what the
                // dialog and distance bar show.
                walkingRoute = routeLines.get(0);
                routeOverlay = new WalkingRouteOverlay(baiduMap);
                routeOverlay.setData(walkingRoute);
                routeOverlay.addToMap();
                applyMapMode(true);
                // rentalDialog must already exist here. It is set by showRentalDialog,
                // onMarkerClick or loadNetData.
                rentalDialog.onRouteResult(walkingRoute.getDuration(), walkingRoute.getDistance());
                showDistance(walkingRoute.getDistance());
            }
        }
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

    /**
     * Computes distance / 60 with integer division and passes it to JudgeDate.getDuration. Below
     * 1000 it prints whole metres: 800 gives getDuration(13) plus " 800米". From 1000 up it prints
     * kilometres rounded half-up to one decimal: 2360 gives getDuration(39) plus " 2.4公里". Any
     * exception replaces the text with "距离无".
     */
    private void showDistance(int distance) {
        Logger.debug("TAG", "距离1" + distance);
        int min = distance / 60;
        try {
            Logger.debug("TAG", "距离2" + distance);
            if (distance < 1000) {
                mainActivity.distanceText.setText(JudgeDate.getDuration(min) + " " + distance + "米");
            } else {
                double kilometers = Double.valueOf(distance);
                kilometers = kilometers / 1000;
                BigDecimal roundedKilometers = new BigDecimal(kilometers).setScale(1, BigDecimal.ROUND_HALF_UP);
                mainActivity.distanceText.setText(JudgeDate.getDuration(min) + " " + roundedKilometers + "公里");
            }
        } catch (Exception e) {
            mainActivity.distanceText.setText("距离无");
        }
    }

    @Override
    public void onBindLayout(RelativeLayout viewParent) {

    }

    public void onVisibilityChanged(boolean isVisible) {

    }

    /**
     * Draws one parking area for the given lot after removing the previous ones. Type 1 is a
     * circle around the first listed point, and types 2 and 3 are a polygon through every point
     * with both coordinates. Any other type draws nothing.
     */
    public void showParkArea(FindParkinglotNewBean.DataBean dataBean) {
        clearParkAreas();
        if (!parkOverlays.isEmpty()) return;
        List<FindParkinglotNewBean.DataBean.ListBean> listBeans = dataBean.getList();
        int parkType = dataBean.getParktype();
        if (parkType == 1) {
            // 圆形
            String radiusStr = "0";
            // A missing radius falls back to "0", giving a circle of radius 0.
            if (isNotEmpty(dataBean.getRadius())) {
                radiusStr = dataBean.getRadius();
            }
            double radius = Double.valueOf(radiusStr);
            if (listBeans != null && listBeans.size() > 0) {
                FindParkinglotNewBean.DataBean.ListBean tempBean = listBeans.get(0);
                double latitude = 0;
                double longitude = 0;
                try {
                    double lat = Double.valueOf(tempBean.getLatitude());
                    longitude = Double.valueOf(tempBean.getLongitude());
                    latitude = lat;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LatLng center = new LatLng(latitude, longitude);
                //构建CircleOptions对象
                CircleOptions options = new CircleOptions().fillColor(mainActivity.getResources().getColor(R.color.map_park_air)).center(center)
                        .stroke(new Stroke(2, mainActivity.getResources().getColor(R.color.c_00BBDA)))
                        .radius((int) radius);
                //在地图上显示圆
                parkOverlays.add(baiduMap.addOverlay(options));
            }
        } else if (parkType == 2 || parkType == 3) {
            //多边形
            if (listBeans != null && listBeans.size() > 0) {
                List<LatLng> points = new ArrayList<>();
                for (int i = 0; i < listBeans.size(); i++) {
                    FindParkinglotNewBean.DataBean.ListBean listBean = listBeans.get(i);
                    String latStr = listBean.getLatitude();
                    String lngStr = listBean.getLongitude();
                    if (isNotEmpty(latStr) && isNotEmpty(lngStr)) {
                        double latitude = Double.parseDouble(latStr);
                        double longitude = Double.parseDouble(lngStr);
                        LatLng point = new LatLng(latitude, longitude);
                        points.add(point);
                    }
                }
                PolygonOptions polygonOptions = new PolygonOptions().points(points).stroke(new Stroke(2, mainActivity.getResources().getColor(R.color.c_00BBDA))).fillColor(mainActivity.getResources().getColor(R.color.map_park_air));
                parkOverlays.add(baiduMap.addOverlay(polygonOptions));
            }
        }
        Log.e("MainTabManager", "parkAreas: " + parkOverlays.size());
    }

    /**
     * Removes every overlay from the map before clearing the list, so showParkArea always starts
     * from an empty list.
     */
    public void clearParkAreas() {
        if (!parkOverlays.isEmpty()) {
            for (Overlay overlay : parkOverlays) {
                overlay.remove();
            }
            parkOverlays.clear();
        }
    }

}
