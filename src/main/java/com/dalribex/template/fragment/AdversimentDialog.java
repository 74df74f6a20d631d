/*
 * Shows the ads as images in a swipeable pager with a close text below it, all built in code
 * without a layout file. newInstance stores the host screen and the ads in plain fields, not in
 * the fragment's arguments. A fixed tag lets callers check whether such a dialog is already open
 * before they show another.
 */
package com.dalribex.template.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.widget.viewpager.RollPagerAdapter;

import java.util.List;

import commonlibrary.config.ApiConfig;

/**
 * The promotions popup: the ads' pictures to swipe through, closed by the button under them. A
 * screen shows one at a time (the one shown on open and the one from the activities icon).
 */
public class AdversimentDialog extends DialogFragment {

    /**
     * Used both by show and by the hasShown lookup, so both find the same fragment.
     */
    private static final String TAG = "adversiment";
    private Context host;
    private List<AdveriseBean.DataBean.ListBean> ads;

    public static AdversimentDialog newInstance(Context host, List<AdveriseBean.DataBean.ListBean> ads) {
        AdversimentDialog dialog = new AdversimentDialog();
        dialog.host = host;
        dialog.ads = ads;
        return dialog;
    }

    /** The host screen shows a promotions popup already. */
    public boolean hasShown() {
        // The host passed to newInstance must be a FragmentActivity, or the cast throws.
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(TAG) != null;
    }

    public void show(FragmentActivity host, AdversimentDialog dialog) {
        // Shows the dialog passed in, not the receiver, under the shared tag.
        dialog.show(host.getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to run before the content is attached, so that the dialog window has no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new RollPagerAdapter() {
            @Override
            public int getCount() {
                // Null ads give an empty pager.
                return ads == null ? 0 : ads.size();
            }

            @Override
            public View createItemView(ViewGroup parent, int position) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The image URL is the configured image base followed by the ad's Android image
                // path.
                Glide.with(parent.getContext()).load(ApiConfig.IMAGE_BASE_URL + ads.get(position).getAndroidImgUrl()).into(image);
                return image;
            }
        });
        // The pager fills the dialog's width at a fixed height of 360 dp.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (360 * density)));
        TextView close = new TextView(getActivity());
        // The label reads "close".
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss removes the fragment, so hasShown is false again afterwards.
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }
}
