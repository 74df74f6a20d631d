/*
 * Runs the driving licence verification screen. It fetches the customer's licence state on start,
 * then either shows the passed summary or opens the front and back photo slots for upload. A tap
 * on a slot sets uploadType and opens the camera. The camera result is shrunk, saved to a temp
 * file and uploaded. Upload progress comes back through delayed threads and the handler, and at
 * 100% the preview bitmap goes into the slot uploadType names. The submit button checks the file
 * number and both uploaded paths, then sends a signed request whose reply ends the screen through
 * a tip dialog.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.bean.UserInfoTokenBean;
import com.dalribex.template.camera.CameraActivity;
import com.dalribex.template.camera.CameraBitmapUtils;
import com.dalribex.template.camera.CameraFiles;
import com.dalribex.template.camera.CameraImageUtils;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.model.UserInfoTokenModel;
import com.dalribex.template.model.UserTokenInfoComitModel;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.ScreenUtils;
import com.dalribex.template.widget.TipDialog;
import com.bumptech.glide.Glide;
import com.permission.request.PermissionCallback;
import com.permission.request.PermissionManager;

import com.spi.library.util.BitmapUtil;
import com.spi.library.util.Logger;

import jp.wasabeef.glide.transformations.BlurTransformation;
import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 驾驶证认证页面
 */
public class DrivingLicenceIdentifyActivity extends BaseActivity implements View.OnClickListener, NetDataCallback,
        Response.LoadingListener {

    private ImageView backImage;
    private TextView titleText;
    private TextView rightTitleText;
    private ImageView rightImage;
    private LinearLayout buttonLayout;
    private TextView commitText;
    private ScrollView scrollView;
    private RelativeLayout drivingLicenceLayout;
    private ImageView drivingLicenceBg;
    private ImageView drivingLicencePhoto;
    private TextView drivingLicenceTakePhotoText;
    private TextView drivingLicenceStatus;
    private RelativeLayout transcriptLayout;
    private ImageView transcriptBg;
    private ImageView transcriptPhoto;
    private TextView transcriptTakePhotoText;
    private TextView transcriptStatus;
    private EditText fileNumEdit;
    private String frontImagePath;
    private String backImagePath;
    private String fileNumber;
    private LinearLayout notPassLayout, passLayout;
    private TextView userNameText, carModelText, licenceDeadlineText;
    /**
     * 0 正面   1 反面
     */
    private int uploadType = 0;
    private TextView topNotPassText, contraryNotPassText;
    /**
     * Path given to the camera screen as its output file, replaced with the path the camera
     * returns and then with the one handed to acceptPhotoFile.
     */
    File photoFile;
    /**
     * Preview for the photo being uploaded. It is set in onActivityResult and only shown when the
     * 1515 message arrives. It is cleared once shown or when that upload fails.
     */
    private Bitmap pendingBitmap = null;
    /**
     * A new dialog is built for each upload in uploadImage, before any progress message can be
     * posted, so the handler always finds one.
     */
    private ProgressDialog progressDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Upload threads may post after onDestroy, when the screen's dialogs and views are gone.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1233:
                    // The object is the Integer boxed by sendProgressMessage.
                    int progress = (int) msg.obj;
                    progressDialog.setProgress(progress);
                    break;
                case 1515:
                    // The slot that receives the preview is chosen by uploadType when the message
                    // is handled, not when the upload started.
                    progressDialog.dismiss();
                    if (uploadType == 0) {
                        if (pendingBitmap != null) {
                            drivingLicencePhoto.setImageBitmap(pendingBitmap);
                            drivingLicenceBg.setVisibility(View.GONE);
                            drivingLicenceTakePhotoText.setVisibility(View.GONE);
                            pendingBitmap = null;
                        }
                    } else if (uploadType == 1) {
                        if (pendingBitmap != null) {
                            transcriptPhoto.setImageBitmap(pendingBitmap);
                            transcriptBg.setVisibility(View.GONE);
                            transcriptTakePhotoText.setVisibility(View.GONE);
                            pendingBitmap = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Identity info is requested right after the views are bound, because loadNetData writes
     * into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_licence_identify);
        setTitleBarVisibility(View.GONE);
        initViews();
        requestIdentityInfo();
    }

    /**
     * 请求身份信息
     */
    private void requestIdentityInfo() {
        String customerID = AppPrefs.getCustomerId();
        RequestMap params = new RequestMap();
        // The layout id is passed as the request tag so loadNetData can route this reply to the
        // identity branch.
        params.setShowNetDialog(DrivingLicenceIdentifyActivity.this);
        String url = "/customer/identityMessageNew";
        params.put("id",customerID);
        // The token is computed from the map as it stands at this call, so every signed parameter
        // must be put before it. The token itself is added after.
        String sign = Md5Utils.signRequest(url,params);
        params.put("token",sign);
        // The model reports back to this activity through loadNetData or onRequestError with the
        // layout id as its request code.
        new UserInfoTokenModel(this,params, R.layout.activity_driving_licence_identify);
    }


    @Override
    public void initViews() {
        super.initViews();
        backImage = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title_top);
        rightTitleText = findViewById(R.id.tv_title_right);
        rightImage = findViewById(R.id.iv_right);
        buttonLayout = findViewById(R.id.ll_btn);
        commitText = findViewById(R.id.tv_comit);
        scrollView = findViewById(R.id.scrollview);
        drivingLicenceLayout = findViewById(R.id.rl_driving_licence_img);
        drivingLicenceBg = findViewById(R.id.iv_driving_licence_bg);
        drivingLicencePhoto = findViewById(R.id.iv_driving_licence_photo);
        drivingLicenceTakePhotoText = findViewById(R.id.tv_driving_licence_paizhao);
        drivingLicenceStatus = findViewById(R.id.tv_driving_licence_status);
        transcriptLayout = findViewById(R.id.rl_driving_transcript_img);
        transcriptBg = findViewById(R.id.iv_driving_transcript_bg);
        transcriptPhoto = findViewById(R.id.iv_driving_transcript_photo);
        transcriptTakePhotoText = findViewById(R.id.tv_driving_transcript_paizhao);
        transcriptStatus = findViewById(R.id.tv_driving_transcript_status);
        notPassLayout = findViewById(R.id.ll_notPass_certificate);
        passLayout = findViewById(R.id.rl_pass_certificate);
        userNameText = findViewById(R.id.tv_user_name);
        carModelText = findViewById(R.id.tv_cancar_model);
        licenceDeadlineText = findViewById(R.id.tv_licence_deadline);
        fileNumEdit = findViewById(R.id.et_file_num);
        topNotPassText = findViewById(R.id.iv_top_licence_notPass);
        contraryNotPassText = findViewById(R.id.iv_contrary_licence_notPass);
        backImage = findViewById(R.id.iv_back);
        // The back arrow ends the screen through the listener created here. The listener is given
        // this activity.
        backImage.setOnClickListener(DrivingLicenceClickListener.create(this));

        titleText = findViewById(R.id.tv_title_top);
        titleText.setText(getResources().getString(R.string.text_drivingLicence_certification));
        // Setting a click listener also makes these layouts clickable. setAuditState later turns
        // that off for a passed licence, which works only because it runs after this.
        drivingLicenceLayout.setOnClickListener(this);
        transcriptLayout.setOnClickListener(this);
        commitText.setOnClickListener(this);
    }

    /**
     * Closes the screen and posts two string events on the shared EventBus. Any subscribers
     * elsewhere in the app react to them.
     */
    static void onViewClick(DrivingLicenceIdentifyActivity activity, View v) {
        activity.finish();
        EventBus.getDefault().post("666");
        EventBus.getDefault().post("close_first_tab");
    }

    @Override
    public void loadNetData(Object object, int requestCode) {
        // requestCode selects the reply: the layout id for identity info, 0 or 1 for an upload
        // (from uploadType), and R.id.tv_comit for the submission. Code "10000" means success in
        // every branch.
        if(requestCode == R.layout.activity_driving_licence_identify){
            UserInfoTokenBean userInfoTokenBean = (UserInfoTokenBean) object;
            // A reply with any other code, or with no data, leaves the layout as the XML defines
            // it.
            if(userInfoTokenBean.getCode().equals("10000")){
                UserInfoTokenBean.DataEntity dataEntity = userInfoTokenBean.getData();
                if(dataEntity != null){
                    String drivingLicenceState = dataEntity.getDrivingLicenceState();
                    String licencePhotoUrl = dataEntity.getDriverLicenseImg();
                    String transcriptPhotoUrl = dataEntity.getDrivingLicenceSubPageUrl();
                    String maxCarModel = dataEntity.getDrivingLicenceModel();
                    String userName = dataEntity.getName();
                    String licenceFileNum = dataEntity.getDrivingLicenceNo();
                    //未认证
                    if(drivingLicenceState.equals("0")){
                        setAuditState(true);
                    //已通过
                    }else if(drivingLicenceState.equals("1")){
                        setAuditState(false);
                        if(!TextUtils.isEmpty(userName)){
                            // The shown name keeps the first character and stars the rest, e.g.
                            // "Li" becomes "L*".
                            String rest = userName.substring(1);
                            String masked = rest;
                            // Each pass replaces every occurrence of one character, so repeated
                            // letters are caught at once and the result always has as many stars
                            // as rest has characters. For example, "Wang" gives rest "ang" and
                            // then "***", so the name is shown as "W***". A one-character name
                            // gives an empty rest, and the loop does not run.
                            for(int i = 0; i < rest.length();i++){
                                String ch = String.valueOf(rest.charAt(i));
                                masked = masked.replace(ch,"*");
                            }
                            userNameText.setText(userName.substring(0,1)+masked);
                        }
                        if(!TextUtils.isEmpty(maxCarModel)){
                            carModelText.setText(maxCarModel);
                        }
                    //未通过
                    }else if(drivingLicenceState.equals("2")){
                        // A rejected licence keeps the upload slots open. frontImagePath and
                        // backImagePath are filled only by new uploads, not by the server URLs
                        // shown here, so checkInput refuses to submit until both photos are taken
                        // again.
                        setAuditState(true);
                        topNotPassText.setVisibility(View.VISIBLE);
                        contraryNotPassText.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(licencePhotoUrl)){
                            // The previously rejected photos are shown blurred, loaded from the
                            // image base URL joined with the relative path the server returned.
                            Glide.with(this).load(ApiConfig.IMAGE_BASE_URL + licencePhotoUrl)
                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                    .bitmapTransform(new BlurTransformation(this, 23, 4))
                                    .crossFade(1000)
                                    .bitmapTransform(new BlurTransformation(this, 23, 4))
                                    .into(drivingLicencePhoto);
                        }
                        if(!TextUtils.isEmpty(transcriptPhotoUrl)){
                            Glide.with(this).load(ApiConfig.IMAGE_BASE_URL + transcriptPhotoUrl)
                                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                                    .crossFade(1000)
                                    .bitmapTransform(new BlurTransformation(this, 23, 4))
                                    .into(transcriptPhoto);
                        }
                        if(!TextUtils.isEmpty(licenceFileNum)){
                            fileNumEdit.setText(licenceFileNum);
                        }
                    }
                }
            }
        }else if (requestCode == 0) {
            UploaderImageBean imageBean = (UploaderImageBean) object;
            if (imageBean.getCode().equals("10000")) {
                // The status mark is shown for any successful reply, even one whose relative path
                // then fails isNotEmpty.
                drivingLicenceStatus.setVisibility(View.VISIBLE);
                // The stored path is the relative one the server returns. submitAuthentication
                // sends it back as the front image.
                frontImagePath = imageBean.getData().getRelativePath();
                if (isNotEmpty(frontImagePath)) {
                    topNotPassText.setVisibility(View.GONE);
                    // The "not passed" mark is hidden only when the stored path passes
                    // isNotEmpty, the same check checkInput uses.
                    drivingLicencePhoto.setTag(0);
                }
            }
        } else if (requestCode == 1) {
            UploaderImageBean imageBean = (UploaderImageBean) object;
            if (imageBean.getCode().equals("10000")) {
                transcriptStatus.setVisibility(View.VISIBLE);
                // The back photo's relative path is later sent as drivingLicenceSubPageUrl.
                backImagePath = imageBean.getData().getRelativePath();
                if (isNotEmpty(backImagePath)) {
                    contraryNotPassText.setVisibility(View.GONE);
                    transcriptPhoto.setTag(1);
                }
            }
        } else if (requestCode == R.id.tv_comit) {
            StatusBean bean = (StatusBean) object;
            if (bean.getCode().equals("10000")) {
                // The dialog cannot be cancelled, so confirming is the only way out of it, and
                // confirming ends the screen.
                TipDialog dialog = new TipDialog(this);
                dialog.setIcon(false, true, R.drawable.icon_user_token_tips);
                dialog.setConfirmTextColor(getResources().getColor(R.color.black));
                dialog.setConfirmText("好的");
                dialog.setConfirmTextColor(Color.parseColor("#1ABE86"));
                dialog.setCancelVisibility(View.GONE);
                dialog.setCancelable(false);
                dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                String reviewDays = AppPrefs.getReviewDays();
                // The number of working days comes from preferences and is placed straight into
                // the message.
                dialog.setContent("恭喜您提交成功，\n"+reviewDays+"个工作日内会尽快审核");
                dialog.show();
            } else {
                showToast(bean.getMessage());
            }
        }
    }

    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        // A failed upload closes its progress dialog, and a late 100% then shows no photo.
        if (requestCode == uploadType) {
            progressDialog.dismiss();
            pendingBitmap = null;
        }
        super.onRequestError(errorCode, msg, requestCode);
    }

    /**
     * 设置审核状态
     *
     * @param isAudit true 未认证或未通过，可上传并提交；false 已认证通过
     */
    private void setAuditState(boolean isAudit) {
        // Passing true lets the user tap either slot to take a photo, and it shows the submit
        // button. Passing false locks both slots and shows only the passed summary.
        drivingLicenceLayout.setClickable(isAudit);
        transcriptLayout.setClickable(isAudit);
        if (isAudit) {
            drivingLicenceBg.setVisibility(View.VISIBLE);
            transcriptBg.setVisibility(View.VISIBLE);
            notPassLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
           // The upload status marks start hidden and reappear per slot only after that slot's
           // upload succeeds in loadNetData.
           drivingLicenceStatus.setVisibility(View.GONE);
           transcriptStatus.setVisibility(View.GONE);
            passLayout.setVisibility(View.GONE);
        } else {
            passLayout.setVisibility(View.VISIBLE);
            notPassLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == drivingLicenceLayout) {
            // The camera opens only after the whole permission set is granted. Any denial shows a
            // toast and leaves the slot unchanged.
            PermissionManager.getInstance().requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                   Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    takeLicencePhoto();
                }

                @Override
                public void onDenied(String permission) {
                    showToast("拒绝权限可能导致部分功能无法使用");
                }
            });
        } else if (view == transcriptLayout) {
            PermissionManager.getInstance().requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    ,Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    takeTranscriptPhoto();
                }

                @Override
                public void onDenied(String permission) {
                    showToast("拒绝权限可能导致部分功能无法使用");
                }
            });
        } else if (view == commitText) {
            // The network check runs before input validation, so offline users see only the
            // network message.
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
            } else {
                checkInput();
            }
        }
    }

    /**
     * 拍驾驶证反面照
     */
    private void takeTranscriptPhoto() {
        // uploadType must be set before the camera opens, because the camera result, the upload
        // request code and the preview slot all read it later.
        uploadType = 1;
        openCamera();
    }

    /**
     * 拍驾驶证正面照
     */
    private void takeLicencePhoto() {
        uploadType = 0;
        openCamera();
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(this, CameraActivity.class);
            //原图
            photoFile = CameraFiles.createFile("mFile");
            // CameraActivity reads these extras, namely the output file, the hint text, the bounds
            // flag and the pixel limit.
            intent.putExtra("file", photoFile.toString());
            intent.putExtra("hint", "请将手机横置进行拍摄");
            intent.putExtra("hideBounds", false);
            //最大图片像素数
            intent.putExtra("maxPicturePixels",
                    ScreenUtils.getScreenHeight(this) * 2 * (ScreenUtils.getScreenWidth(this) * 2));
            // Request code 100 is the one onActivityResult matches.
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查输入
     */
    private void checkInput() {
        // The checks run in a fixed order: file number, then front path, then back path. Only the
        // first failure is reported.
        fileNumber = fileNumEdit.getText().toString();
        if (TextUtils.isEmpty(fileNumber)) {
            showToast("请输入档案编号");
        } else if (!isNotEmpty(frontImagePath)) {
            showToast("请选择驾驶证正本图片");
        } else if (!isNotEmpty(backImagePath)) {
            showToast("请选择驾驶证副本图片");
        } else {
            // Both paths are relative server paths from earlier uploads, so submitting sends no
            // image data, only references.
            submitAuthentication();
        }
    }


    /**
     * 提交驾驶证认证
     */
    private void submitAuthentication() {
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("id",AppPrefs.getCustomerId());
        params.put("driverLicenseImg",frontImagePath);
        params.put("drivingLicenceSubPageUrl",backImagePath);
        params.put("drivingLicenceNo",fileNumber);
        // The endpoint path is signed together with every parameter put above. "token" is added
        // last so it is not part of its own signature.
        params.put("token", Md5Utils.signRequest("/customer/updateDrivingAuthentication",params));
        // R.id.tv_comit is the request code that routes the reply to the submit branch of
        // loadNetData.
        new UserTokenInfoComitModel(this,params,R.id.tv_comit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either RESULT_OK or a result code of 200 is accepted as success from the camera screen.
        if (resultCode == RESULT_OK || resultCode == 200) {
            if (requestCode == 100) {
                // photoFile is null here when the screen was made anew while the camera was open.
                Logger.debug("eeee", "成功2" + photoFile);
                // The camera screen's returned path replaces the one given to it, so the rest of
                // this method works on that file.
                photoFile = new File(data.getStringExtra("file"));
                // 2073600 = 1920 * 1080 pixels
                pendingBitmap = CameraImageUtils.decodeSampledBitmap(photoFile, 2073600L);
                // This temp file, not photoFile, is what gets uploaded.
                File compressedFile = BitmapUtil.saveBitmap("temp.jpg", pendingBitmap);
                // The processed bitmap is held back and only shown when the upload reaches 100%.
                pendingBitmap = CameraBitmapUtils.processBitmap(pendingBitmap);
                // The chain runs on an IO thread and delivers on the main thread. Its result goes
                // to the consumer built with the temp file.
                Observable.just(photoFile)
                        .map(DrivingLicenceFileUploadMapper.getInstance())
                        .map(DrivingLicencePhotoBitmapMapper.getInstance())
                        .map(DrivingLicenceBitmapMapper.getInstance())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // A failed decode or save in here still uploads (or asks again for) the file
                        // saved above.
                        .subscribe(DrivingLicenceFileConsumer.create(this, compressedFile),
                                error -> acceptPhotoFile(this, compressedFile, photoFile));

            }
        }
    }

    /**
     * Decodes with the same 2073600-pixel bound used in onActivityResult.
     */
    static Bitmap mapPhotoFile(File file) {
        return CameraImageUtils.decodeSampledBitmap(file, 2073600L);
    }

    /**
     * Uses the BitmapUtil save overload that takes no file name.
     */
    static File mapPhotoBitmap(Bitmap bitmap) {
        return BitmapUtil.saveBitmap(bitmap);
    }

    /**
     * Runs on the main thread and records resultFile as photoFile. A null file asks the user to
     * retry. A file that exists starts the upload. A non-null file that does not exist does
     * nothing.
     */
    static void acceptPhotoFile(DrivingLicenceIdentifyActivity activity, File compressedFile, File resultFile) {
        activity.photoFile = resultFile;
        if (compressedFile == null) {
            activity.showToast("获取照片失败，请重新尝试");
        } else if (compressedFile.exists()) {
            activity.uploadImage(compressedFile);
        }
    }

    private void uploadImage(File file) {
        // The dialog is cancelable, so the user can close it. Any later 1233 or 1515 message still
        // acts on this same dialog object.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.show();
        UpLoaderParam upLoaderParam = new UpLoaderParam();
        upLoaderParam.setLoadingListener(this);
        upLoaderParam.setIsAes(false);//上传图片不需加密
        // "Filedata" is the form field name the file is sent under.
        upLoaderParam.put("Filedata", file);
        // uploadType is the request tag, so the reply lands in the 0 (front) or 1 (back) branch of
        // loadNetData.
        new UploadImageModel(this, upLoaderParam, uploadType);
    }

    @Override
    public void onLoading(final long total, final long loaded) {
        // Each progress callback starts its own thread, which waits 1.5 seconds before posting. So
        // every displayed value, and the final preview, trails the real transfer by at least that
        // long.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The product is computed in long before the cast, so large byte counts do not
                // overflow. For example, 512000 loaded of 2048000 gives 51200000 / 2048000 = 25.
                int progress = (int) ((100 * loaded) / total);
                sendProgressMessage(progress, handler);
            }
        }.start();
    }

    /**
     * 发送进度到主线程
     */
    public void sendProgressMessage(int progress, Handler handler) {
        // Exactly 100 posts the completion message that dismisses the dialog and shows the
        // preview. Values from 1 to 99 post a progress update. Zero and negative values post
        // nothing.
        if (progress == 100) {
            Message msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1515;
            handler.sendMessage(msg);
        } else if (progress > 0) {
            Message msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1233;
            handler.sendMessage(msg);
        }
    }
}
