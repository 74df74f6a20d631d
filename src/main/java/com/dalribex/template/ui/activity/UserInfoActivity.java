/*
 * Shows the member's profile screen: avatar, masked name and phone, and the review states of the
 * real-name and driving-licence checks, and lets the member replace the avatar. Every server reply
 * arrives in loadNetData, which picks its branch by request code: the profile fetch
 * (R.layout.activity_user_info), the version fetch (versionRequestCode), the image upload (1212)
 * and the avatar save (123). Changing the avatar runs as a chain: permission request, source
 * dialog, camera or gallery result in onActivityResult, upload, save of the returned relative
 * path, then a fresh profile fetch. Upload progress goes from onLoading through a worker thread
 * and sendProgress to progressHandler, which drives progressDialog on the main thread.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.PhotoOptionAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.SavePhotoModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.CameraUtils;
import com.dalribex.template.utils.ImageUriUtil;
import com.dalribex.template.utils.Md5Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.permission.request.PermissionCallback;
import com.permission.request.PermissionManager;
import com.spi.library.util.BitmapUtil;
import com.spi.library.util.Logger;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.util.CameraTempFile;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 会员信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, NetDataCallback, Response.LoadingListener {
    /**
     * Matched again in loadNetData, where the version reply is saved.
     */
    private final int versionRequestCode = 1111;//下载版本号
    private ImageView backView;
    private TextView titleView;
    private CircleImageView memberPortrait; //会员头像
    private TextView nickNameView;//会员昵称
    private RelativeLayout realNameLayout; //实名认证布局
    private ImageView realNameIcon;//实名照
    private TextView realNameStatusView;//实名状态
    private RelativeLayout drivingLicenceLayout;// 驾驶证照布局
    private ImageView drivingLicenceIcon; //驾驶证照
    private TextView drivingLicenceStatusView; //驾驶证照状态
    /**
     * Both states are filled from each profile reply and read by onClick; before the first reply
     * they are null, and a null state lets the identify screens open.
     */
    private String drivingLicenceState;
    private String idCardState;
    /**
     * Stays -1 until the first profile reply; a reply with 0 forces the stored company approval
     * state to "0".
     */
    private int memberType = -1;//用户类型

    /**
     * Only ever changes from true to false, just before an avatar upload, so the profile fetches
     * that follow (after the save, and from onResume on return) run without the network dialog for
     * the rest of this activity's life.
     */
    private boolean showLoadingDialog = true;//默认显示加载中加载中...
    private TextView phoneView;//电话
    /**
     * 头像地址
     */
    private String avatarPath;
    /**
     * Bound to the same view id as memberPortrait, so both fields refer to one avatar view; the
     * click test in onClick and the Glide target use this field.
     */
    private CircleImageView memberPortraitButton;
    // 进度条
    private ProgressDialog progressDialog;

    /**
     * 会员用户数据
     */
    private MemberUserInfoBean.DataEntity userData;

    /**
     * The version request starts once per creation, while the profile is fetched in onResume, so
     * it reloads each time the screen comes back to the front, including after the identify
     * screens, camera or gallery close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info1);
        setTitleBarVisibility(View.GONE);
        bindView(null);
        requestVersion();
    }

    private void requestVersion() {
        MyApplication.requestVersion(this, versionRequestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();//刷新用户信息
    }

    /**
     * The passed code comes back unchanged in loadNetData and selects the branch there.
     */
    private void loadUserInfo(int requestCode) {

        RequestMap map = new RequestMap();
        if (showLoadingDialog) {//是否显示加载中加载中...
            map.setShowNetDialog(this);
        }
        map.put("id", AppPrefs.getCustomerId());
        // signRequest gets the map after id is in it, so the token is computed over the entries
        // present at that point; anything put after this line would be outside what it sees.
        map.put("token", Md5Utils.signRequest("/customer/findUser", map));
        new MemberManagermentModel(this, map, requestCode);
    }

    @Override
    public void bindView(View view) {
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_top);
        titleView.setText(getString(R.string.personal_information));
        memberPortrait = (CircleImageView) findViewById(R.id.iv_member_management_portrait);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        realNameLayout = (RelativeLayout) findViewById(R.id.rl_real_name);
        realNameIcon = (ImageView) findViewById(R.id.iv_real_name);
        realNameStatusView = (TextView) findViewById(R.id.tv_status_realName);
        drivingLicenceLayout = (RelativeLayout) findViewById(R.id.rl_driving_licence);
        drivingLicenceIcon = (ImageView) findViewById(R.id.iv_driving_licence);
        drivingLicenceStatusView = (TextView) findViewById(R.id.iv_status_drivingLicence);
        realNameLayout.setOnClickListener(this);
        drivingLicenceLayout.setOnClickListener(this);
        memberPortraitButton = (CircleImageView) findViewById(R.id.iv_member_management_portrait);
        memberPortraitButton.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.tv_member_management_nickname);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            this.finish();
        } else if (v == realNameLayout) {
            // The identify screen opens for any state except "3", the under-review code listed in
            // loadNetData; null or unknown states also open it.
            if (!"3".equals(idCardState)) {
                openActivity(RealNameIdentifyActivity.class);
            }
        } else if (v == drivingLicenceLayout) {
            if (!"3".equals(drivingLicenceState)) {
                openActivity(DrivingLicenceIdentifyActivity.class);
            }
        } else if (v == memberPortraitButton) {// 更改头像

            // The photo source dialog appears only once all six permissions are granted; a denial
            // just shows a toast, and tapping the avatar again retries.
            PermissionManager.getInstance()
                    .requestPermissions(this, new String[]{
                                    Manifest.permission.READ_PHONE_STATE, //读取手机状态
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,//存储权限
                                    Manifest.permission.CAMERA},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    showPhotoSourceDialog();
                                }

                                @Override
                                public void onDenied(String permission) {
                                    showToast("拒绝权限可能导致部分功能无法使用");
                                }
                            });

        }
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        // dismissLoading runs before any branch, for every request code.
        dismissLoading();
        // Profile replies carry the layout id that refreshUserInfo passes as request code; only
        // code "10000" is handled, other codes leave the screen unchanged.
        if (requestCode == R.layout.activity_user_info) {//获取个人信息
            MemberUserInfoBean userInfoBean = (MemberUserInfoBean) data;
            if (userInfoBean.getCode().equals("10000")) {
                userData = userInfoBean.getData();//用户数据
                String imgPath = userData.getImgpath();//头像地址
                String invitationCode = userData.getInvitationcode();//邀请码
                String mobile = userData.getMobile(); //电话
                String name = userData.getName();//名字

                idCardState = userData.getIdCardState();//实名状态==
                drivingLicenceState = userData.getDrivingLicenceState();//驾驶证状态
                String identityApprove = userData.getIdentityapprove();//成员认证状态
                memberType = userData.getMemberType();//会员类型

                // Appending "" turns the value into text for the string comparisons below, so a
                // value of 1 becomes "1".
                String isCompany = userData.getIsCompany() + "";
                String approveState = userData.getIdentityapprove();
                AppPrefs.setAccount(userData.getAccount());
                // The company approval state is raised to "1" only when approval is "1" and the
                // member is a company; "0", "2" and "3" reset it to "0", and other values leave it
                // as stored. Later steps can override it: approval "1", company "1" and memberType
                // 0 first store "1", then the memberType check resets it to "0".
                if ("0".equals(approveState)) {
                    AppPrefs.setCompanyApproveState("0");
                } else if ("1".equals(approveState)) {
                    if (isCompany.equals("1")) {
                        AppPrefs.setCompanyApproveState("1");
                    }
                } else if ("2".equals(approveState)) {
                    AppPrefs.setCompanyApproveState("0");
                } else if ("3".equals(approveState)) {
                    AppPrefs.setCompanyApproveState("0");
                }
                AppPrefs.setIsCompany(isCompany);
                AppPrefs.setIdentityApprove(approveState);
                AppPrefs.setMemberType(memberType);
                //设置图片
                Glide.with(getApplicationContext())
                        .load(ApiConfig.IMAGE_BASE_URL + imgPath)
                        .asBitmap()
                        .override(200, 200)
                        .placeholder(R.drawable.icon_gray_car_ufo)
                        .error(R.drawable.icon_gray_car_ufo).centerCrop()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // On a failed load only the base URL is stored as the avatar URL,
                                // with no image path; returning false lets Glide carry on with its
                                // normal failure handling.
                                MyApplication.avatarUrl = ApiConfig.IMAGE_BASE_URL;
                                AppPrefs.setAvatarUrl(ApiConfig.IMAGE_BASE_URL);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // On success the full URL, base plus relative path, is kept both
                                // in memory and in preferences; returning false leaves delivery to
                                // the target below.
                                MyApplication.avatarUrl = ApiConfig.IMAGE_BASE_URL + imgPath;
                                AppPrefs.setAvatarUrl(ApiConfig.IMAGE_BASE_URL + imgPath);
                                return false;
                            }
                        })
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap value, GlideAnimation<? super Bitmap> anim) {
                                // Only a successfully loaded bitmap reaches the avatar view here,
                                // decoded at the 200x200 size set by override.
                                memberPortraitButton.setImageBitmap(value);
                            }
                        });

                Logger.debug("eeee", "头像路径" + imgPath);

                // Each of the four known states sets icon, label and colour; a state outside "0"
                // to "3" leaves the row as it was. Under review hides the icon with INVISIBLE, so
                // it keeps its space in the layout.
                if (isNotEmpty(idCardState)) {
                    if (idCardState.equals("0")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        realNameIcon.setVisibility(View.VISIBLE);
                        realNameStatusView.setText(getResources().getString(R.string.uncertificated));
                        realNameStatusView.setTextColor(getResources().getColor(R.color.c_FA480F));
                    } else if (idCardState.equals("1")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        realNameIcon.setVisibility(View.VISIBLE);
                        realNameStatusView.setText(getResources().getString(R.string.authenticated));
                        realNameStatusView.setTextColor(getResources().getColor(R.color.text_color));
                    } else if (idCardState.equals("2")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        realNameIcon.setVisibility(View.VISIBLE);
                        realNameStatusView.setText(getResources().getString(R.string.rejected));
                        realNameStatusView.setTextColor(getResources().getColor(R.color.c_FA480F));
                    } else if (idCardState.equals("3")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        realNameStatusView.setText(getResources().getString(R.string.under_review));
                        realNameStatusView.setTextColor(getResources().getColor(R.color.c_8C939F));
                        realNameIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // Same mapping as the real-name row, applied to the driving-licence row.
                if (isNotEmpty(drivingLicenceState)) {
                    if (drivingLicenceState.equals("0")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        drivingLicenceIcon.setVisibility(View.VISIBLE);
                        drivingLicenceStatusView.setText(getResources().getString(R.string.uncertificated));
                        drivingLicenceStatusView.setTextColor(getResources().getColor(R.color.c_FA480F));
                    } else if (drivingLicenceState.equals("1")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        drivingLicenceIcon.setVisibility(View.VISIBLE);
                        drivingLicenceStatusView.setText(getResources().getString(R.string.authenticated));
                        drivingLicenceStatusView.setTextColor(getResources().getColor(R.color.text_color));
                    } else if (drivingLicenceState.equals("2")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        drivingLicenceIcon.setVisibility(View.VISIBLE);
                        drivingLicenceStatusView.setText(getResources().getString(R.string.rejected));
                        drivingLicenceStatusView.setTextColor(getResources().getColor(R.color.c_FA480F));
                    } else if (drivingLicenceState.equals("3")) {//0：未认证，1 已认证，2：未通过，3：审核中
                        drivingLicenceIcon.setVisibility(View.INVISIBLE);
                        drivingLicenceStatusView.setText(getResources().getString(R.string.under_review));
                        drivingLicenceStatusView.setTextColor(getResources().getColor(R.color.c_8C939F));
                    }
                }


                // Keeps the first character of name and the first and last of rest, replacing
                // every occurrence of each middle character of rest with "*". For "ABCD", rest is
                // "BCD", the loop runs only for i = 1, turns "C" into "*", and the view shows
                // "AB*D"; names of up to three characters appear unchanged.
                if (isNotEmpty(name)) {//保留首字，其后部分的中间字符替换为*
                    String rest = name.substring(1);
                    for (int i = 1; i < rest.length() - 1; i++) {
                        rest = rest.replace(String.valueOf(rest.charAt(i)), "*");
                    }
                    nickNameView.setText(name.substring(0, 1) + rest);
                }
                if (isNotEmpty(mobile)) {
                    // Shows the first three and last four of an eleven-character number, e.g.
                    // "13812345678" becomes "138****5678"; both substring calls need at least
                    // eleven characters. The mobile stored in preferences is used when the reply
                    // has none.
                    String maskedPhone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                    phoneView.setText(maskedPhone);//电话
                } else {
                    String phone = AppPrefs.getMobile();//电话号码
                    if (isNotEmpty(phone)) {
                        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                        phoneView.setText(maskedPhone);//电话
                    }
                }

                // Second pass over the same approval value: identityApproved is true for "1" and
                // for any value other than "0" and "2", and the company state is reset to "0" for
                // every value except "1".
                if (isNotEmpty(identityApprove)) {
                    AppPrefs.setIdentityApprove(identityApprove);
                    if (identityApprove.equals("0")) {
                        MyApplication.identityApproved = false;
                        AppPrefs.setCompanyApproveState("0");
                    } else if (identityApprove.equals("1"))
                        MyApplication.identityApproved = true;
                    else if (identityApprove.equals("2")) {
                        MyApplication.identityApproved = false;
                        AppPrefs.setCompanyApproveState("0");
                    } else {
                        MyApplication.identityApproved = true;
                        AppPrefs.setCompanyApproveState("0");
                    }
                    Logger.debug("eeee", "++==" + identityApprove);
                }
                // Runs last, so member type 0 overrides any company state written above.
                if (memberType == 0) {
                    AppPrefs.setCompanyApproveState("0");
                }

            }
        }
        //2 > 更新图片路径
        else if (requestCode == 1212) {//上传图片
            // Upload reply: the server's relative path is kept in avatarPath and saved to the
            // profile with request code 123, under a new loading dialog that the next reply's
            // dismissLoading closes.
            UploaderImageBean imageBean = (UploaderImageBean) data;
            if (imageBean.getCode().equals("10000")) {
                showLoading(UserInfoActivity.this, true, "保存头像...");
                avatarPath = imageBean.getData().getRelativePath();//图片路径
                if (isNotEmpty(avatarPath)) {
                    RequestMap map = new RequestMap();
                    map.put("id", AppPrefs.getCustomerId());
                    map.put("Imgpath", avatarPath);
                    // As in loadUserInfo, the token is added after id and Imgpath so both are in
                    // the map when it is signed.
                    map.put("token", Md5Utils.signRequest("/customer/saveHeadImg", map));
                    new SavePhotoModel(this, map, 123);
                }
            }
        }
        //3 设置头像成功
        else if (requestCode == 123) {//设置头像成功
            // A successful save refetches the profile, which brings back the new image path and
            // redraws the avatar.
            StatusBean statusBean = (StatusBean) data;
            if (statusBean.getCode().equals("10000")) {
                if (isNotEmpty(avatarPath)) {
                    refreshUserInfo();
                }
            }
        } else if (requestCode == versionRequestCode) {
            MyApplication.saveVersion((GetVersionBean) data);
        }
    }

    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        // A failed avatar upload closes its progress dialog.
        if (requestCode == 1212) {
            // progressDialog is created in uploadAvatar before request 1212 is sent, so it is set
            // whenever this code comes back.
            progressDialog.dismiss();
        }
        super.onRequestError(errorCode, msg, requestCode);
    }

    private void refreshUserInfo() {
        // A stored customer id of "-1" opens LoginActivity instead of fetching; since onResume
        // calls this, returning to the screen checks again.
        if (!AppPrefs.getCustomerId().equals("-1")) {
            loadUserInfo(R.layout.activity_user_info);//获取个人信息
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * 选择照片来源
     */
    private void showPhotoSourceDialog() {


        DialogPlus dialog = DialogPlus.newDialog(UserInfoActivity.this)
                .setAdapter(new PhotoOptionAdapter(this))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Positions are handled as camera (0), gallery (1) and cancel (2); any
                        // other position neither acts nor closes the dialog.
                        switch (position) {
                            case 0:// 拍照

                                CameraUtils.takePhoto(UserInfoActivity.this);
                                dialog.dismiss();
                                break;
                            case 1://从照片
                                CameraUtils.choosePhoto(UserInfoActivity.this);
                                dialog.dismiss();
                                break;
                            case 2://取消
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setExpanded(false)
                .create();

        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with request code 1 (gallery) or 2 (camera) are handled;
        // cancelled or other results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {// 从图库

                Uri uri;
                uri = resolveImageUri(data);

                uri = ImageUriUtil.getImageUri(data, this);
                if (uri == null) {
                    return;
                }
                int version_code = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
                Cursor cursor;
                if (version_code >= 19) {// android 4.4 以上的版本
                    cursor = managedQuery(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);
                } else {
                    cursor = managedQuery(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);
                }

                if (cursor == null) {
                    showToast("获取照片失败，请重新尝试");
                    return;
                }

                // Only the first row is read, and its DATA column gives the file path; no row gives
                // no path.
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
                // The bitmap is decoded from the path, turned by the angle BitmapUtil reads for
                // that file when it is not zero, written to a new file, and that file uploaded; a
                // null bitmap stops with a toast.
                if (isNotEmpty(path)) {
                    //获取原图
                    Bitmap bitmap = BitmapUtil.decodeFile(path);
                    //获取旋转角度
                    int angle = BitmapUtil.readPictureDegree(path);
                    //旋转照片
                    if (angle != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, angle);
                    }
                    if (bitmap == null) {
                        showToast("获取照片失败，请重新尝试");
                        return;
                    }

                    File savedFile = BitmapUtil.saveBitmap(bitmap);
                    if (savedFile.exists()) {
                        // Cleared before the upload so the profile fetches after the avatar save
                        // run without the network dialog; the upload shows its own progress
                        // dialog.
                        this.showLoadingDialog = false;
                        uploadAvatar(savedFile);
                    }
                    // Recycling right after the call works because uploadAvatar takes the saved
                    // file, not the bitmap.
                    bitmap.recycle();
                } else {
                    showToast("获取照片失败，请重新尝试");
                }
            } else if (requestCode == 2) {// 从照相机
                // The camera branch reads the image from CameraTempFile's path, not from the
                // Intent.
                String path = CameraTempFile.getPath();

                //获取原图
                Bitmap bitmap = BitmapUtil.decodeFile(path);
                //获取旋转角度
                int angle = BitmapUtil.readPictureDegree(path);
                //旋转照片
                if (bitmap != null) {
                    if (angle != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, angle);
                    }

                    File savedFile = BitmapUtil.saveBitmap(bitmap);
                    if (savedFile != null && savedFile.exists()) {
                        this.showLoadingDialog = false;
                        uploadAvatar(savedFile);
                    } else {
                        showToast("获取照片失败，请重新尝试");
                    }
                    bitmap.recycle();
                } else {
                    showToast("获取照片失败，请重新尝试");
                }

            }

        }

    }

    /*
	 * Get uri related content real local file path.
	 */
    public android.net.Uri resolveImageUri(Intent data) {
        // For a file URI of an image type, looks up the MediaStore row whose DATA column equals
        // the decoded path and returns a content URI built from its _ID; with several matches the
        // last one wins. Any other URI, or no match (imageId stays 0), comes back unchanged.
        android.net.Uri uri = data.getData();
        String type = data.getType();
        if (uri.getScheme().equals("file") && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int imageId = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    int idx = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    imageId = cur.getInt(idx);
                }
                cur.close();
                if (imageId != 0) {
                    return Uri.parse("content://media/external/images/media/" +
                            imageId);
                }
            }
        }
        return uri;
    }


    /**
     * 上传图片
     *
     * @param photo 照片
     */
    private void uploadAvatar(File photo) {
        // 创建ProgressDialog对象
        progressDialog = new ProgressDialog(this);
        // 设置进度条风格为水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);//设置进度条的初始进度为0
        // 设置最大进度
        progressDialog.setMax(100);
        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);

        // 让ProgressDialog显示
        progressDialog.show();

        // Progress reports go to onLoading through the loading listener, and the reply or error
        // comes back with request code 1212.
        UpLoaderParam param = new UpLoaderParam();
        param.setLoadingListener(this);
        param.setIsAes(false);
        param.put("Filedata", photo);//上传
        new UploadImageModel(this, param, 1212);
    }

    /**
     * Created while the activity is built on the main thread, so it binds to the main looper and
     * handleMessage runs there, where progressDialog can be touched. Code 1233 moves the bar to
     * msg.obj; 1515 closes the dialog.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Upload threads may post after onDestroy, when the screen's dialogs and views are gone.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1233:
                    int progress = (int) msg.obj;
                    progressDialog.setProgress(progress);
                    break;
                case 1515:
                    progressDialog.dismiss();
                    break;
            }
        }

    };

    @Override
    public void onLoading(final long total, final long current) {
        // Each report starts its own thread, which waits one second and then computes the
        // percentage; 512 of 1024 gives 512 * 100 / 1024 = 50. The long arithmetic keeps current *
        // 100 from overflowing before the cast to int.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final int progress = (int) (current * 100 / total);
                sendProgress(progress, progressHandler);
            }
        }.start();
    }


    /**
     * 100 closes the dialog (1515), 1 to 99 moves the bar (1233), and 0 or less sends nothing.
     */
    public void sendProgress(int progress, Handler handler) {
        // 使用 handler 发送上传进度

        if (progress == 100) {
            Message message = Message.obtain();
            message.obj = progress;
            //百分比封装在消息里
            message.what = 1515;
            //消息头表示我们发出的消息
            handler.sendMessage(message);
        } else if (progress > 0) {
            Message message = Message.obtain();
            message.obj = progress;
            //百分比封装在消息里
            message.what = 1233;
            //消息头表示我们发出的消息
            handler.sendMessage(message);
        }


    }

}
