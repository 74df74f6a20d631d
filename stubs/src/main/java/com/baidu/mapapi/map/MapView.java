// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain layout holding its BaiduMap; it draws the markers only: no tiles, logo, zoom or scale controls. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Custom map styles: nothing to style. */
    public static void setMapCustomEnable(boolean enable) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        map.drawMarkers(canvas);
        super.dispatchDraw(canvas);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onAttached();
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void setLogoPosition(LogoPosition position) {
    }

    /**
     * Empty here, as is onPause; the SDK's view resumes and pauses its map rendering with these
     * calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
