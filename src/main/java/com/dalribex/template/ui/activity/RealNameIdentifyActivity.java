/*
 * Runs a real-name identity check screen: it loads the customer's stored identity record, lets the
 * user photograph the front, back and hand-held ID images, uploads each one, then submits the
 * name, ID number and the three uploaded paths. Each network call is started with a request code,
 * and the replies come back through loadNetData, which branches on that code; upload failures
 * arrive in onRequestError. A photo travels from the camera activity to onActivityResult, through
 * an RxJava chain off the main thread, to uploadImage. The upload's progress callbacks post to the
 * handler after a delay, and the handler shows the preview at 100%. The shared field imageType
 * links these steps, so each step works on whichever tile was tapped last, while the server's
 * idCardState decides whether the form can be edited.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.bean.UserInfoTokenBean;
import com.dalribex.template.camera.CameraBitmapUtils;
import com.dalribex.template.camera.CameraActivity;
import com.dalribex.template.camera.CameraFiles;
import com.dalribex.template.camera.CameraImageUtils;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.UpdateDrivingAuthenticationModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.model.UserInfoTokenModel;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.ScreenUtils;
import com.dalribex.template.widget.TipDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.permission.request.PermissionCallback;
import com.permission.request.PermissionManager;
import jp.wasabeef.glide.transformations.BlurTransformation;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import com.spi.library.util.BitmapUtil;
import com.spi.library.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Acts as its own click listener, network callback and upload progress listener, so every tap,
 * reply and progress event for this screen arrives on this instance.
 */
public class RealNameIdentifyActivity extends BaseActivity implements View.OnClickListener, NetDataCallback, Response.LoadingListener {

    private TextView handUploadHint;
    private RelativeLayout handLayout;
    private EditText nameEdit, numberEdit;
    private LinearLayout failedCertificateLayout;
    private RelativeLayout passedCertificateLayout;
    private LinearLayout buttonLayout;
    private TextView submitButton;
    /**
     * Path handed to the camera activity, then replaced by the path the camera returns.
     */
    File imageFile;
    /**
     * Upload progress dialog; each uploadImage call replaces it with a new one, and the handler,
     * onRequestError and onDestroy close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Server-relative paths returned by the three image uploads; validateAndSubmit requires all
     * three and submitIdentity sends them.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String handImageUrl;
    /**
     * Read from the two text fields only at submit time, then sent by submitIdentity.
     */
    private String name;
    private String idNumber;
    /**
     * Server state of the identity record: "0" and "2" leave the form editable, "1" locks the text
     * fields and shows the passed layout.
     */
    private String idCardState;

    /**
     * 标题栏相关
     */
    private ImageView backButton; // title back button
    private TextView titleText; // title text

    private TextView rightTitleText,frontTipText,backTipText, handTipText;
    private ImageView rightImage,frontPaperImage,frontPhoto,backPaperImage, backPhoto,handPaperImage, handPhoto;
    private TextView frontShootHint, frontUploadHint, backShootHint, backUploadHint, handShootHint;
    private RelativeLayout frontLayout, backLayout;
    /**
     * Preview of the last shot. It stays here until the upload reaches 100%, and is nulled once it
     * is shown or the upload fails.
     */
    private Bitmap bitmap = null;
    /**
     * 0 = front, 1 = back, 2 = hand-held. It is also the upload request code, so it must match the
     * 0/1/2 branches in loadNetData and the preview branches in the handler.
     */
    private int imageType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the identity request starts, because its reply writes
        // straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_identify);
        setTitleBarVisibility(View.GONE);
        initViews();
        requestIdentityInfo();
    }

    /**
     * 请求身份信息
     */
    private void requestIdentityInfo() {

        // The customer id from preferences selects whose record is fetched; submitIdentity sends
        // the same id.
        String userId = AppPrefs.getCustomerId();
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("id", userId);
        // The signature is computed before "token" is put, so it covers only the id parameter.
        String token = Md5Utils.signRequest("/customer/identityMessageNew", params);
        params.put("token", token);
        // The layout id is used as the request code that loadNetData checks for this reply.
        new UserInfoTokenModel(this, params, R.layout.activity_real_name_identify);
    }
    /**
     * 设置页面状态
     *
     * @param state
     */
    private void setCertificateViewState( boolean state) {
        // true makes the three photo tiles tappable and shows the not-passed layout and the submit
        // button; false hides the button and shows the passed layout. The true branch also hides
        // the front and back upload hints until an upload reply shows them again, while the false
        // branch leaves those two hints as they are.
        frontLayout.setClickable(state);
        backLayout.setClickable(state);
        handLayout.setClickable(state);
        if (state) { // 未通过
            frontShootHint.setVisibility(View.VISIBLE);
            handShootHint.setVisibility(View.VISIBLE);
            handUploadHint.setVisibility(View.INVISIBLE);
            failedCertificateLayout.setVisibility(View.VISIBLE);
            passedCertificateLayout.setVisibility(View.GONE);
            frontUploadHint.setVisibility(View.GONE);
            backUploadHint.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else { // 已通过
            frontShootHint.setVisibility(View.GONE);
            handShootHint.setVisibility(View.GONE);
            handUploadHint.setVisibility(View.VISIBLE);
            failedCertificateLayout.setVisibility(View.GONE);
            passedCertificateLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void initViews() {
        super.initViews();

        // The back button gets its listener from RealNameClickListener; the other tappable views
        // registered below all route to onClick.
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleText =(TextView)findViewById(R.id.tv_title_top);
        rightTitleText = (TextView) findViewById(R.id.tv_title_right);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(RealNameClickListener.create(this));
        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText(getResources().getString(R.string.text_user_certification));
        /**********身份照**********/
        //正面

        frontPaperImage = (ImageView) findViewById(R.id.iv_user_papers);
        frontPhoto = (ImageView) findViewById(R.id.iv_user_papers_photo);
        frontShootHint = (TextView) findViewById(R.id.tv_bg_userinfo_paizhao);
        frontUploadHint = (TextView) findViewById(R.id.tv_up_user_img);
        //反面

        backPaperImage = (ImageView) findViewById(R.id.iv_user_idcontrary);
        backPhoto = (ImageView) findViewById(R.id.iv_user_idcontrary_photo);
        backShootHint = (TextView) findViewById(R.id.tv_contrary_userinfo_paizhao);
        backUploadHint = (TextView) findViewById(R.id.tv_contrary_user_img);
        //手持

        handPaperImage = (ImageView) findViewById(R.id.iv_user_card);
        handPhoto = (ImageView) findViewById(R.id.iv_user_card_photo);
        handShootHint = (TextView) findViewById(R.id.tv_bg_userhandle_paizhao);
        handUploadHint = (TextView) findViewById(R.id.tv_up_user_token_img);
        /**********真实信息**********/
        nameEdit = (EditText) findViewById(R.id.et_user_name);
        // Both text fields start without focus so they cannot be typed into; onClick makes them
        // focusable on tap unless the record has passed.
        nameEdit.setFocusable(false);
        nameEdit.setFocusableInTouchMode(false);
        numberEdit = (EditText) findViewById(R.id.et_user_num);
        numberEdit.setFocusable(false);
        numberEdit.setFocusableInTouchMode(false);

        /**********证件状态**********/
        // 未通过状态下
        failedCertificateLayout = (LinearLayout) findViewById(R.id.ll_notPass_certificate);
        // 已通过状态下
        passedCertificateLayout = (RelativeLayout) findViewById(R.id.rl_pass_certificate);
        /**********提示内容**********/
        frontTipText= (TextView) findViewById(R.id.tv_tip_front_notPass);
        backTipText= (TextView) findViewById(R.id.tv_tip_contrary_notPass);
        handTipText= (TextView) findViewById(R.id.tv_tip_hand_notPass);
        /**********确认按钮**********/
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        submitButton = (TextView) findViewById(R.id.tv_comit);
        /**********按钮响应**********/
        frontLayout = (RelativeLayout) findViewById(R.id.rl_front);
        backLayout = (RelativeLayout) findViewById(R.id.rl_contrary);
        handLayout = (RelativeLayout) findViewById(R.id.rl_hand);
        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        handLayout.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        numberEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Closes the screen and posts two string events on the shared EventBus for subscribers
     * elsewhere; the view argument is not read.
     */
    static void onViewClick(RealNameIdentifyActivity activity, View view) {
        activity.finish();
        EventBus.getDefault().post("666");
        EventBus.getDefault().post("close_first_tab");
    }

    @Override
    public void onClick(View v) {
        // All three tiles request the same permission set and, once it is granted, open the camera
        // with their own imageType; a denial only shows a toast and leaves imageType unchanged.
        if (v == frontLayout) {

            //动态申请6.0权限
            PermissionManager.getInstance().requestPermissions(RealNameIdentifyActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new PermissionCallback() {
                @Override
                public void onGranted() {
                    openFrontCamera();
                }

                @Override
                public void onDenied(String permission) {
                    showToast("拒绝权限可能导致部分功能无法使用");
                }
            });

        } else if (v == backLayout) {

            //动态申请6.0权限
            PermissionManager.getInstance().requestPermissions(RealNameIdentifyActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new PermissionCallback() {
                @Override
                public void onGranted() {
                    openBackCamera();
                }

                @Override
                public void onDenied(String permission) {
                    showToast("拒绝权限可能导致部分功能无法使用");
                }
            });
            
        } else if (v == handLayout) {
            
            //动态申请6.0权限
            PermissionManager.getInstance().requestPermissions(RealNameIdentifyActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new PermissionCallback() {
                @Override
                public void onGranted() {
                    openHandCamera();
                }

                @Override
                public void onDenied(String permission) {
                    showToast("拒绝权限可能导致部分功能无法使用");
                }
            });
            
        } else if (v == nameEdit) {
            // A passed record ("1") stays read-only; otherwise the first tap makes the field
            // focusable, so a further tap can give it focus for typing.
            if ("1".equals(idCardState)) {
                return;
            }
            nameEdit.setFocusable(true);
            nameEdit.setClickable(true);
            nameEdit.setFocusableInTouchMode(true);
        } else if (v == numberEdit) {
            if ("1".equals(idCardState)) {
                return;
            }
            numberEdit.setFocusable(true);
            numberEdit.setClickable(true);
            numberEdit.setFocusableInTouchMode(true);
        } else if (v == submitButton) { // 提交认证
            // The network check runs before validation, so with no connection none of the field
            // messages are shown.
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
            } else {
                validateAndSubmit();
            }
        }
    }

    /**
     * 提交认证信息
     */
    private void validateAndSubmit() {
        // Checks run in order and only the first failure is shown. The image paths are set only by
        // successful uploads in loadNetData, so a photo that was taken but not uploaded still
        // blocks submission.
        name = nameEdit.getText().toString();
        idNumber = numberEdit.getText().toString();
        if(TextUtils.isEmpty(name)){
            showToast("请输入真实姓名");
        }else if(TextUtils.isEmpty(idNumber)){
            showToast("请输入身份证号码");
        }else if(!AppUtils.isValidIdCard(idNumber)){
          showToast("请输入正确的身份证号码");
        }else if (!isNotEmpty(frontImageUrl)){
            showToast("请选择身份证正面图片");
        }else if (!isNotEmpty(backImageUrl)){
            showToast("请选择身份证反面图片");
        }else if (!isNotEmpty(handImageUrl)){
            showToast("请选择手持身份证图片");
        }else{
            // Reached only when the name, the number and all three upload paths pass their checks.
            submitIdentity();
        }

    }

    /**
     * The keys cross over: the front path goes in "identityBackUrl" and the back path in
     * "identityCardUrl". loadNetData state "2" reads them back the same way (identityBackUrl into
     * frontPhoto), so change both places together.
     */
    private void submitIdentity() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("id", AppPrefs.getCustomerId());
        requestMap.put("name", name);
        requestMap.put("idCardNo", idNumber);
        requestMap.put("identityBackUrl", frontImageUrl);
        requestMap.put("idCardImg", handImageUrl);
        requestMap.put("identityCardUrl", backImageUrl);
        // As in requestIdentityInfo, the signature covers every field put before it and not the
        // token itself.
        String sign = Md5Utils.signRequest("/customer/updateIdentityAuthentication", requestMap);
        requestMap.put("token", sign);
        // R.id.tv_comit is the request code matched in loadNetData.
        new UpdateDrivingAuthenticationModel(RealNameIdentifyActivity.this, requestMap, R.id.tv_comit);
    }


    /**
     * 打开相机拍照
     */
    private void openHandCamera() {
        // imageType must be set before the camera starts. It is read again when the upload is
        // sent and when its progress reaches 100%.
        imageType=2;
        startCamera();
    }
    private void openBackCamera() {
        imageType=1;
        startCamera();
    }
    private void openFrontCamera() {
        imageType=0;
        startCamera();
    }
    private void startCamera() {
        // Without mounted external storage only a toast is shown; no file is created and the
        // camera does not start.
        String status = Environment.getExternalStorageState();
        //判断是否有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(this,CameraActivity.class);
            imageFile = CameraFiles.createFile("mFile");
            intent.putExtra("file", imageFile.toString());
            intent.putExtra("hint","请将手机横置进行拍摄");
            intent.putExtra("hideBounds", false);
            // The pixel cap is four times the screen area: doubling both sides of a 1080 x 1920
            // screen gives 2160 x 3840 = 8,294,400.
            intent.putExtra("maxPicturePixels", (ScreenUtils.getScreenHeight(this)*2) * (ScreenUtils.getScreenWidth(this)*2));
            // Request code 100 is the only one onActivityResult handles.
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and 200 count as success; any other result, such as a cancelled camera,
        // returns before the fields change.
        if (resultCode != RESULT_OK && resultCode != 200) {
            return;
        }
        switch (requestCode) {
            case 100:
                // This logs the path sent to the camera, before it is replaced with the returned
                // one (null when the screen was made anew while the camera was open).
                Logger.debug("eeee","成功2" + imageFile);
                imageFile = new File(data.getStringExtra("file"));
                // The decoded bitmap is saved as temp.jpg for upload first, then replaced by the
                // result of CameraBitmapUtils.processBitmap, which is the preview the handler
                // shows when the upload reaches 100%.
                bitmap = CameraImageUtils.decodeSampledBitmap(imageFile, 2073600L);
                File smallImage = BitmapUtil.saveBitmap("temp.jpg", bitmap);
                bitmap = CameraBitmapUtils.processBitmap(bitmap);
                //使用RxJava进行异步操作，压缩图片，上传图片
               Observable.just(imageFile)
                       .map(RealNameFileUploadMapper.getInstance())
                       .map(RealNamePhotoBitmapMapper.getInstance())
                       .map(RealNameBitmapMapper.getInstance())
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       // A failed decode or save in here still uploads (or asks again for) the file
                       // saved above.
                       .subscribe(RealNameFileConsumer.create(this, smallImage),
                               error -> acceptPhotoFile(this, smallImage, imageFile));
                break;
        }
    }

    /**
     * Decodes the photo with the same sampling limit used in onActivityResult.
     */
    static Bitmap mapPhotoFile(File file) {
        return CameraImageUtils.decodeSampledBitmap(file, 2073600L);
    }

    /**
     * Saves a bitmap to a file chosen by BitmapUtil and returns that file.
     */
    static File mapPhotoBitmap(Bitmap photo) {
        return BitmapUtil.saveBitmap(photo);
    }

    /**
     * Records the camera file as imageFile, then uploads the saved image. A null image asks the
     * user to try again; an image whose file no longer exists is dropped with no message and no
     * upload.
     */
    static void acceptPhotoFile(RealNameIdentifyActivity activity, File smallImage, File resultFile) {
        activity.imageFile = resultFile;
        if (smallImage == null) {
            activity.showToast("获取照片失败，请重新尝试");
        } else if (smallImage.exists()) {
            activity.uploadImage(smallImage);
        }
    }

    /**
     * 上传资质认证的图片
     *
     * @param imageFile
     */
    private void uploadImage(File imageFile) {
        // Builds a new horizontal 0–100 dialog per upload; it is cancellable and no cancel
        // listener is set, so dismissing it leaves the upload request running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.show();
        UpLoaderParam uploaderImageRequest = new UpLoaderParam();
        // Byte progress of this upload is reported to onLoading on this activity.
        uploaderImageRequest.setLoadingListener(this);
        uploaderImageRequest.setIsAes(false);
        uploaderImageRequest.put("Filedata", imageFile);
        // imageType is passed as the request code, so the reply lands in loadNetData branch 0, 1
        // or 2.
        new UploadImageModel(this, uploaderImageRequest, imageType);
    }

    /**
     * 上传图片过程中的监听者
     *
     * @param total
     * @param current
     */
    @Override
    public void onLoading(final long total, final long current) {
        // Each progress report starts its own thread that waits 1.5 seconds before posting, so the
        // dialog trails the real transfer by about that long.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Percent of bytes sent; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (current * 100 / total);
                sendProgressMessage(progress, handler);
            }


        }.start();
    }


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
                    int progress = (int) msg.obj;
                    // Progress only arrives for uploads started by uploadImage, which has already
                    // built the dialog.
                    progressDialog.setProgress(progress);
                    break;
                case 1515:
                    progressDialog.dismiss();
                    // imageType is read when the message is handled, so the preview goes to the
                    // tile of the most recent camera start.
                    if (imageType==0) {
                        if (bitmap!=null){
                            frontPhoto.setImageBitmap(bitmap);
                            frontPaperImage.setVisibility(View.GONE);
                            frontShootHint.setVisibility(View.GONE);
                            // 清空bitmap ，防止重复一样操作
                            bitmap = null;
                        }
                    } else if (imageType==1) {
                        if (bitmap!=null){
                            backPhoto.setImageBitmap(bitmap);
                            backPaperImage.setVisibility(View.GONE);
                            backShootHint.setVisibility(View.GONE);
                            // 清空bitmap ，防止重复一样操作
                            bitmap = null;
                        }
                    } else if(imageType==2) {
                        if (bitmap!=null){
                            handPhoto.setImageBitmap(bitmap);
                            handPaperImage.setVisibility(View.GONE);
                            handShootHint.setVisibility(View.GONE);
                            // 清空bitmap ，防止重复一样操作
                            bitmap = null;
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void loadNetData(Object result, int requestCode) {
        // Branches on the request code each call was started with: the layout id for the identity
        // record, 0–2 for the three uploads, and R.id.tv_comit for the submission.
        if (requestCode == R.layout.activity_real_name_identify) { //获取用户信息接口回调
            UserInfoTokenBean userInfoTokenBean = (UserInfoTokenBean) result;
            // Only code "10000" is treated as success; any other code leaves the screen unchanged.
            if (userInfoTokenBean.getCode().equals("10000")) {
                UserInfoTokenBean.DataEntity data = userInfoTokenBean.getData();
                if (null != data) {
                    // Kept for onClick, which reads it to decide whether the text fields may be
                    // unlocked.
                    idCardState = data.getIdCardState();
                    String name = data.getName();
                    String idCardNo = data.getIdCardNo();
                    String identityBackUrl = data.getIdentityBackUrl();
                    String identityCardUrl = data.getIdentityCardUrl();
                    String idCardImg = data.getIdCardImg();
                    // State "0" shows an empty editable form; "1" locks it and shows masked
                    // values; "2" reopens it with the tip texts, masked hints and blurred copies
                    // of the stored images.
                    if (idCardState.equals("0")) {
                        setCertificateViewState(true);
                    } else if (idCardState.equals("1")) {
                        setCertificateViewState(false);
                        if(!TextUtils.isEmpty(name)){
                            nameEdit.setVisibility(View.VISIBLE);
                            // Stars the inner characters of the part after the first letter. For
                            // example, "ABCD" gives rest "BCD", the loop stars 'C', and the field
                            // shows "AB*D". Because replace swaps every copy of a character, a
                            // letter that repeats in rest is starred wherever it appears.
                            String rest=name.substring(1);
                            for (int i=1;i<rest.length()-1;i++){
                                char c = rest.charAt(i);
                                rest=rest.replace(String.valueOf(c), "*");
                            }
                            nameEdit.setText(name.substring(0,1)+rest);
                        }else{
                            nameEdit.setVisibility(View.INVISIBLE);
                        }
                        if(!TextUtils.isEmpty(idCardNo)){
                            numberEdit.setVisibility(View.VISIBLE);
                            numberEdit.setText(idCardNo);
                        }else{
                            numberEdit.setVisibility(View.INVISIBLE);
                        }
                    } else if (idCardState.equals("2")) {
                        setCertificateViewState(true);
                        frontTipText.setVisibility(View.VISIBLE);
                        backTipText.setVisibility(View.VISIBLE);
                        handTipText.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(name)){
                            String rest=name.substring(1);
                            // Every character after the first becomes a star, so "ABC" shows as
                            // the hint "A**".
                            for (int i=0;i<rest.length();i++){
                                char c = rest.charAt(i);
                                rest=rest.replace(String.valueOf(c), "*");
                            }
                            // A hint, so the starred name is never submitted as the real name.
                            nameEdit.setHint(name.substring(0,1)+rest);
                        }
                        if(!TextUtils.isEmpty(idCardNo)){
                            // Shows three stars followed by the last three characters, so a number
                            // ending in "123" appears as "***123".
                            String lastThree = idCardNo.substring(idCardNo.length() - 3, idCardNo.length());
                            for (int i=0;i<lastThree.length();i++){
                                char c = lastThree.charAt(i);
                                lastThree=lastThree.replace(String.valueOf(c), "*");
                            }
                            numberEdit.setText(lastThree+ idCardNo.substring(idCardNo.length() - 3, idCardNo.length()));
                        }
                        if (!TextUtils.isEmpty(identityBackUrl)){
                            // Each stored image is loaded from IMAGE_BASE_URL plus its relative
                            // path and blurred with radius 23 and sampling 4; the launcher icon
                            // shows while it loads and on error. The front and back paths are read
                            // with the same crossed keys used on submit.
                            Glide.with(this).load(ApiConfig.IMAGE_BASE_URL +identityBackUrl).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new Transformation[]{new BlurTransformation(this,23,4)}).into(frontPhoto);
                        }
                        if (!TextUtils.isEmpty(identityCardUrl)){
                            Glide.with(this).load(ApiConfig.IMAGE_BASE_URL+identityCardUrl).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new Transformation[]{new BlurTransformation(this,23,4)}).into(backPhoto);
                        }
                        if (!TextUtils.isEmpty(idCardImg)){
                            Glide.with(this).load(ApiConfig.IMAGE_BASE_URL+idCardImg).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new Transformation[]{new BlurTransformation(this,23,4)}).into(handPhoto);
                        }
                    }
                }
            }

        } else if (requestCode == 0) { // 上传正面图片回调
            UploaderImageBean imageBean = (UploaderImageBean) result;
            if (imageBean.getCode().equals("10000")) {
                // The uploaded hint appears on any success reply, even if the returned path is
                // empty; the tip text hides and the view is tagged with its slot index only when a
                // path came back.
                frontUploadHint.setVisibility(View.VISIBLE);
                frontImageUrl = imageBean.getData().getRelativePath();
                if (isNotEmpty(frontImageUrl)){
                    frontTipText.setVisibility(View.GONE);

                    frontPhoto.setTag(0);
                }

            }
        } else if (requestCode == 1) { // 上传反面图片回调
            UploaderImageBean imageBean = (UploaderImageBean) result;
            if (imageBean.getCode().equals("10000")) {
                backUploadHint.setVisibility(View.VISIBLE);
                backImageUrl = imageBean.getData().getRelativePath();
                if (isNotEmpty(backImageUrl)){
                    backTipText.setVisibility(View.GONE);
                    backPhoto.setTag(1);
                }

            }
        }else if (requestCode == 2) { // 上传手持图片回调
            // Same handling as the front and back branches, for the hand-held photo.
            UploaderImageBean imageBean = (UploaderImageBean) result;
            if (imageBean.getCode().equals("10000")) {
                handUploadHint.setVisibility(View.VISIBLE);
                handImageUrl = imageBean.getData().getRelativePath();
                if (isNotEmpty(handImageUrl)){
                    handTipText.setVisibility(View.GONE);
                    handPhoto.setTag(2);
                }

            }
        }else if (requestCode == R.id.tv_comit) {
            // Success shows a non-cancellable dialog whose only button closes the screen; a
            // failure shows the server's message as a toast.
            StatusBean status = (StatusBean) result;
            if (status.getCode().equals("10000")) {
                final TipDialog tipDialog = new TipDialog(this);
                tipDialog.setIcon(false, true, R.drawable.icon_user_token_tips);
                tipDialog.setConfirmTextColor(getResources().getColor(R.color.black));
                tipDialog.setConfirmText("好的");
                tipDialog.setConfirmTextColor(Color.parseColor("#1ABE86"));
                tipDialog.setCancelVisibility(View.GONE);
                tipDialog.setCancelable(false);
                tipDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        RealNameIdentifyActivity.this.finish();
                    }
                });

                tipDialog.setContent("恭喜您提交成功，\n" + AppPrefs.getReviewDays() + "个工作日内会尽快审核");
                tipDialog.show();
            } else {
                showToast(status.getMessage());
            }
        }

    }

    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        // A failed upload closes its progress dialog, and a late 100% then shows no photo.
        if (requestCode == imageType) {
            progressDialog.dismiss();
            bitmap = null;
        }
        // Every error, whether from an upload or not, is still passed on to the base class.
        super.onRequestError(errorCode, msg, requestCode);
    }

    /**
     * 发送图片上传进度的消息
     *
     * @param progress 进度
     * @param handler  主线程的handler
     */
    public void sendProgressMessage(final int progress, Handler handler) {
        Message msg;
        // 100 becomes the completion message that shows the preview; 1–99 only move the bar, and 0
        // or less sends nothing, so a report of no bytes yet is skipped.
        if (progress == 100) {
            msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1515;
            handler.sendMessage(msg);
        } else {
            if (progress > 0) {
                msg = Message.obtain();
                msg.obj = progress;
                msg.what = 1233;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 页面销毁的时候将handler的消息剔除
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops progress and completion messages still queued (the handler ignores those posted
        // later), and closes the dialog of an upload still running.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
