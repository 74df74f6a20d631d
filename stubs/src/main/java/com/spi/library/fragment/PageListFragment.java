// Stands in for the in-house UI library's paged list fragment (com.spi.library, on no registry).
package com.spi.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spi.library.view.pulltorefresh.PullToRefreshBase;

import commonlibrary.model.AbstractModel;
import commonlibrary.net.NetDataCallback;

/**
 * Loads page 1 when its view is made, page 1 again on pull-down and the next page on pull-up (up
 * to getMaxCount() pages). createListModel() sends the request for currentPage; the model's reply
 * comes back here and goes on to onLoadSuccess.
 */
public abstract class PageListFragment extends BaseFragment implements NetDataCallback {
    protected int currentPage = 1;
    private PullToRefreshBase refreshView;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Called after createContentView. */
    protected abstract PullToRefreshBase createRefreshView();

    public abstract AbstractModel createListModel();

    public abstract void onLoadSuccess(Object data, int tag);

    public abstract int getMaxCount();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = createContentView(inflater, container, savedInstanceState);
        refreshView = createRefreshView();
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase view) {
                currentPage = 1;
                createListModel();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase view) {
                if (currentPage >= getMaxCount()) {
                    refreshView.onRefreshComplete();
                    return;
                }
                currentPage++;
                createListModel();
            }
        });
        currentPage = 1;
        createListModel();
        return content;
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        if (refreshView != null) refreshView.onRefreshComplete();
        onLoadSuccess(data, requestCode);
    }

    @Override
    public void onRequestError(String errorCode, String msg, int requestCode) {
        if (refreshView != null) refreshView.onRefreshComplete();
        NetDataCallback.super.onRequestError(errorCode, msg, requestCode);
    }
}
