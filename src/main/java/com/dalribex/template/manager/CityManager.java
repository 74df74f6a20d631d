/*
 * Gives the app's working city id through one shared instance.
 */
package com.dalribex.template.manager;

import android.text.TextUtils;

import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.prefs.AppPrefs;

/** The city the app works in. */
public class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /** The given city's id, else the stored one. */
    public String getCityId(ShareCityBean city) {
        // A null city, or one with an empty id, falls back to the id stored in AppPrefs.
        if (city != null && !TextUtils.isEmpty(city.getCityId())) {
            return city.getCityId();
        }
        return AppPrefs.getCityId();
    }
}
