/*
 * Shows the invoice history through RecordListFragment. Each row gives the title, the date
 * together with the email address, and the amount after a yuan sign. The class is not an
 * item-click listener, so rows do nothing when tapped.
 */
package com.dalribex.template.fragment;

import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceHistoryBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.InvoiceHistoryModel;
import com.spi.library.holder.ViewHolder;

import commonlibrary.model.AbstractModel;

import java.util.List;

/** The invoices applied for, newest first: title, date, the mailbox it goes to, amount. */
public class InvoiceHistoryFragment extends RecordListFragment<InvoiceHistoryBean.DataEntity.ListEntity> {

    /**
     * The date and the email share one text view, separated by two spaces.
     */
    @Override
    protected void convert(ViewHolder holder, InvoiceHistoryBean.DataEntity.ListEntity invoice) {
        ((TextView) holder.getView(R.id.tv_record_title)).setText(invoice.getTitle());
        ((TextView) holder.getView(R.id.tv_record_date)).setText(invoice.getDate() + "  " + invoice.getEmail());
        ((TextView) holder.getView(R.id.tv_record_value)).setText("¥" + invoice.getMoney());
    }

    @Override
    public AbstractModel createListModel() {
        // The page number and page size come from pageRequest when the model is built.
        return new InvoiceHistoryModel(this, pageRequest("/customerInvoice/invoiceHistory"), R.layout.fragment_page_list);
    }

    @Override
    protected List<InvoiceHistoryBean.DataEntity.ListEntity> getRows(StatusBean bean) {
        // The base class uses these rows to replace the list on page 1 and to extend it on later
        // pages.
        return ((InvoiceHistoryBean) bean).getData().getList();
    }
}
