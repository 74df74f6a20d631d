package com.dalribex.template.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.ChargeListBean;
import com.dalribex.template.model.ChargeListModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.ui.activity.ChargeDetail2Activity;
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

/** The wallet's bills, newest first, a page at a time; a tap opens the bill (ChargeDetail2Activity). */
public class ChargeFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView;
    private View noDataView;
    private CommonAdapter<ChargeListBean.DataEntity.ListEntity> adapter;
    private final List<ChargeListBean.DataEntity.ListEntity> bills = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_list, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        noDataView = view.findViewById(R.id.ndv_list);
        adapter = new CommonAdapter<ChargeListBean.DataEntity.ListEntity>(getActivity(), bills, R.layout.item_record) {
            @Override
            public void convert(ViewHolder holder, ChargeListBean.DataEntity.ListEntity bill) {
                // 1 recharge, 2 consumption, 3 recharge bonus (as the bill page reads it)
                String type = "1".equals(bill.getPayType()) ? "充值" : "2".equals(bill.getPayType()) ? "消费" : "充值赠送";
                ((TextView) holder.getView(R.id.tv_record_title)).setText(type);
                ((TextView) holder.getView(R.id.tv_record_date)).setText(bill.getPayDate());
                ((TextView) holder.getView(R.id.tv_record_value)).setText(("2".equals(bill.getPayType()) ? "-" : "+") + bill.getPayMoney());
            }
        };
        refreshListView.setAdapter(adapter);
        refreshListView.getRefreshableView().setOnItemClickListener(this);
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
        map.put("token", Md5Utils.signRequest("/customer/billList", map));
        map.put("pageNumber", String.valueOf(currentPage));
        map.put("pageSize", AppPrefs.getPageSize());
        return new ChargeListModel(this, map, R.layout.fragment_page_list);
    }

    @Override
    public void onLoadSuccess(Object data, int tag) {
        ChargeListBean bean = (ChargeListBean) data;
        if (!"10000".equals(bean.getCode())) {
            showMessage(bean.getMessage());
            return;
        }
        if (currentPage == 1) {
            bills.clear();
        } else if (bean.getData().getList().isEmpty()) {
            showMessage(getString(R.string.no_more_data));
        }
        bills.addAll(bean.getData().getList());
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(bills.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChargeDetail2Activity.class);
        intent.putExtra("id", bills.get(position).getId());
        intent.putExtra("payType", bills.get(position).getPayType());
        startActivity(intent);
    }
}
