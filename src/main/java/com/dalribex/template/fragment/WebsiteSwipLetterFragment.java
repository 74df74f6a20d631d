package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.model.WebsiteLetterListModel;
import com.dalribex.template.model.WebsiteLetterReadModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.ui.activity.WebsiteLetterDetailActivity;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.event.EventBus;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * My messages, newest first, unread ones marked; a tap opens the message. The list is asked
 * again on every return, so a message read in the meantime shows as read.
 */
public class WebsiteSwipLetterFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView;
    private View noDataView;
    private CommonAdapter<WebsiteLetterBean.DataEntity.ListEntity> adapter;
    private final List<WebsiteLetterBean.DataEntity.ListEntity> letters = new ArrayList<>();
    private boolean shown;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_list, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        noDataView = view.findViewById(R.id.ndv_list);
        adapter = new CommonAdapter<WebsiteLetterBean.DataEntity.ListEntity>(getActivity(), letters, R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, WebsiteLetterBean.DataEntity.ListEntity letter) {
                ((TextView) holder.getView(R.id.tv_record_title)).setText(letter.getTitle());
                ((TextView) holder.getView(R.id.tv_record_date)).setText(AppUtils.formatDate(letter.getCreatedate()));
                ((TextView) holder.getView(R.id.tv_record_value)).setText("0".equals(letter.getIsRead()) ? "未读" : "");
            }
        };
        refreshListView.setAdapter(adapter);
        refreshListView.getRefreshableView().setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown) {
            currentPage = 1;
            createListModel();
        }
        shown = true;
    }

    @Override
    protected PullToRefreshBase createRefreshView() {
        return refreshListView;
    }

    @Override
    public AbstractModel createListModel() {
        RequestMap map = new RequestMap();
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/message/list", map));
        map.put("pageNumber", String.valueOf(currentPage));
        map.put("pageSize", AppPrefs.getPageSize());
        return new WebsiteLetterListModel(this, map, R.layout.fragment_page_list);
    }

    /** Marks every message read; the home screen's unread badge is cleared ("1") once the server agrees. */
    public void markAllRead() {
        RequestMap map = new RequestMap();
        map.setShowNetDialog(getActivity());
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/message/readAll", map));
        new WebsiteLetterReadModel(this, map, R.string.str_read_website);
    }

    @Override
    public void onLoadSuccess(Object data, int tag) {
        if (tag == R.string.str_read_website) {
            StatusBean bean = (StatusBean) data;
            showMessage(bean.getMessage());
            if ("10000".equals(bean.getCode())) {
                EventBus.getDefault().post("1");
                currentPage = 1;
                createListModel();
            }
            return;
        }
        WebsiteLetterBean bean = (WebsiteLetterBean) data;
        if (!"10000".equals(bean.getCode())) {
            showMessage(bean.getMessage());
            return;
        }
        if (currentPage == 1) {
            letters.clear();
        } else if (bean.getData().getList().isEmpty()) {
            showMessage(getString(R.string.no_more_data));
        }
        letters.addAll(bean.getData().getList());
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(letters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WebsiteLetterDetailActivity.start(getActivity(), letters.get(position));
    }
}
