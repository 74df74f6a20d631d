/*
 * Shows a full-screen black dialog with a title above a pager of network images. Each page loads
 * its URL with Glide, and a tap on any image dismisses the dialog. Every page change rewrites the
 * title as "name n/total". The name depends only on whether type is "1", and the total comes from
 * the list passed in.
 */
package com.dalribex.template.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalribex.template.widget.viewpager.RollPagerAdapter;

import java.util.List;

/**
 * Full-screen photos to swipe through: the park's ("1") or the car's ("2"). A tap closes it.
 */
public class ImageDialog extends Dialog {

    private final List<String> urls;
    private final String type;

    public ImageDialog(Context context, int themeResId, List<String> urls, String type) {
        super(context, themeResId);
        this.urls = urls;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);
        final TextView title = new TextView(getContext());
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 30, 0, 30);
        root.addView(title);
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new RollPagerAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the pager sees the list as it stands now; the constructor
                // keeps the caller's list rather than a copy.
                return urls.size();
            }

            @Override
            public View createItemView(ViewGroup parent, int position) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Loading is asynchronous, so a page stays empty until its image arrives.
                Glide.with(parent.getContext()).load(urls.get(position)).into(image);
                return image;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(title, position);
            }
        });
        // onPageSelected is not called for the starting page, so the first title is set here by
        // hand.
        showTitle(title, 0);
        // Height 0 with weight 1 makes the pager take all the height left below the title.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Called after setContentView, so the window fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showTitle(TextView title, int position) {
        // Example: type "1" with three URLs at position 1 gives the first name followed by "2/3";
        // any other type, including null, gives the second name.
        title.setText(("1".equals(type) ? "车场实景" : "车辆照片") + " " + (position + 1) + "/" + urls.size());
    }
}
