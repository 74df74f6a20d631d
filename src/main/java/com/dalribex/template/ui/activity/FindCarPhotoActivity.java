/*
 * Takes a front and a rear photo with the camera and keeps each one as a JPEG in a disk LRU cache
 * under a fixed key. On commit it uploads the photos one after the other and then saves both
 * returned paths on the order. The steps form a chain: commit uploads index 0, that reply starts
 * index 1, the second reply sends the save request, and a successful save calls onPhotosSaved.
 * photoIndex carries which view was tapped across the camera round trip. Subclasses change the
 * cache name, photo type, title and final step through the protected hooks.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.model.SaveOrderImgModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.CameraUtils;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.PhotoCacheUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.spi.library.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import commonlibrary.net.NetDataCallback;
import commonlibrary.util.CameraTempFile;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.UpLoaderParam;

/**
 * 取车拍照：开锁前拍下车头、车尾照片，上传并存到订单后返回 RESULT_OK，开锁页随后开锁。
 * The photos stay in the "findcarphoto" cache (keys zhengmian/fanmian) until the next order starts,
 * so coming back shows them again.
 */
public class FindCarPhotoActivity extends BaseActivity implements View.OnClickListener, NetDataCallback {

    /**
     * Index 0 is the front photo and index 1 the rear one; photoViews, photoPaths and the upload
     * request codes 0 and 1 all use the same indices.
     */
    private static final String[] photoKeys = {"zhengmian", "fanmian"};
    // request codes: 0 and 1 upload the photo of that key, 2 saves both on the order
    private static final int saveRequestCode = 2;

    protected String orderId;
    private DiskLruCache photoCache;
    private ImageView[] photoViews;
    /**
     * Set just before the camera starts and read when its result comes back; it is always 0 or 1.
     */
    private int photoIndex;
    /**
     * Server-side relative paths of the uploaded photos, filled by index as each upload succeeds,
     * and sent together in the save request.
     */
    private String[] photoPaths = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_photo);
        setTitleBarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        // The cache is opened before bindView, which reads any photos already stored so they show
        // again on return.
        photoCache = PhotoCacheUtils.getPhotoCache(this, getCacheName());
        bindView(null);
    }

    /**
     * A subclass returns its own name here so its photos live in a separate cache and never
     * overwrite these keys.
     */
    protected String getCacheName() {
        return "findcarphoto";
    }

    /** "1" photos before unlocking, "2" return photos. */
    protected String getPhotoType() {
        return "1";
    }

    protected String getTitleText() {
        return "取车拍照";
    }

    /** Both photos are on the order: the unlock screen goes on with the unlock. */
    protected void onPhotosSaved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindView(View view) {
        ((TextView) findViewById(R.id.tv_title_top)).setText(getTitleText());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_photo_commit).setOnClickListener(this);
        photoViews = new ImageView[]{(ImageView) findViewById(R.id.iv_photo_front), (ImageView) findViewById(R.id.iv_photo_rear)};
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i].setOnClickListener(this);
            // readPhoto gives null for a missing key or a read error, and in that case the view
            // keeps its layout image.
            Bitmap photo = readPhoto(i);
            if (photo != null) {
                photoViews[i].setImageBitmap(photo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_photo_commit) {
            // Both photos must exist in the cache, not just be taken in this visit, so photos kept
            // from an earlier visit count.
            if (readPhoto(0) == null || readPhoto(1) == null) {
                showToast("请拍摄车头和车尾照片");
                return;
            }
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
                return;
            }
            // The loading view stays up across both uploads and the save. It is dismissed by any
            // failed upload reply or by the save reply.
            showLoading(this, false, "正在上传照片...");
            uploadPhoto(0);
        } else {
            // Any other click comes from one of the two photo views; a view other than the front
            // one is treated as the rear.
            photoIndex = v == photoViews[0] ? 0 : 1;
            CameraUtils.takePhoto(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a camera result with request code 2 and RESULT_OK is handled; a cancelled capture
        // leaves the cache and views unchanged.
        if (requestCode != 2 || resultCode != RESULT_OK) {
            return;
        }
        // The camera writes to the CameraTempFile path, so the photo is read back from that file.
        Bitmap photo = BitmapUtil.decodeFile(CameraTempFile.getPath());
        if (photo == null) {
            showToast("获取照片失败，请重新尝试");
            return;
        }
        try {
            DiskLruCache.Editor editor = photoCache.edit(photoKeys[photoIndex]);
            OutputStream out = editor.newOutputStream(0);
            // The photo is re-encoded as JPEG at quality 80 into the entry's single value (index
            // 0), replacing any earlier photo under the same key.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoViews[photoIndex].setImageBitmap(photo);
    }

    private Bitmap readPhoto(int index) {
        try {
            DiskLruCache.Snapshot snapshot = photoCache.get(photoKeys[index]);
            // decodeStream returns null if the stored bytes do not decode as an image, which the
            // callers treat the same as a missing photo.
            return snapshot == null ? null : BitmapFactory.decodeStream(snapshot.getInputStream(0));
        } catch (IOException e) {
            return null;
        }
    }

    private void uploadPhoto(int index) {
        // The cached photo is written to a file named after its key, for example "zhengmian.jpg",
        // because the upload parameter takes a File.
        File photoFile = BitmapUtil.saveBitmap(photoKeys[index] + ".jpg", readPhoto(index));
        UpLoaderParam params = new UpLoaderParam();
        params.setIsAes(false);
        params.put("Filedata", photoFile);
        // The photo index doubles as the request code, so loadNetData knows which slot the reply
        // belongs to.
        new UploadImageModel(this, params, index);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        // Codes 0 and 1 are upload replies, and code 2 is the save reply.
        if (requestCode < saveRequestCode) {
            UploaderImageBean bean = (UploaderImageBean) data;
            if (!"10000".equals(bean.getCode())) {
                dismissLoading();
                showToast(bean.getMessage());
                return;
            }
            // For example, reply 0 stores photoPaths[0] and then starts upload 1. Reply 1 stores
            // photoPaths[1], and with both paths filled the save request follows.
            photoPaths[requestCode] = bean.getData().getRelativePath();
            if (requestCode == 0) {
                uploadPhoto(1);
                return;
            }
            RequestMap params = new RequestMap();
            params.put("customerId", AppPrefs.getCustomerId());
            params.put("orderId", orderId);
            // The photo type comes from the hook, so a subclass can send "2" for return photos on
            // the same endpoint.
            params.put("type", getPhotoType());
            params.put("img1", photoPaths[0]);
            params.put("img2", photoPaths[1]);
            params.put("token", Md5Utils.signRequest("/order/saveOrderImg", params));
            new SaveOrderImgModel(this, params, saveRequestCode);
        } else {
            dismissLoading();
            StatusBean bean = (StatusBean) data;
            if ("10000".equals(bean.getCode())) {
                onPhotosSaved();
            } else {
                showToast(bean.getMessage());
            }
        }
    }
}
