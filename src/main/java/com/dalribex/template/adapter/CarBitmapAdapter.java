/*
 * Feeds a list or grid of fault photo cells. setData copies the given photos and appends an empty
 * CarBitmapBean while fewer than MAX_PHOTOS are given. getView turns each bean into a new cell
 * 80dp high. A bean with a bitmap becomes a cropped picture, and a bean without one becomes the
 * grey take-photo cell.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CarBitmapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault photos taken so far, then an "add" cell (a bean without an image URL) while fewer
 * than MAX_PHOTOS are taken.
 */
public class CarBitmapAdapter extends BaseAdapter {

    private static final int MAX_PHOTOS = 4;

    private final Context context;
    private final List<CarBitmapBean> beans = new ArrayList<>();

    public CarBitmapAdapter(Context context) {
        this.context = context;
        // Starts with just the add cell, so getCount() is 1 before any photo is set.
        setData(new ArrayList<CarBitmapBean>());
    }

    public void setData(List<CarBitmapBean> photos) {
        // beans holds its own entries, so later changes to photos show only after another setData
        // call.
        beans.clear();
        beans.addAll(photos);
        // For example, 3 photos give 4 cells with the add cell at index 3, and 4 photos give 4
        // cells with no add cell.
        if (photos.size() < MAX_PHOTOS) {
            beans.add(new CarBitmapBean());
        }
        notifyDataSetChanged();
    }

    public CarBitmapBean getBean(int position) {
        // Unlike getItem, a position past the end gives null instead of an exception.
        return position < beans.size() ? beans.get(position) : null;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 80dp in pixels, e.g. 160 at density 2.0. convertView is never reused, so every call
        // builds a new view.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        CarBitmapBean bean = beans.get(position);
        View cell;
        if (bean.getImgBit() != null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(bean.getImgBit());
            cell = image;
        } else {
            TextView add = new TextView(context);
            add.setText("+\n" + context.getString(R.string.word_take_photo));
            add.setTextSize(20);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.LTGRAY);
            cell = add;
        }
        // The parent is an AbsListView, which needs its own LayoutParams type on its children.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return cell;
    }
}
