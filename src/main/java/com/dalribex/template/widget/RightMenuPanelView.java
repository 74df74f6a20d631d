/*
 * A hidden vertical list of seven text items, where each item's id is its array index plus one. A
 * tap hides the panel and then calls the listener with that id. After construction, callers can
 * change the cancel-order item's visibility and the find-car item's text or visibility.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;

/**
 * The trip's menu, opened from the right: 1 fault report, 2 find the car (whistle or double
 * flash), 3 return area, 4 feedback, 5 cancel the order, 6 in-car insurance, 7 navigation.
 * Picking an item closes the menu.
 */
public class RightMenuPanelView extends LinearLayout {

    public interface MenuItemListener {
        void onMenuItemSelected(int itemId);
    }

    /**
     * The order fixes the ids: index 1 is id 2 (find car) and index 4 is id 5 (cancel order).
     */
    private static final String[] ITEMS = {"故障上报", "鸣笛找车", "还车区域", "意见反馈", "取消订单", "车内保险", "导航"};

    private final TextView[] itemViews = new TextView[ITEMS.length];
    private MenuItemListener listener;

    public RightMenuPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            // Captured per item, so each click listener reports its own id.
            final int itemId = i + 1;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER);
            // 14 dp of vertical padding and 28 dp of horizontal padding.
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is closed first, so a listener may open it again and it stays
                    // open.
                    close();
                    if (listener != null) {
                        listener.onMenuItemSelected(itemId);
                    }
                }
            });
            itemViews[i] = item;
            addView(item);
        }
        // Starts hidden until open() is called.
        setVisibility(GONE);
    }

    public void setOnMenuItemSelectedListener(MenuItemListener listener) {
        this.listener = listener;
    }

    public void setItemQuxiaoVisibility(int visibility) {
        // Index 4 is the cancel-order item, id 5.
        itemViews[4].setVisibility(visibility);
    }

    /** "2" double flash, "3" whistle; the car has no find-car signal otherwise. */
    public void setSpeakType(String speakType) {
        TextView item = itemViews[1];
        if ("2".equals(speakType)) {
            item.setText(R.string.find_car_and_double_flash);
            item.setVisibility(VISIBLE);
        } else if ("3".equals(speakType)) {
            item.setText(R.string.find_car_and_whistl);
            item.setVisibility(VISIBLE);
        } else {
            // Any other value, including null, hides the item, so id 2 cannot be picked.
            item.setVisibility(GONE);
        }
    }

    public boolean isOpened() {
        return getVisibility() == VISIBLE;
    }

    public void open() {
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }
}
