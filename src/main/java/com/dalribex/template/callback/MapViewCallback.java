/*
 * Has a single abstract method, so a lambda can implement it.
 */
package com.dalribex.template.callback;

import android.widget.RelativeLayout;

/** Host of a panel shown over the map: gets the panel's root once its views are bound. */
public interface MapViewCallback {

    void onBindLayout(RelativeLayout viewParent);
}
