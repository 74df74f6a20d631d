// Stands in for the Baidu location SDK (a device service, not rebuilt).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;
    /**
     * Only scanSpan is read; the other settings are kept but ignored, whereas the SDK positions by
     * them.
     */
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType;
    private boolean openGps;
    private boolean needAddress;
    private boolean locationNotify;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between reports; under 1000 means one report per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
