/*
 * Lists the customer's invoiceable orders in a pull-to-refresh list, lets the user pick orders one
 * by one or all at once, keeps a running total of their order costs, and passes the chosen order
 * ids and that total to ApplyInvoiceActivity1. loadInvoices sends a paged request, and loadNetData
 * flattens the grouped reply into the shared invoices list, replacing it for page 1 and appending
 * to it for later pages. InvoiceListAdapter reads that same list and keeps the selection as
 * positions into it, so the next button, select-all and updateTotal all index invoices with those
 * positions. pageNumber and refreshFlag are shared by the pull listeners, the resume and stop
 * callbacks and the response handler.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.InvoiceNewListBean;
import com.dalribex.template.model.InvoiceFirstListModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.util.Logger;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity2 extends BaseActivity implements View.OnClickListener, NetDataCallback {

    private ImageView backIcon;
    private TextView titleText;
    private TextView historyText;
    private Button nextButton;
    private ImageView selectAllImage;
    private TextView totalMoneyText;
    private TextView billAmountText;
    private PullToRefreshListView refreshListView;
    private NoDataView noDataView;

    /**
     * Shared with the adapter, which is built over this same list object, so rows appended here
     * appear after notifyDataSetChanged and selected positions index into it.
     */
    private List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> invoices = new ArrayList<>();
    /**
     * Created in loadNetData when rows first arrive and replaced by a new instance on every
     * non-empty page 1; it is null before that, which the select-all click checks for.
     */
    private InvoiceListAdapter adapter;
    private TextView ifChoiceText;
    /**
     * 0 when select-all is off and 1 when it is on; the select-all click toggles it, a new page 1
     * sets it back to 0, and tapping single rows leaves it unchanged.
     */
    private int selectAllState = 0;
    /**
     * Selected order ids joined with "&", built each time the next button is tapped with a
     * selection.
     */
    private String orderIds;
    /**
     * Page requested from the server, starting at 1. Pull-down sets it back to 1, and pull-up
     * increments it before loading (a later page that fails takes it back).
     */
    private int pageNumber = 1;
    /**
     * 0 on first entry and after onStop, 1 after a pull-down; together with page 1 it decides
     * whether loadInvoices shows the network dialog.
     */
    private int refreshFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice2);
        // This layout has its own back icon and title views.
        setTitleBarVisibility(View.GONE);
        // bindView has to run after setContentView, since it looks every view up by id in this
        // layout.
        bindView(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads page 1 again on every resume, so a page already shown is never appended twice.
        pageNumber = 1;
        loadInvoices(pageNumber);
    }

    /**
     * The page argument only decides whether the network dialog shows; the page number sent is
     * read from the pageNumber field, which every caller passes in.
     */
    private void loadInvoices(int page) {
        RequestMap requestMap = new RequestMap();
        // 显示网络请求对话框的条件：page==1并且refreshFlag == 0
        // 第一条件保证下列操作是对第一页的数据操作
        // 第二条件为真代表首次进入界面，为假代表下拉刷新
        // 上拉加载时page大于1，不显示对话框
        if (page == 1 && refreshFlag == 0)
            requestMap.setShowNetDialog(this);
        requestMap.put("customerId", AppPrefs.getCustomerId());
        // The token is computed before pageNumber and pageSize are put, so signRequest receives a
        // map holding only customerId along with the path.
        requestMap.put("token", Md5Utils.signRequest("/customerInvoice/invoiceQuery", requestMap));
        requestMap.put("pageNumber", pageNumber + "");
        requestMap.put("pageSize", "10");
        // The layout id is the request tag, and loadNetData handles only responses whose output
        // equals the same id.
        new InvoiceFirstListModel(this, requestMap, R.layout.activity_invoice2);
    }

    // 订阅方法，用于接收订阅事件
    public void onEventMainThread(String event) {
        // Only the "apply_invoice_back" event is handled; the total is zeroed at once, and a
        // non-empty page-1 reply then rebuilds the adapter, which empties the selection.
        if (event.equals("apply_invoice_back")) {
            Logger.debug("tttt", "发票申请");
            pageNumber = 1;
            loadInvoices(pageNumber);
            totalMoneyText.setText("¥0.00");
        }
    }

    @Override
    public void loadNetData(Object response, int output) {
        if (output == R.layout.activity_invoice2) {
            // dismissLoading runs for every response with this tag, whether or not a dialog was
            // shown for that request.
            dismissLoading();
            InvoiceNewListBean resBean = (InvoiceNewListBean) response;
            // "10000" is the success code. Any other code for page 1 hides the list and shows the
            // no-data view.
            if ("10000".equals(resBean.getCode())) {
                refreshListView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                if (resBean != null) {
                    // The reply holds several groups of rows; they are flattened into one list in
                    // reply order, e.g. groups of 3 and 2 rows give 5 rows.
                    List<InvoiceNewListBean.DataBean.InvoiceListBean> invoiceList = resBean.getData().getInvoiceList();
                    List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> list = new ArrayList<>();
                    for (int i = 0; i < invoiceList.size(); i++) {
                        list.addAll(invoiceList.get(i).getList());
                    }
                    if (list.size() > 0) {
                        // For a later page this append is what adds the rows, e.g. 10 shown plus
                        // 10 new gives 20; for page 1 the clear below undoes it before the list is
                        // filled again.
                        invoices.addAll(list);
                        // Page 1 replaces the whole list and builds a new adapter, so the
                        // selection starts empty again, and the total and select-all with it.
                        if (pageNumber == 1) {
                            invoices.clear();
                            invoices.addAll(list);
                            adapter = new InvoiceListAdapter(invoices);
                            selectAllState = 0;
                            selectAllImage.setImageResource(R.mipmap.duoxuan_weixuan);
                            ifChoiceText.setTextColor(getResources().getColor(R.color.c_8C939F));
                            totalMoneyText.setText("¥0.00");
                            // A new adapter object replaces the old one, so it has to be set on
                            // the list again; onRefreshComplete ends the pull indicator.
                            refreshListView.setAdapter(adapter);
                            refreshListView.onRefreshComplete();
                            adapter.notifyDataSetChanged();
                        } else {
                            // If no adapter exists yet, one is created over the list that was just
                            // appended to; otherwise the existing adapter only needs a redraw.
                            if (adapter == null) {
                                adapter = new InvoiceListAdapter(invoices);
                                refreshListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            refreshListView.onRefreshComplete();
                        }
                    } else {
                        // An empty page 1 swaps the list for the no-data view; an empty later page
                        // only shows a toast and keeps the rows already shown.
                        refreshListView.onRefreshComplete();
                        if (pageNumber == 1) {
                            refreshListView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            showToast("无更多发票数据");
                        }
                    }
                } else {
                    refreshListView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                refreshListView.onRefreshComplete();
                // A later page that fails leaves the shown list; the next pull-up asks for it again.
                if (pageNumber == 1) {
                    refreshListView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    pageNumber--;
                }
            }
        }
    }

    /**
     * Resetting refreshFlag to 0 here makes the page-1 load in the next onResume show the network
     * dialog again, even if the last load came from a pull-down.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 标识重置
        refreshFlag = 0;
    }

    @Override
    public void bindView(View v) {
        ifChoiceText = (TextView) findViewById(R.id.tv_ifchoice);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText(getString(R.string.text_user_invoice));
        historyText = (TextView) findViewById(R.id.tv_title_right);
        historyText.setText(R.string.make_out_invoice_history);
        historyText.setOnClickListener(this);

        //包邮金额提示
        billAmountText = (TextView) findViewById(R.id.txt_kekai_jine);
        // The config value is put into the hint exactly as stored, with no formatting.
        String billAmount = AppPrefs.getConfigValue("billAmount");
        billAmountText.setText("满" + billAmount + "包邮");

        //刷新发票数据
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_invoice);
        noDataView = (NoDataView) findViewById(R.id.ndv_invoice_nodata);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page, on the same list.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新的时候设置标识为1
                refreshFlag = 1;
                // With refreshFlag at 1, loadInvoices skips the network dialog for this page-1
                // load.
                pageNumber = 1;
                loadInvoices(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With two pages shown, for example, pageNumber goes from 2 to 3 and page 3 is
                // requested.
                pageNumber++;
                loadInvoices(pageNumber);
            }
        });
        //总金额
        totalMoneyText = (TextView) findViewById(R.id.txt_total_money);

        //点击进入下一步
        nextButton = (Button) findViewById(R.id.btn_next_to_kaipiao);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the device is offline the tap stops here and nothing is built or passed on.
                if (!SPIBaseActivity.isNetworkAvailable(getApplicationContext())) {
                    showToastRes(R.string.comm_net_unavailable);
                    return;
                }
                // Nothing happens when the list is empty or no row is selected.
                if (invoices.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    if (adapter.selectedPositions.size() > 0) {
                        // Ids are joined in the order the rows were selected, not list order:
                        // selecting row 2 and then row 0 gives the id of row 2, "&", then the id
                        // of row 0.
                        for (int i = 0; i < adapter.selectedPositions.size(); i++) {
                            int position = adapter.selectedPositions.get(i);
                            sb.append(invoices.get(position).getOrderId());
                            if (i < adapter.selectedPositions.size() - 1) {
                                sb.append("&");
                            }
                        }
                        orderIds = sb.toString();
                        Logger.debug("tttt", orderIds + "订单id");
                        Intent intent = new Intent(InvoiceActivity2.this, ApplyInvoiceActivity1.class);
                        // The total is passed as the text on screen, currency sign included, not
                        // as a number.
                        intent.putExtra("fapiao_jine", totalMoneyText.getText().toString().trim());
                        intent.putExtra("orderid", orderIds);
                        // REORDER_TO_FRONT brings an ApplyInvoiceActivity1 already in this task to
                        // the front instead of starting a second instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            }
        });

        //全选
        selectAllImage = (ImageView) findViewById(R.id.img_select_all);
        LinearLayout selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all turns every row on when selectAllState is 0 and clears every row when
                // it is 1; with no rows it only shows a toast.
                if (invoices != null && invoices.size() > 0) {
                    if (selectAllState == 0) {
                        selectAllState = 1;
                        if (adapter != null) {
                            // Cleared first so rows already picked one by one are not added to
                            // selectedPositions a second time.
                            adapter.clearSelected();
                            double invoiceTotal = 0;
                            for (int i = 0; i < invoices.size(); i++) {
                                adapter.addSelected(i);
                                adapter.notifyDataSetChanged();
                                // The total covers every row, e.g. order costs 12.5 and 7.5 give
                                // 20.0, which is passed to formatMoney.
                                invoiceTotal += invoices.get(i).getOrderCost();
                            }
                            totalMoneyText.setText("¥" + AppUtils.formatMoney(invoiceTotal));
                            selectAllImage.setImageResource(R.mipmap.duoxuan_xuanzhong);
                            ifChoiceText.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    } else {
                        selectAllState = 0;
                        if (adapter != null) {
                            adapter.clearSelected();
                            adapter.notifyDataSetChanged();
                            totalMoneyText.setText("¥0.00");
                            selectAllImage.setImageResource(R.mipmap.duoxuan_weixuan);
                            ifChoiceText.setTextColor(getResources().getColor(R.color.c_8C939F));
                        }
                    }
                } else {
                    showToast("没有可开具的发票");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the fields set in bindView.
        if (v == backIcon) {
            finish();
        } else if (v == historyText) {//历史开票记录
            openActivity(InvoiceHistoryActivity.class);
        }
    }


    // 更新发票总金额
    private void updateTotal(List<Integer> positions) {
        // Each position must be a valid index into invoices; their order costs are summed, e.g.
        // positions 0 and 2 with costs 5.0 and 3.0 give 8.0 for formatMoney, and an empty
        // selection shows zero.
        if (positions.size() > 0) {
            double invoiceTotal = 0;
            for (int i = 0; i < positions.size(); i++) {
                int position = positions.get(i);
                invoiceTotal += invoices.get(position).getOrderCost();
            }
            totalMoneyText.setText("¥" + AppUtils.formatMoney(invoiceTotal));
        } else {
            totalMoneyText.setText("¥" + 0.0 + "");
            totalMoneyText.setText("¥" + AppUtils.formatMoney(0.0));
        }
    }

    /**
     * Shows the rows in two layouts: a row that starts a month gets the layout with the month
     * header, and a row with the same month as the row above gets the compact layout. The
     * selection is kept here as positions, which the activity reads back for the next button and
     * the total.
     */
    private class InvoiceListAdapter extends BaseAdapter {
        /**
         * The empty list made here is replaced in the constructor by the list passed in, the
         * activity's invoices, so both read the same rows.
         */
        private List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> invoices = new ArrayList<>();
        // 选中的index
        private List<Integer> selectedPositions;

        // 适配器的item类型
        final int typeFirst = 0;
        /**
         * These are final with constant initializers, which lets them serve as case labels in
         * getView's switch.
         */
        final int typeSecond = 1;
        final int typeCount = 2;

        public InvoiceListAdapter(List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> invoices) {
            this.invoices = invoices;
            selectedPositions = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return invoices.size();
        }

        public void addSelected(int position) {
            selectedPositions.add(position);
        }

        /**
         * The Integer parameter makes selectedPositions.remove match by value; a primitive int
         * would select List.remove(int) and remove by index instead.
         */
        public void removeSelected(Integer selectedPosition) {
            if (selectedPositions.contains(selectedPosition)) {
                selectedPositions.remove(selectedPosition);
            }
        }

        public void clearSelected() {
            selectedPositions.clear();
        }

        public boolean isSelected(int position) {
            return selectedPositions.contains(position);
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 always starts a group; any other row starts one only when its month differs
            // from the row above, e.g. months A, A, B give types 0, 1, 0.
            if (position == 0) {
                return typeFirst;
            }
            if (invoices.get(position).getMonth().equals(invoices.get(position - 1).getMonth())) {
                return typeSecond;
            }
            return typeFirst;

        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct types returned above, so ListView only hands
            // getView a recycled view of the matching layout.
            return typeCount;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A non-null convertView was inflated for the same view type, so its tag is the holder
            // filled for that layout.
            switch (getItemViewType(position)) {
                case typeFirst://第一种
                    ViewHolder holder;
                    if (v == null) {
                        holder = new ViewHolder();
                        v = LayoutInflater.from(InvoiceActivity2.this).inflate(R.layout.item_invoice_one, parent, false);
                        holder.monthText = (TextView) v.findViewById(R.id.txt_fapiao_month);
                        holder.checkBox = (ImageView) v.findViewById(R.id.img_check_box);
                        holder.carInfoText = (TextView) v.findViewById(R.id.txt_car_no_and_type);
                        holder.firstTimeText = (TextView) v.findViewById(R.id.txt_car_first_time);
                        holder.endTimeText = (TextView) v.findViewById(R.id.txt_car_end_time);
                        holder.payMoneyText = (TextView) v.findViewById(R.id.txt_car_pay_money);
                        holder.itemLayoutOne = (LinearLayout) v.findViewById(R.id.ll_item_invoice_one);
                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    //显示选中状态
                    holder.checkBox.setImageResource(R.mipmap.duoxuan_weixuan);
                    holder.firstTimeText.setTextColor(getResources().getColor(R.color.c_8C939F));
                    holder.carInfoText.setTextColor(getResources().getColor(R.color.c_8C939F));
                    // The unselected look is set first because a recycled view may still carry
                    // another row's selected look; only rows in selectedPositions then switch to
                    // the selected look.
                    if (selectedPositions.contains(position)) {
                        holder.checkBox.setImageResource(R.mipmap.duoxuan_xuanzhong);
                        holder.firstTimeText.setTextColor(getResources().getColor(R.color.text_color));
                        holder.carInfoText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                    final ViewHolder viewHolder = holder;
                    // A new listener is set on each bind so it captures the current position; a
                    // tap toggles that position, recomputes the total, repaints this row at once
                    // and then redraws the list.
                    holder.itemLayoutOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSelected(position)) {
                                removeSelected(position);
                            } else {
                                addSelected(position);
                            }
                            updateTotal(selectedPositions);
                            viewHolder.checkBox.setImageResource(R.mipmap.duoxuan_weixuan);
                            viewHolder.firstTimeText.setTextColor(getResources().getColor(R.color.c_8C939F));
                            viewHolder.carInfoText.setTextColor(getResources().getColor(R.color.c_8C939F));
                            if (selectedPositions.contains(position)) {
                                viewHolder.checkBox.setImageResource(R.mipmap.duoxuan_xuanzhong);
                                viewHolder.firstTimeText.setTextColor(getResources().getColor(R.color.text_color));
                                viewHolder.carInfoText.setTextColor(getResources().getColor(R.color.text_color));
                            }
                            notifyDataSetChanged();
                        }
                    });
                    //显示月份
                    holder.monthText.setText(invoices.get(position).getMonth());
                    holder.carInfoText.setText(invoices.get(position).getModelName() + " • " + invoices.get(position).getPlateNumber());
                    holder.firstTimeText.setText(invoices.get(position).getChargingStartDate() + " - " + invoices.get(position).getPaymentDate());
                    holder.endTimeText.setText(invoices.get(position).getPaymentDate());
                    // The row's cost is appended unformatted, unlike the total, which goes through
                    // formatMoney.
                    holder.payMoneyText.setText("¥" + invoices.get(position).getOrderCost());
                    break;
                case typeSecond://第二种
                    ViewHolder holder2;
                    if (v == null) {
                        holder2 = new ViewHolder();
                        // The compact layout has no month view, so monthText stays null in holders
                        // of this type.
                        v = LayoutInflater.from(InvoiceActivity2.this).inflate(R.layout.item_invoice_two, parent, false);
                        holder2.checkBox = (ImageView) v.findViewById(R.id.img_check_box);
                        holder2.carInfoText = (TextView) v.findViewById(R.id.txt_car_no_and_type);
                        holder2.firstTimeText = (TextView) v.findViewById(R.id.txt_car_first_time);
                        holder2.endTimeText = (TextView) v.findViewById(R.id.txt_car_end_time);
                        holder2.payMoneyText = (TextView) v.findViewById(R.id.txt_car_pay_money);
                        holder2.itemLayoutTwo = (LinearLayout) v.findViewById(R.id.ll_item_invoice_two);
                        v.setTag(holder2);
                    } else {
                        holder2 = (ViewHolder) v.getTag();
                    }
                    //显示选中状态
                    holder2.checkBox.setImageResource(R.mipmap.duoxuan_weixuan);
                    holder2.firstTimeText.setTextColor(getResources().getColor(R.color.c_8C939F));
                    holder2.carInfoText.setTextColor(getResources().getColor(R.color.c_8C939F));
                    if (selectedPositions.contains(position)) {
                        holder2.checkBox.setImageResource(R.mipmap.duoxuan_xuanzhong);
                        holder2.firstTimeText.setTextColor(getResources().getColor(R.color.text_color));
                        holder2.carInfoText.setTextColor(getResources().getColor(R.color.text_color));
                    }
                    final ViewHolder viewHolder2 = holder2;
                    // Same toggling as for month-header rows, attached to this layout's own
                    // container.
                    holder2.itemLayoutTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSelected(position)) {
                                removeSelected(position);
                            } else {
                                addSelected(position);
                            }
                            updateTotal(selectedPositions);
                            viewHolder2.checkBox.setImageResource(R.mipmap.duoxuan_weixuan);
                            viewHolder2.firstTimeText.setTextColor(getResources().getColor(R.color.c_8C939F));
                            viewHolder2.carInfoText.setTextColor(getResources().getColor(R.color.c_8C939F));
                            if (selectedPositions.contains(position)) {
                                viewHolder2.checkBox.setImageResource(R.mipmap.duoxuan_xuanzhong);
                                viewHolder2.firstTimeText.setTextColor(getResources().getColor(R.color.text_color));
                                viewHolder2.carInfoText.setTextColor(getResources().getColor(R.color.text_color));
                            }
                            notifyDataSetChanged();
                        }
                    });
                    holder2.carInfoText.setText(invoices.get(position).getModelName() + " • " + invoices.get(position).getPlateNumber());
                    holder2.firstTimeText.setText(invoices.get(position).getChargingStartDate() + "-" + invoices.get(position).getPaymentDate());
                    holder2.endTimeText.setText(invoices.get(position).getPaymentDate());
                    holder2.payMoneyText.setText("¥" + invoices.get(position).getOrderCost());
                    break;
            }
            return v;
        }

        /**
         * One holder class serves both layouts; each type fills only the fields its layout has,
         * monthText and itemLayoutOne for the first type and itemLayoutTwo for the second.
         */
        class ViewHolder {
            TextView monthText;
            ImageView checkBox;
            TextView carInfoText;
            TextView firstTimeText;
            TextView endTimeText;
            TextView payMoneyText;
            LinearLayout itemLayoutOne;
            LinearLayout itemLayoutTwo;
        }
    }
}
