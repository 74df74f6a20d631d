// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in needs no key, licence check or native library: nothing to set up. */
    public static void initialize(Context context) {
    }
}
