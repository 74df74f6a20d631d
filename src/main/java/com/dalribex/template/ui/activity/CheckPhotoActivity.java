/*
 * Shows two lists of photo URLs, park pictures and return pictures, that start() packs into the
 * intent. onCreate reads both lists, binds the views and, on a fresh start, adds a
 * CheckPhotoFragment showing the return pictures. The radio group then swaps the fragment in
 * fl_check_photo_content for a new one built from the chosen list.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.fragment.CheckPhotoFragment;

import java.util.ArrayList;

/**
 * Package: com.dalribex.template.ui.activity
 */
public class CheckPhotoActivity extends BaseActivity
{
    private RadioGroup photoTypeGroup;
    private RadioButton carPhotoRadio, parkPhotoRadio;
    private FrameLayout contentLayout;
    /**
     * Both lists come from the intent's "park_pic" and "return_pic" extras and are passed as they
     * are to CheckPhotoFragment.newInstance.
     */
    private ArrayList<String> parkPics;
    private ArrayList<String> returnPics;
    private CheckPhotoFragment photoFragment;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_photo);
        setTitleBarVisibility(View.GONE);

        parkPics = getIntent().getStringArrayListExtra("park_pic");
        Log.e("pic", "onCreate: parkPics" + parkPics);
        returnPics = getIntent().getStringArrayListExtra("return_pic");
        Log.e("pic", "onCreate: returnPics" + returnPics);

        // initViews checks the car radio before setupTypeListener attaches the listener, so that
        // first check does not fire a replace on top of the fragment added below.
        initViews();
        /**
         * 默认显示还车照片
         */
        // After a rotation the fragment manager has already put back the fragment that was shown.
        if (savedInstanceState == null)
        {
            showPhotoFragment();
        }
        setupTypeListener();
    }

    private void showPhotoFragment()
    {
        // Return pictures are shown first, matching the car radio that initViews checks.
        photoFragment = CheckPhotoFragment.newInstance(returnPics);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_check_photo_content, photoFragment)
                .commit();
    }

    private void setupTypeListener()
    {
        photoTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // Each change builds a new fragment and replaces whatever the container holds. An
                // id matching neither button keeps the previous fragment instance in the replace.
                if (checkedId == R.id.rb_car_photo)
                {
                    photoFragment = CheckPhotoFragment.newInstance(returnPics);
                }
                else if (checkedId == R.id.rb_park_photo)
                {
                    photoFragment = CheckPhotoFragment.newInstance(parkPics);
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_check_photo_content, photoFragment)
                        .commit();
            }
        });
    }

    @Override
    public void initViews()
    {
        super.initViews();
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        photoTypeGroup = (RadioGroup) findViewById(R.id.rg_check_photo);
        carPhotoRadio = (RadioButton) findViewById(R.id.rb_car_photo);
        carPhotoRadio.setChecked(true);
        parkPhotoRadio = (RadioButton) findViewById(R.id.rb_park_photo);
        contentLayout = (FrameLayout) findViewById(R.id.fl_check_photo_content);
    }

    /**
     * Keys must match the ones onCreate reads. carPicList is stored as "return_pic" and is the
     * list shown first.
     */
    public static void start(Context context, ArrayList<String> parkPicList, ArrayList<String> carPicList)
    {
        Intent intent = new Intent(context, CheckPhotoActivity.class);
        intent.putStringArrayListExtra("park_pic", parkPicList);
        intent.putStringArrayListExtra("return_pic", carPicList);
        context.startActivity(intent);
    }
}
