package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceHistoryBean;
import com.dalribex.template.model.InvoiceHistoryModel;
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

/** The invoices applied for, newest first: title, date, the mailbox it goes to, amount. */
public class InvoiceHistoryFragment extends PageListFragment {
    private PullToRefreshListView refreshListView;
    private View noDataView;
    private CommonAdapter<InvoiceHistoryBean.DataEntity.ListEntity> adapter;
    private final List<InvoiceHistoryBean.DataEntity.ListEntity> invoices = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_list, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        noDataView = view.findViewById(R.id.ndv_list);
        adapter = new CommonAdapter<InvoiceHistoryBean.DataEntity.ListEntity>(getActivity(), invoices, R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, InvoiceHistoryBean.DataEntity.ListEntity invoice) {
                ((TextView) holder.getView(R.id.tv_record_title)).setText(invoice.getTitle());
                ((TextView) holder.getView(R.id.tv_record_date)).setText(invoice.getDate() + "  " + invoice.getEmail());
                ((TextView) holder.getView(R.id.tv_record_value)).setText("¥" + invoice.getMoney());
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
        map.put("token", Md5Utils.signRequest("/customerInvoice/invoiceHistory", map));
        map.put("pageNumber", String.valueOf(currentPage));
        map.put("pageSize", AppPrefs.getPageSize());
        return new InvoiceHistoryModel(this, map, R.layout.fragment_page_list);
    }

    @Override
    public void onLoadSuccess(Object data, int tag) {
        InvoiceHistoryBean bean = (InvoiceHistoryBean) data;
        if (!"10000".equals(bean.getCode())) {
            showMessage(bean.getMessage());
            return;
        }
        if (currentPage == 1) {
            invoices.clear();
        } else if (bean.getData().getList().isEmpty()) {
            showMessage(getString(R.string.no_more_data));
        }
        invoices.addAll(bean.getData().getList());
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(invoices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }
}
