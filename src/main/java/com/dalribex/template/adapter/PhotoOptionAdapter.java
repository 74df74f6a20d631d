/*
 * Lists three fixed text choices, one centred TextView per row, and recycles the rows the list
 * hands back.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The photo source choices: 0 take a photo, 1 pick from the album, 2 cancel. */
public class PhotoOptionAdapter extends BaseAdapter {

    /**
     * A row's position is its index here, so reordering this array changes what each position
     * means.
     */
    private static final String[] OPTIONS = {"拍照", "从相册选择", "取消"};

    private final Context context;

    public PhotoOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return OPTIONS.length;
    }

    @Override
    public Object getItem(int position) {
        return OPTIONS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter returns is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            // 14dp of vertical padding, e.g. 42 px at density 3.0.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, pad, 0, pad);
            view.setTextSize(16);
        }
        // Set outside the null check, since a recycled row still shows the text of the option it
        // held before.
        view.setText(OPTIONS[position]);
        return view;
    }
}
