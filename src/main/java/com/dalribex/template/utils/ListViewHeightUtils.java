/*
 * Sets a ListView's height to the sum of its rows' unconstrained measured heights plus the
 * dividers between them, so every row shows without scrolling; with no adapter nothing changes.
 */
package com.dalribex.template.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按内容计算listview高度
 */
public class ListViewHeightUtils {

	public void fitHeightToContent(ListView lv) {

		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {

			View view = adapter.getView(i, null, lv);
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();

		}
		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		// For example, three 40 px rows and a 2 px divider give 120 + 2 × 2 = 124.
		lp.height = totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
		lv.setLayoutParams(lp);

	}

}
