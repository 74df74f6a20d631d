// Stands in for the Baidu location SDK (a device service, not rebuilt).
package com.baidu.location;

import android.location.Location;

/** A position Android's LocationManager knows. No address is looked up: city and street are null. */
public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getCity() {
        return null;
    }

    public Address getAddress() {
        return new Address();
    }
}
