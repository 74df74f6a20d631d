/*
 * Shows the photos for one tab. Each URL in the arguments becomes an ImageView loaded by Glide and
 * added to a vertical layout, and a placeholder text shows when no image was added. The URLs
 * travel in the fragment's arguments, so they are still there when the fragment is recreated.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dalribex.template.R;

import java.util.ArrayList;

/**
 * One tab of CheckPhotoActivity: the photos at the given URLs, one below the other, or a "no
 * photos" text.
 */
public class CheckPhotoFragment extends Fragment {

    public static CheckPhotoFragment newInstance(ArrayList<String> urls) {
        CheckPhotoFragment fragment = new CheckPhotoFragment();
        Bundle args = new Bundle();
        // Stored under "urls", the key onCreateView reads back.
        args.putStringArrayList("urls", urls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_photo, container, false);
        LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.ll_photos);
        // A null list is treated as no photos.
        ArrayList<String> urls = getArguments().getStringArrayList("urls");
        if (urls != null) {
            for (String url : urls) {
                // the caller passes the image base for a photo slot the server left empty
                if (url.endsWith("/")) {
                    continue;
                }
                ImageView image = (ImageView) inflater.inflate(R.layout.item_check_photo, photoLayout, false);
                // Glide is tied to this fragment, so loading follows the fragment's lifecycle.
                Glide.with(this).load(url).into(image);
                photoLayout.addView(image);
            }
        }
        // Based on the images actually added, so a list made up only of skipped slots still shows
        // the placeholder.
        view.findViewById(R.id.tv_no_photo).setVisibility(photoLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
