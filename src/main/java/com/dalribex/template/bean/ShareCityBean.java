/*
 * A plain mutable holder for a city's id and name; it doesn't extend StatusBean, so it has no
 * reply code or message.
 */
package com.dalribex.template.bean;

/** The city the map shows, kept in the prefs. */
public class ShareCityBean {
    private String cityId;
    private String cityName;

    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
}
