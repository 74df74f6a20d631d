/*
 * Lists a city's car parks around a given position, with the city chosen on a wheel. onCreate asks
 * for the city list. Its reply fills the wheel, selects the stored city and loads that city's
 * parks, and every later turn of the wheel reloads them through onSelected. A tapped park that has
 * cars is posted on EventBus and the page closes.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.CarParkAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.model.CityListModel;
import com.dalribex.template.model.GetRecomondCarListModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.widget.CityPickerView;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * The parks of a city, nearest to the given position first; the city is picked on the wheel
 * (the current one to begin with). A park with cars goes back to the home map through EventBus,
 * which rents from it.
 */
public class CityCarParkActivity extends BaseActivity implements NetDataCallback, AdapterView.OnItemClickListener,
        CityPickerView.OnCitySelectListener {
    private CityPickerView cityPicker;
    private ListView parkList;
    private List<OpenParkBean.DataBean> parks;
    /**
     * Null when the page is opened without going through start.
     */
    private String lat, lng;

    /**
     * Coordinates travel as strings, so 31.2 becomes "31.2", which loadParks sends unchanged with
     * every park request.
     */
    public static void start(Activity activity, double lat, double lng) {
        Intent intent = new Intent(activity, CityCarParkActivity.class);
        intent.putExtra("lat", String.valueOf(lat));
        intent.putExtra("lng", String.valueOf(lng));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_car_park);
        setTitleBarVisibility(View.GONE);
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_city_park);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityPicker = (CityPickerView) findViewById(R.id.cpv_city);
        cityPicker.setOnSelectListener(this);
        parkList = (ListView) findViewById(R.id.lv_city_park);
        parkList.setOnItemClickListener(this);

        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("token", Md5Utils.signRequest("/city/cityList", map));
        // The wheel's view id doubles as the request code, so loadNetData can tell the city reply
        // from the park reply.
        new CityListModel(this, map, R.id.cpv_city);
    }

    @Override
    public void onSelected(String city, CityBean.DataEntity.ListEntity cityEntity) {
        loadParks(cityEntity.getId());
    }

    private void loadParks(String cityId) {
        RequestMap map = new RequestMap();
        map.put("cityId", cityId);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("num", "100");
        map.put("token", Md5Utils.signRequest("/carRental/findParksByLnglat", map));
        new GetRecomondCarListModel(this, map, R.id.lv_city_park);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        if (requestCode == R.id.cpv_city) {
            CityBean bean = (CityBean) data;
            // A reply with no data or no cities leaves the wheel hidden and loads no parks.
            List<CityBean.DataEntity.ListEntity> cities = bean.getData() == null ? null : bean.getData().getList();
            if (cities == null || cities.isEmpty()) return;
            cityPicker.setData(cities);
            cityPicker.setVisibility(View.VISIBLE);   // the picker can't turn an empty list
            String current = null;
            // Matches the stored city by id, but the wheel is then set by display name. With no
            // match, the wheel keeps its own selectedIndex.
            for (CityBean.DataEntity.ListEntity city : cities) {
                if (city.getId().equals(AppPrefs.getCityId())) current = city.getShowname();
            }
            if (current != null) cityPicker.setSelected(current);
            // Parks load once for whatever entry the wheel now holds at selectedIndex, without
            // waiting for the user to turn it.
            loadParks(cities.get(cityPicker.selectedIndex).getId());
        } else if (requestCode == R.id.lv_city_park) {
            OpenParkBean bean = (OpenParkBean) data;
            if ("10000".equals(bean.getCode())) {
                // onItemClick indexes into this list, so it must stay the same list that was given
                // to the adapter.
                parks = bean.getData();
                parkList.setAdapter(new CarParkAdapter(this, parks, R.layout.item_car_park_list));
            } else {
                // On a failed reply the toast shows and the list keeps the parks from the last
                // good reply.
                showToast(bean.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As on the home screen's nearby list, a park without cars can't be picked.
        if (!"0".equals(parks.get(position).getVehicleNum())) {
            // The tapped bean itself is the event, and the page closes only when a park was
            // posted.
            EventBus.getDefault().post(parks.get(position));
            finish();
        }
    }
}
