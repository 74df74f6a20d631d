/*
 * Shows the account page: the wallet balance, the avatar and a field to redeem a code, each wired
 * up through an AccountTask. Every server reply comes back through loadNetData and is told apart
 * by its request code: R.layout.activity_account for the balance, R.id.tv_account_exchange for
 * redeeming, 1212 for the image upload and 123 for saving the avatar path. Changing the avatar is
 * a chain: a gallery pick, then decoding, mapping through AccountPhotoBitmapMapper and saving on
 * an io thread, then the upload, then saving the returned path, and only then the new image shows.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CouponStatusBean;
import com.dalribex.template.bean.RechargeBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.model.AccountInfoModel;
import com.dalribex.template.model.ExchangeCouponModel;
import com.dalribex.template.model.SavePhotoModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.ImageUriUtil;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.util.BitmapUtil;

import java.io.File;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.UpLoaderParam;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * My account (opened from the settings): the balance, the avatar, which a gallery photo replaces,
 * and redeeming a code. Each part is an AccountTask.
 */
public class AccountActivity extends BaseActivity implements NetDataCallback {

    /** A part of the page: what tapping it (or running it) does. */
    enum AccountTask { BALANCE, AVATAR, EXCHANGE }

    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_PHOTO = 1;
    private ImageView avatarImage;
    private TextView balanceText;
    private TextView exchangeResult;
    /**
     * The relative path from the upload reply, kept between the 1212 reply and the 123 reply so
     * the shown URL matches the path just saved.
     */
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.title_account);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarImage = (ImageView) findViewById(R.id.iv_account_avatar);
        avatarImage.setOnClickListener(AccountClickListener.create(this, AccountTask.AVATAR));
        // MyApplication.avatarUrl holds the last avatar URL in memory; when it is empty, the
        // layout's own image stays.
        if (isNotEmpty(MyApplication.avatarUrl)) {
            Glide.with(getApplicationContext()).load(MyApplication.avatarUrl).into(avatarImage);
        }
        balanceText = (TextView) findViewById(R.id.tv_account_balance);
        balanceText.setOnClickListener(AccountClickListener.create(this, AccountTask.BALANCE));
        // The listener is given the code field and the result text, so a tap can read the code and
        // knows where to write the answer.
        findViewById(R.id.tv_account_exchange).setOnClickListener(AccountFieldClickListener.create(this,
                AccountTask.EXCHANGE, (EditText) findViewById(R.id.et_account_code),
                (TextView) findViewById(R.id.tv_account_result)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is asked once the page shows, and again on every return.
        balanceText.post(AccountTaskRunnable.create(this, AccountTask.BALANCE));
    }

    /**
     * Called with the task of the tapped view: AVATAR opens the system gallery for a result, and
     * any other task asks for the balance again.
     */
    static void onTaskClick(AccountActivity activity, AccountTask task, View view) {
        if (task == AccountTask.AVATAR) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
        } else {
            requestBalance(activity, task);
        }
    }

    /** Redeems the code typed in the field; the answer shows in the text below it. */
    static void onTaskFieldClick(AccountActivity activity, AccountTask task, EditText input, TextView result, View view) {
        String code = input.getText().toString().trim();
        if (code.isEmpty()) return;
        // Kept in a field because the answer arrives later in loadNetData, which writes into the
        // result text of the latest tap.
        activity.exchangeResult = result;
        RequestMap map = new RequestMap();
        map.setShowNetDialog(activity);
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("code", code);
        // The token is signed over the map as it stands, so customerId and code are put in first
        // and the token last.
        map.put("token", Md5Utils.signRequest("/coupon/exchange", map));
        new ExchangeCouponModel(activity, map, R.id.tv_account_exchange);
    }

    /** Asks for the balance. */
    static void requestBalance(AccountActivity activity, AccountTask task) {
        RequestMap map = new RequestMap();
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/sysSetting/rechargeInfo", map));
        // The layout id doubles as the request code that loadNetData matches.
        new AccountInfoModel(activity, map, R.layout.activity_account);
    }

    static void showMessage(AccountActivity activity, String text) {
        activity.showToast(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Uri uri = ImageUriUtil.getImageUri(data, this);
        // Returns on a cancelled pick, another request code or a null uri, before any decoding
        // starts.
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || uri == null) return;
        // Decoded, compressed and saved off the main thread; the saved file is uploaded.
        Observable.just(uri)
                .map(photo -> BitmapFactory.decodeStream(getContentResolver().openInputStream(photo)))
                .map(AccountPhotoBitmapMapper.getInstance())
                .map(bitmap -> BitmapUtil.saveBitmap((Bitmap) bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> uploadAvatar((File) file),
                        error -> runOnUiThread(AccountStringRunnable.create(this, "获取照片失败，请重新尝试")));
    }

    private void uploadAvatar(File photo) {
        UpLoaderParam param = new UpLoaderParam();
        // The file is sent under the form field "Filedata", and its reply comes back with request
        // code 1212.
        param.put("Filedata", photo);
        new UploadImageModel(this, param, 1212);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        if (requestCode == R.layout.activity_account) {
            RechargeBean bean = (RechargeBean) data;
            // Only code "10000" counts as success; any other reply leaves the previous balance
            // text in place. For example, remainMoney "12.5" is parsed to 12.5, formatted by
            // AppUtils.formatMoney and shown after the wallet_balance text and two spaces.
            if ("10000".equals(bean.getCode())) {
                balanceText.setText(getString(R.string.wallet_balance) + "  "
                        + AppUtils.formatMoney(Double.parseDouble(bean.getData().getRemainMoney())));
            }
        } else if (requestCode == R.id.tv_account_exchange) {
            CouponStatusBean bean = (CouponStatusBean) data;
            // The success text shows only for code "10000" with data "" or "1". Code "10000" with
            // any other data, such as "0", gives the no-coupon text, and any other code shows the
            // server's message.
            boolean coupon = "10000".equals(bean.getCode()) && ("".equals(bean.getData()) || "1".equals(bean.getData()));
            exchangeResult.setText(coupon ? "兑换成功" : "10000".equals(bean.getCode()) ? "此推广人员暂无优惠券福利" : bean.getMessage());
        } else if (requestCode == 1212) {
            UploaderImageBean bean = (UploaderImageBean) data;
            if ("10000".equals(bean.getCode())) {
                // Kept for the 123 reply, which builds the full URL from it.
                avatarPath = bean.getData().getRelativePath();
                RequestMap map = new RequestMap();
                map.put("id", AppPrefs.getCustomerId());
                map.put("Imgpath", avatarPath);
                map.put("token", Md5Utils.signRequest("/customer/saveHeadImg", map));
                new SavePhotoModel(this, map, 123);
            } else {
                showToast(bean.getMessage());
            }
        } else if (requestCode == 123 && "10000".equals(((StatusBean) data).getCode())) {
            // The full URL is the image base address plus the saved relative path. It is kept in
            // MyApplication so that the next onCreate loads it too.
            MyApplication.avatarUrl = ApiConfig.IMAGE_BASE_URL + avatarPath;
            Glide.with(getApplicationContext()).load(MyApplication.avatarUrl).into(avatarImage);
        }
    }
}
