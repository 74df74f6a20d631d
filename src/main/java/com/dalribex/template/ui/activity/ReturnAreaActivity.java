/*
 * Shows the city's return areas on a Baidu map together with the car's position, and tells the
 * user whether the car is inside any of them. onCreate reads the car's coordinates from the
 * intent, marks the car and centres the map on it, then asks the server for the city's parking
 * lots. loadNetData draws each lot as a circle or a polygon and tests the car against it.
 * carLatLng is the state the two share: when it is null, no containment test runs and a general
 * hint is shown instead.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.model.FindParkinglotNewModel;
import com.dalribex.template.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * 还车区域：城市内各网点的还车区域（圆形或多边形）和车辆位置，并提示车辆是否在区域内。
 */
public class ReturnAreaActivity extends BaseActivity implements NetDataCallback {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Set only when both coordinate extras are non-empty; null means the car's position is
     * unknown.
     */
    private LatLng carLatLng;
    private TextView tipText;

    /** lat/lng: the car's position ("" when unknown). */
    public static void start(Activity activity, String lat, String lng, String vehicleId) {
        // The coordinates travel as text and are parsed in onCreate, so when non-empty they must
        // be numeric.
        Intent intent = new Intent(activity, ReturnAreaActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_area);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText("还车区域");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipText = (TextView) findViewById(R.id.tv_return_area_tip);
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        // Both coordinates must be present; with either empty, no marker is added and the map
        // keeps its default view. Non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        if (isNotEmpty(lat) && isNotEmpty(lng)) {
            carLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            baiduMap.addOverlay(new MarkerOptions().position(carLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.che_xianzhi)));
            // Centres the map on the car at zoom level 15 before the areas arrive.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(carLatLng).zoom(15).build()));
        }
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        // The lots asked for are those of the city stored in AppPrefs.
        params.put("cityId", AppPrefs.getCityId());
        params.put("isCoords", "2");
        new FindParkinglotNewModel(this, params, R.layout.activity_return_area);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        FindParkinglotNewBean bean = (FindParkinglotNewBean) data;
        // A reply whose code isn't "10000", or that has no data, shows its message, draws nothing
        // and leaves the tip text unchanged.
        if (!"10000".equals(bean.getCode()) || bean.getData() == null) {
            showToast(bean.getMessage());
            return;
        }
        // Built up over all lots with |=, so the car counts as inside when any one area contains
        // it.
        boolean carInArea = false;
        // One stroke and one fill colour are built once and shared by every overlay.
        Stroke stroke = new Stroke(2, getResources().getColor(R.color.c_00BBDA));
        int fill = getResources().getColor(R.color.map_park_air);
        for (FindParkinglotNewBean.DataBean park : bean.getData()) {
            // a circle of radius metres around the park's position (type 1), else the polygon of its points
            if (park.getParktype() == 1) {
                LatLng center = new LatLng(Double.valueOf(park.getLatitude()), Double.valueOf(park.getLongitude()));
                // An empty radius text falls back to "0"; the double is cut to an int, so "500.7"
                // gives a 500-metre circle.
                int radius = Double.valueOf(isNotEmpty(park.getRadius()) ? park.getRadius() : "0").intValue();
                baiduMap.addOverlay(new CircleOptions().center(center).radius(radius).stroke(stroke).fillColor(fill));
                // The test uses the same int radius that is drawn, so the check matches the circle
                // on screen.
                carInArea |= carLatLng != null && SpatialRelationUtil.isCircleContainsPoint(center, radius, carLatLng);
            } else if (park.getList() != null) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (FindParkinglotNewBean.DataBean.ListBean point : park.getList()) {
                    points.add(new LatLng(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude())));
                }
                baiduMap.addOverlay(new PolygonOptions().points(points).stroke(stroke).fillColor(fill));
                carInArea |= carLatLng != null && SpatialRelationUtil.isPolygonContainsPoint(points, carLatLng);
            }
        }
        // Three cases: position unknown, car inside some area, or car outside all of them.
        if (carLatLng == null) {
            tipText.setText("请在蓝色区域内还车");
        } else if (carInArea) {
            tipText.setText("车辆当前在还车区域内，可以还车");
        } else {
            tipText.setText("车辆不在还车区域内，请驶入蓝色区域后还车");
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is released before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
