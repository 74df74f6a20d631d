/*
 * Returns screen width and height in pixels from DisplayMetrics that are read once, on the first
 * call, and reused from a static field by every later call. The first context passed must be an
 * Activity, because it is cast to one.
 */
package com.dalribex.template.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	
	private static DisplayMetrics displayMetrics;

	private static DisplayMetrics getDisplayMetrics(Context context) {
		if (displayMetrics != null) {
			return displayMetrics;
		}

		displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		
		return getDisplayMetrics(context).heightPixels;
	}
	
	
}
