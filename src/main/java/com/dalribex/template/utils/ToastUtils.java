/*
 * Shows text through one shared Toast that is reused after the first call, so new text replaces
 * the old text instead of queuing. Each show removes the pending cancel and posts a new one, so
 * the toast is cancelled 3 s after the latest show.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable cancelToastTask = new Runnable() {

        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void show(Context context, String string) {
        handler.removeCallbacks(cancelToastTask);

        if (toast != null) {
            toast.setText(string);
        } else {
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(cancelToastTask, 3000);
        toast.show();
    }
}
