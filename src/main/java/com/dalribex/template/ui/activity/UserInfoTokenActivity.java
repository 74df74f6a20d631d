/*
 * Runs the driving-licence check. It fetches the customer's current state, lets the user
 * photograph the licence's main and second page, and uploads each photo. It then submits both
 * server paths with the entered file number. Every server reply comes back through loadNetData,
 * which tells the kinds apart by request code: the layout id for the state, 0 or 1 for the two
 * uploads, and the submit view's id for the submission. photoIndex carries the page being shot
 * from the click to the camera result, and firstPath and secondPath carry the upload results to
 * submit.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.bean.UserInfoTokenBean;
import com.dalribex.template.camera.CameraActivity;
import com.dalribex.template.camera.CameraFiles;
import com.dalribex.template.camera.CameraImageUtils;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.model.UserInfoTokenModel;
import com.dalribex.template.model.UserTokenInfoComitModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.ScreenUtils;
import com.dalribex.template.widget.TipDialog;
import com.permission.request.PermissionCallback;
import com.permission.request.PermissionManager;
import com.spi.library.util.BitmapUtil;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.UpLoaderParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 认证（旧版，由保证金页面打开）：拍驾驶证正页、副页并上传，填写档案编号后提交
 */
public class UserInfoTokenActivity extends BaseActivity implements NetDataCallback {

    private View backImage, firstLayout, secondLayout, commitText, buttonLayout, editLayout, passLayout;
    private ImageView firstPhoto, secondPhoto;
    private TextView firstStatus, secondStatus;
    private EditText fileNumEdit;
    /**
     * Server-relative paths of the uploaded pages; each stays null until its upload reply has code
     * "10000".
     */
    private String firstPath, secondPath;
    /** 正在拍的照片：0 正页，1 副页 */
    private int photoIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_licence_identify);
        setTitleBarVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_top)).setText(R.string.text_drivingLicence_certification);
        backImage = findViewById(R.id.iv_back);
        firstLayout = findViewById(R.id.rl_driving_licence_img);
        secondLayout = findViewById(R.id.rl_driving_transcript_img);
        commitText = findViewById(R.id.tv_comit);
        buttonLayout = findViewById(R.id.ll_btn);
        editLayout = findViewById(R.id.ll_notPass_certificate);
        passLayout = findViewById(R.id.rl_pass_certificate);
        firstPhoto = findViewById(R.id.iv_driving_licence_photo);
        secondPhoto = findViewById(R.id.iv_driving_transcript_photo);
        firstStatus = findViewById(R.id.tv_driving_licence_status);
        secondStatus = findViewById(R.id.tv_driving_transcript_status);
        fileNumEdit = findViewById(R.id.et_file_num);
        // One listener is shared by the four clickable views.
        View.OnClickListener listener = UserInfoTokenClickListener.create(this);
        backImage.setOnClickListener(listener);
        firstLayout.setOnClickListener(listener);
        secondLayout.setOnClickListener(listener);
        commitText.setOnClickListener(listener);

        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("id", AppPrefs.getCustomerId());
        // The token is put after the id, so signRequest is given the map with the id in it.
        params.put("token", Md5Utils.signRequest("/customer/identityMessageNew", params));
        // The layout id is this request's code, the one loadNetData checks to read a status reply.
        new UserInfoTokenModel(this, params, R.layout.activity_driving_licence_identify);
    }

    /**
     * Static, and takes the activity as a parameter. Any view other than back and commit is
     * treated as a photo area: firstLayout means the main page (0), and every other view means the
     * second page (1). Both the storage and camera permissions must be granted before the camera
     * opens; a refusal only shows a toast.
     */
    static void onViewClick(UserInfoTokenActivity activity, View view) {
        if (view == activity.backImage) {
            activity.finish();
        } else if (view == activity.commitText) {
            activity.submit();
        } else {
            // Set before the permission request, because the camera result later reads it to
            // choose the upload branch.
            activity.photoIndex = view == activity.firstLayout ? 0 : 1;
            PermissionManager.getInstance().requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    activity.openCamera();
                }

                @Override
                public void onDenied(String permission) {
                    activity.showToast("拒绝权限可能导致部分功能无法使用");
                }
            });
        }
    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes to this file and returns its path in the "file" extra that
        // onActivityResult reads.
        intent.putExtra("file", CameraFiles.createFile("mFile").toString());
        intent.putExtra("hint", "请将手机横置进行拍摄");
        intent.putExtra("hideBounds", false);
        // Twice the screen size on each side: a 1080 × 1920 screen gives 2160 × 3840 = 8,294,400
        // pixels.
        intent.putExtra("maxPicturePixels", ScreenUtils.getScreenHeight(this) * 2 * (ScreenUtils.getScreenWidth(this) * 2));
        // Request code 100 is the only one onActivityResult accepts.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled shots are ignored, so photoIndex and the stored paths
        // stay as they were.
        if (requestCode != 100 || resultCode != RESULT_OK) {
            return;
        }
        // 压缩照片后上传，正页和副页各走一条
        File photo = new File(data.getStringExtra("file"));
        if (photoIndex == 0) {
            // The mapping runs on the io scheduler and the consumer runs on the main thread, where
            // the upload step touches views; the consumer is given this activity and the original
            // photo.
            Observable.just(photo)
                    .map(UserInfoTokenFileMapper.getInstance())
                    .map(UserInfoTokenPhotoBitmapMapper.getInstance())
                    .map(UserInfoTokenBitmapUploadMapper.getInstance())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserInfoTokenFileSaveConsumer.create(this, photo));
        } else {
            // The second page uses its own mapper and consumer classes but the same threading.
            Observable.just(photo)
                    .map(UserInfoTokenFileUploadMapper.getInstance())
                    .map(UserInfoTokenPhotoBitmapMapper.getInstance())
                    .map(UserInfoTokenBitmapMapper.getInstance())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserInfoTokenFileConsumer.create(this, photo));
        }
    }

    static Bitmap mapPhotoFile(File file) {
        return CameraImageUtils.decodeSampledBitmap(file, 2073600L);
    }

    static File mapPhotoBitmap(Bitmap bitmap) {
        return BitmapUtil.saveBitmap(bitmap);
    }

    /**
     * The original photo file goes unused here; only the saved copy is shown and uploaded, as the
     * main page with code 0.
     */
    static void acceptPhotoFile(UserInfoTokenActivity activity, File photo, File compressed) {
        activity.upload(0, activity.firstPhoto, compressed);
    }

    /**
     * The second-page helpers delegate to the first-page ones, so both pages are decoded and saved
     * the same way and differ only in the upload code and the preview.
     */
    static Bitmap mapSecondPhotoFile(File file) {
        return mapPhotoFile(file);
    }

    static File mapSecondPhotoBitmap(Bitmap bitmap) {
        return mapPhotoBitmap(bitmap);
    }

    static void acceptSecondPhotoFile(UserInfoTokenActivity activity, File photo, File compressed) {
        activity.upload(1, activity.secondPhoto, compressed);
    }

    /** 显示压缩后的照片并上传，回调码 0 正页，1 副页 */
    private void upload(int code, ImageView preview, File compressed) {
        // The preview is decoded from the file about to be uploaded, so it shows exactly what the
        // server receives.
        preview.setImageBitmap(BitmapFactory.decodeFile(compressed.getPath()));
        // Hides the take-photo prompt of the matching page once a photo is in place.
        findViewById(code == 0 ? R.id.tv_driving_licence_paizhao : R.id.tv_driving_transcript_paizhao).setVisibility(View.GONE);
        // The loading dialog is dismissed at the start of loadNetData when the reply arrives.
        showLoading(this, false, "正在上传图片...");
        UpLoaderParam param = new UpLoaderParam();
        param.setIsAes(false);
        param.put("Filedata", compressed);
        // code doubles as the request code, so loadNetData learns which page this reply is for.
        new UploadImageModel(this, param, code);
    }

    private void submit() {
        String fileNumber = fileNumEdit.getText().toString();
        // Checks run in this order and stop at the first gap: file number, then main page, then
        // second page. A page counts only once its upload has succeeded.
        if (TextUtils.isEmpty(fileNumber)) {
            showToast("请输入档案编号");
        } else if (!isNotEmpty(firstPath)) {
            showToast("请选择驾驶证正本图片");
        } else if (!isNotEmpty(secondPath)) {
            showToast("请选择驾驶证副本图片");
        } else {
            RequestMap params = new RequestMap();
            params.setShowNetDialog(this);
            params.put("id", AppPrefs.getCustomerId());
            params.put("driverLicenseImg", firstPath);
            params.put("drivingLicenceSubPageUrl", secondPath);
            params.put("drivingLicenceNo", fileNumber);
            // The token is put last, after every other field.
            params.put("token", Md5Utils.signRequest("/customer/updateDrivingAuthentication", params));
            // The commit view's id is the request code for this reply.
            new UserTokenInfoComitModel(this, params, R.id.tv_comit);
        }
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        // Runs for every reply, so the upload dialog closes whether or not the upload succeeded.
        dismissLoading();
        // App resource ids are large generated values, so they can't clash with the upload codes 0
        // and 1.
        if (requestCode == R.layout.activity_driving_licence_identify) {
            UserInfoTokenBean bean = (UserInfoTokenBean) data;
            // A failed status reply changes nothing on screen.
            if ("10000".equals(bean.getCode()) && bean.getData() != null) {
                // 已通过：只显示结果，不能再提交
                boolean passed = "1".equals(bean.getData().getDrivingLicenceState());
                passLayout.setVisibility(passed ? View.VISIBLE : View.GONE);
                editLayout.setVisibility(passed ? View.GONE : View.VISIBLE);
                buttonLayout.setVisibility(passed ? View.GONE : View.VISIBLE);
                firstLayout.setClickable(!passed);
                secondLayout.setClickable(!passed);
            }
        } else if (requestCode == 0 || requestCode == 1) {
            UploaderImageBean bean = (UploaderImageBean) data;
            if ("10000".equals(bean.getCode())) {
                if (requestCode == 0) {
                    // A second upload for the same page replaces the earlier path.
                    firstPath = bean.getData().getRelativePath();
                    firstStatus.setVisibility(View.VISIBLE);
                } else {
                    secondPath = bean.getData().getRelativePath();
                    secondStatus.setVisibility(View.VISIBLE);
                }
            } else {
                showToast(bean.getMessage());
            }
        } else if (requestCode == R.id.tv_comit) {
            StatusBean bean = (StatusBean) data;
            if ("10000".equals(bean.getCode())) {
                TipDialog dialog = new TipDialog(this);
                dialog.setIcon(false, true, R.drawable.icon_user_token_tips);
                dialog.setConfirmText("好的");
                dialog.setConfirmTextColor(Color.parseColor("#1ABE86"));
                dialog.setCancelVisibility(View.GONE);
                dialog.setCancelable(false);
                // Confirming finishes this screen.
                dialog.setOnConfirmListener(this::finish);
                // The review time comes from AppPrefs.getReviewDays; for example, 3 puts "3个工作日内"
                // into the text.
                dialog.setContent("恭喜您提交成功，\n" + AppPrefs.getReviewDays() + "个工作日内会尽快审核");
                dialog.show();
            } else {
                // On failure the screen stays open with its paths kept, so the user can submit
                // again.
                showToast(bean.getMessage());
            }
        }
    }
}
