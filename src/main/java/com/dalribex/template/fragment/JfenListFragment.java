/*
 * Lists point records through RecordListFragment, each with its title, creation date and a
 * plus-signed amount. Every successful page also updates the header above the list with the total
 * points, and makes that header visible.
 */
package com.dalribex.template.fragment;

import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.JfenListBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.JfenListModel;
import com.spi.library.holder.ViewHolder;

import commonlibrary.model.AbstractModel;

import java.util.List;

/** My points: the total, and how each amount was earned, a page at a time. */
public class JfenListFragment extends RecordListFragment<JfenListBean.DataEntity.ListEntity> {

    /**
     * Every record is shown as a gain, with a leading plus.
     */
    @Override
    protected void convert(ViewHolder holder, JfenListBean.DataEntity.ListEntity record) {
        ((TextView) holder.getView(R.id.tv_record_title)).setText(record.getTitle());
        ((TextView) holder.getView(R.id.tv_record_date)).setText(record.getCreatedate());
        ((TextView) holder.getView(R.id.tv_record_value)).setText("+" + record.getIntegral());
    }

    @Override
    public AbstractModel createListModel() {
        return new JfenListModel(this, pageRequest("/integral/integralList"), R.layout.fragment_page_list);
    }

    @Override
    protected List<JfenListBean.DataEntity.ListEntity> getRows(StatusBean bean) {
        JfenListBean.DataEntity page = ((JfenListBean) bean).getData();
        // Set on every page, so the total follows the latest reply, also when the list itself
        // comes back empty.
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(getString(R.string.wallet_points_total, page.getTotal()));
        return page.getList();
    }
}
