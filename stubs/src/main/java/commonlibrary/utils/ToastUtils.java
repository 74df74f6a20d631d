package commonlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/** Stands in for the in-house library's toast helper. */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
