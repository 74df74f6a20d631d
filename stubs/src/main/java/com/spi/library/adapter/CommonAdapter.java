// Stands in for the in-house UI library's list adapter (com.spi.library, on no registry).
package com.spi.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.spi.library.holder.ViewHolder;

import java.util.List;

/** One row per item, inflated from layoutRes; subclasses fill the row in convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDatas;
    private final int layoutRes;

    public CommonAdapter(Context context, List<T> datas, int layoutRes) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutRes = layoutRes;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutRes);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
