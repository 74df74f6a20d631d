/*
 * Reuses the find-car photo screen for the photos taken when the car is returned. Only the cache
 * name, the photo type, the title and the step after saving are overridden. start passes the order
 * id as the "orderId" extra.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 还车拍照：还车后拍下车头、车尾照片（下一位用户取车时可看到），存到订单后去支付。
 * Same screen as the find-car photos, with its own cache ("returncarphoto") and photo type.
 */
public class ReturnCarPhotoActivity extends FindCarPhotoActivity {

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, ReturnCarPhotoActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected String getCacheName() {
        return "returncarphoto";
    }

    @Override
    protected String getPhotoType() {
        return "2";
    }

    @Override
    protected String getTitleText() {
        return "还车拍照";
    }

    @Override
    protected void onPhotosSaved() {
        // Moves on to paying the same order and finishes, so going back from the payment screen
        // skips this one.
        OrderPayActivity.start2(this, orderId);
        finish();
    }
}
