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

		ListAdapter la = lv.getAdapter();
		if (la == null) {
			return;
		}
		int h = 0;
		for (int i = 0; i < la.getCount(); i++) {

			View view = la.getView(i, null, lv);
			view.measure(0, 0);
			h += view.getMeasuredHeight();

		}
		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		lp.height = h + (lv.getDividerHeight() * (la.getCount() - 1));
		lv.setLayoutParams(lp);

	}

}
