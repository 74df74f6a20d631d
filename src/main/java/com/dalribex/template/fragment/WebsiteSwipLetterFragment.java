/*
 * Lists the user's messages through RecordListFragment, labels the unread ones, and opens a tapped
 * message's detail screen. Every resume after the first reloads page 1. markAllRead sends a
 * separate request whose reply is told apart by its tag; on success it posts an event and reloads
 * page 1.
 */
package com.dalribex.template.fragment;

import android.view.View;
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
import com.spi.library.holder.ViewHolder;

import commonlibrary.event.EventBus;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * My messages, newest first, unread ones marked; a tap opens the message. The list is asked
 * again on every return, so a message read in the meantime shows as read.
 */
public class WebsiteSwipLetterFragment extends RecordListFragment<WebsiteLetterBean.DataEntity.ListEntity> implements AdapterView.OnItemClickListener {
    /**
     * False until the first onResume has run, so that first resume does not start a reload.
     */
    private boolean shown;

    /**
     * A message whose isRead is "0" gets the unread label; any other value leaves the value text
     * empty.
     */
    @Override
    protected void convert(ViewHolder holder, WebsiteLetterBean.DataEntity.ListEntity letter) {
        ((TextView) holder.getView(R.id.tv_record_title)).setText(letter.getTitle());
        ((TextView) holder.getView(R.id.tv_record_date)).setText(AppUtils.formatDate(letter.getCreatedate()));
        ((TextView) holder.getView(R.id.tv_record_value)).setText("0".equals(letter.getIsRead()) ? "未读" : "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown) {
            // Setting page 1 before the model is built makes the request ask for page 1 and makes
            // onLoadSuccess replace the rows.
            currentPage = 1;
            createListModel();
        }
        shown = true;
    }

    @Override
    public AbstractModel createListModel() {
        return new WebsiteLetterListModel(this, pageRequest("/message/list"), R.layout.fragment_page_list);
    }

    /** Marks every message read; the home screen's unread badge is cleared ("1") once the server agrees. */
    public void markAllRead() {
        RequestMap map = new RequestMap();
        map.setShowNetDialog(getActivity());
        map.put("customerId", AppPrefs.getCustomerId());
        map.put("token", Md5Utils.signRequest("/message/readAll", map));
        // The string id also serves as the tag by which onLoadSuccess tells this reply apart from
        // a list page.
        new WebsiteLetterReadModel(this, map, R.string.str_read_website);
    }

    @Override
    public void onLoadSuccess(Object data, int tag) {
        // Read-all replies stop here and never reach the base class, which would try to read them
        // as a page of rows.
        if (tag == R.string.str_read_website) {
            StatusBean bean = (StatusBean) data;
            showMessage(bean.getMessage());
            // On failure only the message is shown, and the list stays as it is.
            if ("10000".equals(bean.getCode())) {
                EventBus.getDefault().post("1");
                currentPage = 1;
                createListModel();
            }
            return;
        }
        super.onLoadSuccess(data, tag);
    }

    @Override
    protected List<WebsiteLetterBean.DataEntity.ListEntity> getRows(StatusBean bean) {
        return ((WebsiteLetterBean) bean).getData().getList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object itself is handed to the detail screen.
        WebsiteLetterDetailActivity.start(getActivity(), rows.get(position));
    }
}
