// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;

    /**
     * Stored only; in the SDK these turn the gestures on or off.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }
}
