/*
 * Converts one point's latitude and longitude into the other coordinate system, using fixed
 * offsets plus small corrections to radius and angle.
 */
package com.dalribex.template.utils;

/**
 * Baidu map coordinates (BD-09) to the ones other map apps use (GCJ-02).
 */
public class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Returns {lat, lng}. */
    public static double[] convert(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // y came from the latitude, so index 0 (z·sin θ) is the latitude and index 1 is the
        // longitude.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
