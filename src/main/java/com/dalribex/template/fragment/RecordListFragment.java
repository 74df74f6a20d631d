/*
 * Base for the paged record lists. It inflates the shared list layout, connects an adapter over
 * rows to the subclass's convert, and merges each successful reply into rows. Subclasses build
 * their model with pageRequest, which reads currentPage when called, and pull the rows out of a
 * reply with getRows. A reply's status code is checked first; then page 1 replaces the rows and
 * later pages extend them, and the adapter and the no-data view are refreshed.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of item_record rows in fragment_page_list: page 1 replaces the rows, a later page adds
 * to them, the no-data view shows while there are none. A subclass that is an
 * AdapterView.OnItemClickListener gets the row taps.
 */
public abstract class RecordListFragment<T> extends PageListFragment {
    protected TextView headerText;
    private View noDataView;
    private PullToRefreshListView refreshListView;
    private CommonAdapter<T> adapter;
    /**
     * The adapter's backing list. It is only cleared and filled in place, never replaced, because
     * the adapter and the subclasses hold this same list.
     */
    protected final List<T> rows = new ArrayList<>();

    /** Fills one row's title, date and value. */
    protected abstract void convert(ViewHolder holder, T row);

    /** The rows of a successful reply. */
    protected abstract List<T> getRows(StatusBean bean);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_list, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        headerText = (TextView) view.findViewById(R.id.tv_list_header);
        noDataView = view.findViewById(R.id.ndv_list);
        adapter = new CommonAdapter<T>(getActivity(), rows, R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, T row) {
                RecordListFragment.this.convert(holder, row);
            }
        };
        refreshListView.setAdapter(adapter);
        if (this instanceof AdapterView.OnItemClickListener) {
            // The listener goes on the inner ListView, not on the pull-to-refresh wrapper.
            refreshListView.getRefreshableView().setOnItemClickListener((AdapterView.OnItemClickListener) this);
        }
        return view;
    }

    @Override
    protected PullToRefreshBase createRefreshView() {
        // Returns the list made in createContentView, so that must have run first.
        return refreshListView;
    }

    /** The signed request for currentPage of the list at path. */
    protected RequestMap pageRequest(String path) {
        RequestMap map = new RequestMap();
        map.put("customerId", AppPrefs.getCustomerId());
        // The signature is computed before pageNumber and pageSize are put into the map.
        map.put("token", Md5Utils.signRequest(path, map));
        map.put("pageNumber", String.valueOf(currentPage));
        map.put("pageSize", AppPrefs.getPageSize());
        return map;
    }

    @Override
    public void onLoadSuccess(Object data, int tag) {
        StatusBean bean = (StatusBean) data;
        // Any code other than 10000 shows the server's message and leaves the rows as they are.
        if (!"10000".equals(bean.getCode())) {
            showMessage(bean.getMessage());
            return;
        }
        List<T> page = getRows(bean);
        // Page 1 clears the rows, so a refresh replaces the whole list. An empty later page only
        // shows a no-more-data message.
        if (currentPage == 1) {
            rows.clear();
        } else if (page.isEmpty()) {
            showMessage(getString(R.string.no_more_data));
        }
        rows.addAll(page);
        adapter.notifyDataSetChanged();
        // Example: page 1 with zero rows empties the list and shows the no-data view.
        noDataView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }
}
