/*
 * Lets a user report faults for an order by picking any of seven fault tags, typing a description
 * with a live character count, and attaching camera photos that are uploaded one by one before the
 * report is sent. Each tag click flips that tag's "unselected" flag and posts message 1519, whose
 * handler turns the commit button on only while at least one flag is cleared. A photo goes from
 * openCamera through onActivityResult to uploadImage; upload progress reaches the handler as
 * messages 1233 and 1515, and the server reply lands in loadNetData, which adds the returned path
 * to the grid and to carBean. Submitting builds a signed request from the flags, text, customer id
 * and carBean JSON, and the reply returns under request code 1518.
 */
package com.dalribex.template.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.CarBitmapAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CarBean;
import com.dalribex.template.bean.CarBitmapBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.CustomerFeedModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.widget.MyGridView;
import com.spi.library.util.BitmapUtil;
import com.spi.library.util.JsonUtils;
import commonlibrary.base.BaseView;
import commonlibrary.net.NetDataCallback;
import commonlibrary.util.CameraTempFile;

import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:故障上报activity
 */

public class FaultReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseView, NetDataCallback, Response.LoadingListener {


    private ImageView backIcon;
    private TextView titleView;

    /**
     * Grid of photo cells; a tap is routed to onItemClick, and the adapter is refilled from
     * photoBeans after each successful upload.
     */
    private MyGridView photoGrid;
    private CarBitmapAdapter photoAdapter;

    private Button commitButton;
    /**
     * Recreated on every upload, so it always points at the dialog of the most recent upload,
     * which the 1233 and 1515 handler cases update and dismiss.
     */
    private ProgressDialog uploadDialog;

    private EditText contentInput;

    /**
     * Order the report belongs to, read from the "orderid" intent extra in onCreate and sent
     * unchanged as "orderId".
     */
    private String orderId;
    private TextView airConditionerTag;
    private TextView brakeTag;
    private TextView washerFluidTag;
    private TextView dirtyTag;
    private TextView scratchTag;
    private TextView tyreWearTag;
    private TextView otherProblemTag;
    private TextView commentCountView;

    /**
     * Each flag is true while its tag is not chosen; onClick toggles it, the 1519 handler reads
     * all seven to enable the button, and submitFeedback turns each cleared flag into a fault
     * code.
     */
    private boolean airConditionerUnselected = true;
    private boolean brakeUnselected = true;
    private boolean washerFluidUnselected = true;
    private boolean dirtyUnselected = true;
    private boolean scratchUnselected = true;
    private boolean tyreWearUnselected = true;
    private boolean otherProblemUnselected = true;
    //上传图片请求码
    private final int uploadRequestCode = 1002;
    /**
     * Last bitmap decoded from the camera; loadNetData uses whatever this holds when the upload
     * reply arrives as the grid thumbnail, and onDestroy recycles it.
     */
    private Bitmap photoBitmap;
    //图片是否上传完成
    private boolean imageUploaded = false;
    //图片显示地址列表
    private List<CarBitmapBean> photoBeans = new ArrayList<>();
    //上传的图片信息
    private CarBean carBean = new CarBean();
    //车辆照片数量
    private int photoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_report);
        // Read before bindView so the id is set before any click can reach submitFeedback.
        orderId = getIntent().getStringExtra("orderid");
        setTitleBarVisibility(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_top);
        titleView.setText("故障上报");

        photoGrid = (MyGridView) findViewById(R.id.gv_img);
        photoAdapter = new CarBitmapAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);

        commitButton = (Button) findViewById(R.id.tv_commit_fault_report);
        commitButton.setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.edt_input_fault_report_content);
        // Keeps the counter below the input in step with every edit.
        contentInput.addTextChangedListener(textWatcher);

        airConditionerTag = (TextView) findViewById(R.id.txt_fault_report_kongtiao);
        airConditionerTag.setOnClickListener(this);

        brakeTag = (TextView) findViewById(R.id.txt_fault_report_zhidong);
        brakeTag.setOnClickListener(this);

        washerFluidTag = (TextView) findViewById(R.id.txt_fault_report_queshaobolishui);
        washerFluidTag.setOnClickListener(this);

        dirtyTag = (TextView) findViewById(R.id.txt_fault_report_car_dirty);
        dirtyTag.setOnClickListener(this);

        scratchTag = (TextView) findViewById(R.id.txt_fault_report_car_huaheng);
        scratchTag.setOnClickListener(this);

        otherProblemTag = (TextView) findViewById(R.id.txt_fault_fault_report_car_other_problam);
        otherProblemTag.setOnClickListener(this);

        tyreWearTag = (TextView) findViewById(R.id.txt_fault_report_car_luntai_posun);
        tyreWearTag.setOnClickListener(this);

        commentCountView = (TextView) findViewById(R.id.comment_count);
        // Starts the counter at zero to match the empty input, before the watcher has fired.
        commentCountView.setText("0/80字");
        // No tag is chosen yet, so 1519 greys the commit button and takes its listener off.
        handler.sendEmptyMessage(1519);
    }

    /**
     * Each tag branch toggles its flag and swaps colours (chosen: text_color background with
     * c_F6F7FA text; not chosen: the reverse), then posts 1519 so the button state is worked out
     * again from all seven flags.
     */
    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            finish();
        } else if (v == airConditionerTag) {
            if (airConditionerUnselected) {
                airConditionerUnselected = false;
                airConditionerTag.setBackgroundResource(R.color.text_color);
                airConditionerTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                airConditionerUnselected = true;
                airConditionerTag.setBackgroundResource(R.color.c_F6F7FA);
                airConditionerTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            // The recheck runs through the handler on the main looper, after this click has
            // updated the flag it depends on.
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == brakeTag) {
            if (brakeUnselected) {
                brakeUnselected = false;
                brakeTag.setBackgroundResource(R.color.text_color);
                brakeTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                brakeUnselected = true;
                brakeTag.setBackgroundResource(R.color.c_F6F7FA);
                brakeTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == washerFluidTag) {
            if (washerFluidUnselected) {
                washerFluidUnselected = false;
                washerFluidTag.setBackgroundResource(R.color.text_color);
                washerFluidTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                washerFluidUnselected = true;
                washerFluidTag.setBackgroundResource(R.color.c_F6F7FA);
                washerFluidTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == dirtyTag) {
            if (dirtyUnselected) {
                dirtyUnselected = false;
                dirtyTag.setBackgroundResource(R.color.text_color);
                dirtyTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                dirtyUnselected = true;
                dirtyTag.setBackgroundResource(R.color.c_F6F7FA);
                dirtyTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == scratchTag) {
            if (scratchUnselected) {
                scratchUnselected = false;
                scratchTag.setBackgroundResource(R.color.text_color);
                scratchTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                scratchUnselected = true;
                scratchTag.setBackgroundResource(R.color.c_F6F7FA);
                scratchTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == otherProblemTag) {
            if (otherProblemUnselected) {
                otherProblemUnselected = false;
                otherProblemTag.setBackgroundResource(R.color.text_color);
                otherProblemTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                otherProblemUnselected = true;
                otherProblemTag.setBackgroundResource(R.color.c_F6F7FA);
                otherProblemTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == tyreWearTag) {
            if (tyreWearUnselected) {
                tyreWearUnselected = false;
                tyreWearTag.setBackgroundResource(R.color.text_color);
                tyreWearTag.setTextColor(getResources().getColor(R.color.c_F6F7FA));
            } else {
                tyreWearUnselected = true;
                tyreWearTag.setBackgroundResource(R.color.c_F6F7FA);
                tyreWearTag.setTextColor(getResources().getColor(R.color.text_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);

        } else if (v == commitButton) {
            // Without a network the report is not sent and the screen stays as it is; the button
            // only reaches this branch while the 1519 handler has left its listener attached.
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastRes(R.string.comm_net_unavailable);
                return;
            }
            submitFeedback();
        }
    }

    /**
     * Turns each chosen tag into a numeric code in fixed order, 1 to 7, joined by commas; for
     * example, air conditioner and tyre wear chosen give "1,6," and then "1,6" after the trailing
     * comma is cut.
     */
    private void submitFeedback() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        requestMap.put("type", "0");
        StringBuilder sb = new StringBuilder();
        if (!airConditionerUnselected) {
            sb.append("1");
            sb.append(",");
        }
        if (!brakeUnselected) {
            sb.append("2");
            sb.append(",");
        }
        if (!washerFluidUnselected) {
            sb.append("3");
            sb.append(",");
        }
        if (!dirtyUnselected) {
            sb.append("4");
            sb.append(",");
        }
        if (!scratchUnselected) {
            sb.append("5");
            sb.append(",");
        }
        if (!tyreWearUnselected) {
            sb.append("6");
            sb.append(",");
        }
        if (!otherProblemUnselected) {
            sb.append("7");
            sb.append(",");
        }
        String faultType = sb.toString();
        // 去掉末尾的逗号
        if (faultType.length() > 0) {
            faultType = faultType.substring(0, faultType.length() - 1);
        }
        requestMap.put("faultType", faultType);
        requestMap.put("customerFeed", contentInput.getText().toString().trim());
        requestMap.put("customerId", AppPrefs.getCustomerId());
        //描述
        requestMap.put("feedImgs", !TextUtils.isEmpty(carBean.getPic1()) ? JsonUtils.toJson(carBean) : "");
        // The token signs the endpoint path together with the entries already in the map, so it is
        // added after all the other fields.
        requestMap.put("token", Md5Utils.signRequest("/customerFaultFeed/appearCustomerFaultFeed", requestMap));
        // The reply comes back through loadNetData with what = 1518.
        new CustomerFeedModel(this, requestMap, 1518);
    }

    /**
     * Only a cell whose bean has no image URL opens the camera; cells that already hold an
     * uploaded photo, and positions with no bean, ignore the tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CarBitmapBean bean = photoAdapter.getBean(position);
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            openCamera();
        }
    }

    /**
     * 打开系统相机
     */
    private void openCamera() {
        // Unless external storage is mounted, the user gets a toast and the camera is not started.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            showToast("请确认已经插入SD卡");
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String packageName = getApplicationContext().getPackageName();
        Uri outputFileUri;
        File cameraFile = new File(CameraTempFile.getPath());
        // From API 24 the camera app must get a content Uri instead of a file Uri; the authority
        // packageName + ".fileprovider" must match a provider declared for this app.
        if (Build.VERSION.SDK_INT >= 24) {
            outputFileUri = FileProvider.getUriForFile(getApplicationContext(), packageName + ".fileprovider", cameraFile);
        } else {
            outputFileUri = Uri.fromFile(cameraFile);
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        cameraIntent.putExtra("return-data", true);
        cameraIntent.putExtra("orientation", 0);
        // Request code 2 is the one onActivityResult matches to read the captured photo from the
        // same temp path.
        startActivityForResult(cameraIntent, 2);
    }


    /**
     * Cancelled captures and other request codes do nothing; for code 2 the temp photo is decoded,
     * written out again through BitmapUtil.saveBitmap, and that file is uploaded, while a missing
     * saved file ends the flow silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 2) {
            photoBitmap = BitmapUtil.decodeFile(CameraTempFile.getPath());
            if (photoBitmap == null) {
                showToast("获取照片失败，请重新尝试");
                return;
            }
            File photoFile = BitmapUtil.saveBitmap(photoBitmap);
            if (null != photoFile && photoFile.exists()) {
                uploadImage(photoFile);
            }
        }
    }


    /**
     * 上传车辆信息照片
     * @param photoFile 图片文件
     */
    private void uploadImage(File photoFile) {
        // Progress runs from 0 to 100 to match the percentages sendProgressMessage posts; the user
        // can cancel the dialog, but that does not stop the upload.
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setMessage("正在上传图片...");
        uploadDialog.setProgress(0);
        uploadDialog.setMax(100);
        uploadDialog.setCancelable(true);
        uploadDialog.show();

        UpLoaderParam params = new UpLoaderParam();
        params.setLoadingListener(this);
        params.setIsAes(false);
        params.put("Filedata", photoFile);
        // Cleared before the request so a 1515 message that arrives before the reply knows to show
        // the loading dialog.
        imageUploaded = false;
        // The reply arrives through loadNetData, or onRequestError on failure, with what =
        // uploadRequestCode (1002).
        new UploadImageModel(this, params, uploadRequestCode);

    }

    /**
     * Upload replies add a photo only for code "10000"; any other code still marks the upload
     * finished so the loading dialog closes.
     */
    @Override
    public void loadNetData(Object response, int what) {
        if (what == uploadRequestCode) {
            UploaderImageBean bean = (UploaderImageBean) response;
            if (TextUtils.equals(bean.getCode(), "10000")) {
                // Incremented before use, so the first photo goes into carBean slot 1, the second
                // into slot 2, and so on.
                photoCount++;
                CarBitmapBean carBitmapBean = new CarBitmapBean();
                UploaderImageBean.DataEntity dataEntity = bean.getData();
                carBitmapBean.setImgUrl(dataEntity.getRelativePath());
                carBitmapBean.setImgBit(photoBitmap);// UI显示图片
                photoBeans.add(carBitmapBean);
                photoAdapter.setData(photoBeans);
                carBean.setPic(dataEntity.getRelativePath(), photoCount);
            }
            imageUploaded = true;
            // Closes the loading dialog the 1515 handler shows when the reply comes after the 100%.
            dismissLoading();
        } else if (what == 1518) {
            // On success the server message is shown and the screen closes; on failure the message
            // is shown and the input is kept for another try.
            StatusBean bean = (StatusBean) response;
            if (bean.getCode().equals("10000")) {
                showToast(bean.getMessage());
                finish();
            } else {
                showToast(bean.getMessage());
            }
        }
    }

    @Override
    public void onRequestError(String errorCode, String msg, int what) {
        // Closes the loading dialog the 1515 handler may have shown; a failed upload also closes
        // its progress dialog and counts as finished, so a later 1515 opens no loading dialog.
        if (what == uploadRequestCode) {
            imageUploaded = true;
            uploadDialog.dismiss();
        }
        dismissLoading();
    }

    /**
     * Each callback starts a thread that waits 1.5 s and then works out a percentage, e.g. current
     * 512 of total 2048 gives 25; because of the delay, progress can arrive after the upload
     * reply, which is why the 1515 case checks imageUploaded.
     */
    @Override
    public void onLoading(final long total, final long current) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final int progress = (int) (current * 100 / total);
                sendProgressMessage(progress, handler);
            }
        }.start();
    }

    /**
     * 显示文件上传进度
     * @param progress 上传进度
     * @param mHandler Handler对象
     */
    public void sendProgressMessage(int progress, Handler mHandler) {
        // 100 becomes a finish message 1515 and 1 to 99 become progress messages 1233; zero or
        // negative values post nothing.
        if (progress == 100) {
            Message message = Message.obtain();
            message.obj = progress;
            message.what = 1515;
            mHandler.sendMessage(message);
        } else if (progress > 0) {
            Message message = Message.obtain();
            message.obj = progress;
            message.what = 1233;
            mHandler.sendMessage(message);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory of the last captured photo; the field is cleared so
        // nothing reads the recycled bitmap through it.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    /**
     * Created on the main thread during construction, so messages posted from upload threads run
     * their UI changes on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Upload threads may post after onDestroy, when the screen's dialogs and views are gone.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // 上传进度
                case 1233:
                    // obj holds a boxed Integer from sendProgressMessage and is unboxed here.
                    int progress = (int) msg.obj;
                    uploadDialog.setProgress(progress);
                    break;
                // 上传完成
                case 1515:
                    // If the upload reply has not come back yet, a loading dialog stays up until
                    // loadNetData or onRequestError dismisses it.
                    uploadDialog.dismiss();
                    if (!imageUploaded) {
                        showLoading(FaultReportActivity.this, true, "加载照片...");
                    }
                    break;
                // 更新提交按钮状态
                case 1519:
                    // With every flag still true the button is greyed and loses its listener, so
                    // taps do nothing until a tag is chosen.
                    if (airConditionerUnselected && brakeUnselected && washerFluidUnselected && dirtyUnselected && scratchUnselected && tyreWearUnselected && otherProblemUnselected) {
                        commitButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        commitButton.setOnClickListener(null);
                    } else {
                        commitButton.setBackgroundColor(getResources().getColor(R.color.main_color));
                        commitButton.setOnClickListener(FaultReportActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * The count is the length of the whole text, e.g. 12 characters give "12/80字"; the 80 is only
     * displayed, and no limit is enforced here.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            commentCountView.setText(contentInput.getText().toString().length() + "/80字");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
