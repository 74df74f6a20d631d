package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.JfenListBean;
import com.dalribex.template.model.JfenListModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/** My points: the total, and how each amount was earned, a page at a time. */
public class JfenListFragment extends PageListFragment {
    private PullToRefreshListView refreshListView;
    private TextView totalText;
    private View noDataView;
    private CommonAdapter<JfenListBean.DataEntity.ListEntity> adapter;
    private final List<JfenListBean.DataEntity.ListEntity> records = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_list, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        totalText = (TextView) view.findViewById(R.id.tv_list_header);
        noDataView = view.findViewById(R.id.ndv_list);
        adapter = new CommonAdapter<JfenListBean.DataEntity.ListEntity>(getActivity(), records, R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, JfenListBean.DataEntity.ListEntity record) {
                ((TextView) holder.getView(R.id.tv_record_title)).setText(record.getTitle());
                ((TextView) holder.getView(R.id.tv_record_date)).setText(record.getCreatedate());
                ((TextView) holder.getView(R.id.tv_record_value)).setText("+" + record.getIntegral());
            }
        };
        refreshListView.setAdapter(adapter);
        return view;
    }

    @Override
    protected PullToRefreshBase createRefreshView() {
        return refreshListView;
    }

    @Override
    public AbstractModel createListModel() {
        RequestMap map = new RequestMap();
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/integral/integralList", map));
        map.put("pageNumber", String.valueOf(currentPage));
        map.put("pageSize", AppPrefs.getPageSize());
        return new JfenListModel(this, map, R.layout.fragment_page_list);
    }

    @Override
    public void onLoadSuccess(Object data, int tag) {
        JfenListBean bean = (JfenListBean) data;
        if (!"10000".equals(bean.getCode())) {
            showMessage(bean.getMessage());
            return;
        }
        totalText.setVisibility(View.VISIBLE);
        totalText.setText(getString(R.string.wallet_points_total, bean.getData().getTotal()));
        if (currentPage == 1) {
            records.clear();
        } else if (bean.getData().getList().isEmpty()) {
            showMessage(getString(R.string.no_more_data));
        }
        records.addAll(bean.getData().getList());
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }
}
