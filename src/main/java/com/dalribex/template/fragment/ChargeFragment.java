/*
 * Shows the wallet bills in the shared record list. Each row gives the bill type, the date and a
 * signed amount, and a tap opens the bill screen with the row's id and pay type. Paging, refresh
 * and the empty view all come from RecordListFragment.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.ChargeListBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.ChargeListModel;
import com.dalribex.template.ui.activity.ChargeDetail2Activity;
import com.spi.library.holder.ViewHolder;

import commonlibrary.model.AbstractModel;

import java.util.List;

/** The wallet's bills, newest first, a page at a time; a tap opens the bill (ChargeDetail2Activity). */
public class ChargeFragment extends RecordListFragment<ChargeListBean.DataEntity.ListEntity> implements AdapterView.OnItemClickListener {

    /**
     * Pay type 2 gets a minus sign and every other type a plus. Any type other than 1 or 2 is
     * labelled as a recharge bonus.
     */
    @Override
    protected void convert(ViewHolder holder, ChargeListBean.DataEntity.ListEntity bill) {
        // 1 recharge, 2 consumption, 3 recharge bonus (as the bill page reads it)
        String type = "1".equals(bill.getPayType()) ? "充值" : "2".equals(bill.getPayType()) ? "消费" : "充值赠送";
        ((TextView) holder.getView(R.id.tv_record_title)).setText(type);
        ((TextView) holder.getView(R.id.tv_record_date)).setText(bill.getPayDate());
        ((TextView) holder.getView(R.id.tv_record_value)).setText(("2".equals(bill.getPayType()) ? "-" : "+") + bill.getPayMoney());
    }

    @Override
    public AbstractModel createListModel() {
        // pageRequest reads currentPage when it is called, so each page needs a newly built model.
        return new ChargeListModel(this, pageRequest("/customer/billList"), R.layout.fragment_page_list);
    }

    @Override
    protected List<ChargeListBean.DataEntity.ListEntity> getRows(StatusBean bean) {
        // Expects a successful reply to carry a data object that holds a list.
        return ((ChargeListBean) bean).getData().getList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChargeDetail2Activity.class);
        // The extras are named id and payType.
        intent.putExtra("id", rows.get(position).getId());
        intent.putExtra("payType", rows.get(position).getPayType());
        startActivity(intent);
    }
}
