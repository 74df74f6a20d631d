/*
 * Lets the customer request an electronic invoice for one order. newInstance puts the amount and
 * order id into the arguments, onCreateView reads them back and binds the form, and the submit
 * button sends a signed request once validateInput passes. The two title icons switch invoiceType
 * between "0" for personal, with an identity number, and "1" for company, with a tax number. That
 * switch changes the number field's label and hint and decides whether the identity-number format
 * check runs. The reply arrives in loadNetData under the submit button's id as its tag, and on
 * code 10000 the form is replaced by the empty view and a string event is posted on EventBus.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.ApplyInvoiceModel;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.widget.MaterialRippleLayout;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.view.ClearableEditText;
import com.spi.library.view.NoDataView;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

public class ElectronicInvoiceFragment extends BaseFragment implements View.OnClickListener, NetDataCallback {
    private NoDataView noDataView;
    private ScrollView contentScroll;
    ClearableEditText remarkInput;
    ClearableEditText emailInput;
    private TextView amountText;
    private String amount; //  发票金额
    private String orderId; //  订单ID
    private String idNumber;  //  根据invoiceType判断为身份证号或者税务编号号
    private TextView taxLabel;
    MaterialRippleLayout submitButton;
    ClearableEditText taxNumberInput;
    private ImageView companyIcon;
    private ImageView personalIcon;
    /**
     * Starts as "0", so the identity-number format check applies until the company icon is tapped.
     */
    private String invoiceType = "0";
    ClearableEditText companyNameInput;
    private String companyName;
    private String email;

    /**
     * 获取发票界面实例
     *
     * @param fapiao_jine 发票金额
     * @return 对象
     */
    public static ElectronicInvoiceFragment newInstance(String fapiao_jine, String orderid) {
        // The bundle keys used here must match the ones onCreateView reads back.
        ElectronicInvoiceFragment fragment = new ElectronicInvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fapiao_jine", fapiao_jine);
        bundle.putString("orderid", orderid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_electronic_invoice, container, false);

        // Expects arguments set by newInstance; this is the only place in the class that puts
        // them.
        Bundle arguments = getArguments();
        amount = arguments.getString("fapiao_jine");
        orderId = arguments.getString("orderid");
        initViews(rootView);
        return rootView;
    }


    public void initViews(View view) {
        companyNameInput = (ClearableEditText) view.findViewById(R.id.et_invoice_name);
        remarkInput = (ClearableEditText) view.findViewById(R.id.et_findpwd_inputpwd);
        emailInput = (ClearableEditText) view.findViewById(R.id.et_email_adress);
        // 内容
        contentScroll = (ScrollView) view.findViewById(R.id.sc_apply_invoice_content);
        // 空布局
        noDataView = (NoDataView) view.findViewById(R.id.ndv_invoice_nodata);
        submitButton = (MaterialRippleLayout) view.findViewById(R.id.ripple_findpwd_confrim);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs before validation, so a tap while offline never reads the
                // form.
                if (!isNetworkAvailable(getActivity().getApplicationContext())) {
                    showMessage(getActivity().getResources().getString(R.string.comm_net_unavailable));
                } else {
                    submitInvoice();
                }
            }
        });

        amountText = (TextView) view.findViewById(R.id.txt_fapiao_jine);
        amountText.setText(amount);

        companyIcon = (ImageView) view.findViewById(R.id.img_gongsi_taitou);
        personalIcon = (ImageView) view.findViewById(R.id.img_geren_taitou);
        companyIcon.setOnClickListener(this);
        personalIcon.setOnClickListener(this);

        taxLabel = (TextView) view.findViewById(R.id.tv_invoice_nashuibianhao);
        taxNumberInput = (ClearableEditText) view.findViewById(R.id.et_invoice_nashuibianhao);
    }

    @Override
    public void onClick(View view) {
        // Both icons are cleared first, so after a tap on either one exactly one of them shows as
        // selected.
        resetTitleIcons();
        if (view == companyIcon) {
            companyIcon.setImageResource(R.drawable.icon_selected);
            invoiceType = "1";
            taxLabel.setText("\u7eb3\u7a0e\u7f16\u53f7");
            taxNumberInput.setHint("\u8bf7\u586b\u5199\u7eb3\u7a0e\u7f16\u53f7");
        } else if (view == personalIcon) {
            personalIcon.setImageResource(R.drawable.icon_selected);
            invoiceType = "0";
            taxLabel.setText("\u8eab\u4efd\u8bc1\u53f7");
            taxNumberInput.setHint("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7");
        }

    }

    private void resetTitleIcons() {
        companyIcon.setImageResource(R.drawable.icon_unselected);
        personalIcon.setImageResource(R.drawable.icon_unselected);
    }

    public void submitInvoice() {
        // validateInput also copies the fields into companyName, email and idNumber, which the map
        // below reads, so it has to run first.
        if (validateInput()) {
            String customerId = AppPrefs.getCustomerId();
            RequestMap map = new RequestMap();
            map.setShowNetDialog(getActivity());
            map.put("customerid", customerId);
            map.put("orderId", orderId);
            Log.e("TAG", "strOrderId=" + orderId);
            // The email field is sent as address, the name field as inname and the identity or tax
            // number as itin.
            map.put("address", email);
            map.put("inname", companyName);
            map.put("itin", idNumber);
            map.put("invioceContent", "\u79df\u8f66\u8d39");
            map.put("money", amount);
            map.put("inviocetype", invoiceType);
            map.put("openInvoiceType", "1");
            // The token is computed before it is put, so it is not among the entries signRequest
            // sees.
            String token = Md5Utils.signRequest("/customerInvoice/invoiceAdd", map);
            map.put("token", token);
            // This tag is matched in loadNetData.
            new ApplyInvoiceModel(this, map, R.id.ripple_findpwd_confrim);
        }
    }

    private boolean validateInput() {
        companyName = companyNameInput.getText().toString();
        email = emailInput.getText().toString();
        idNumber = taxNumberInput.getText().toString();
        // The checks run in a fixed order (amount, name, number, the number format for personal
        // invoices only, then email), and the first failure shows its message and ends in false.
        if (!TextUtils.isEmpty(amount)) {
            if (!TextUtils.isEmpty(companyName)) {
                if (!TextUtils.isEmpty(idNumber)) {
                    if ("0".equals(invoiceType)) {
                        // Only personal invoices check the number's format; a company tax number
                        // just has to be non-empty.
                        if (!AppUtils.isValidIdCard(idNumber)) {
                            showMessage("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
                            return false;
                        }
                    }
                    if (!TextUtils.isEmpty(email)) {
                        return true;
                    } else {
                        showMessage("\u8bf7\u8f93\u5165\u90ae\u7bb1\u5730\u5740");
                    }
                } else {
                    if ("0".equals(invoiceType)) {
                        showMessage("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
                    } else if ("1".equals(invoiceType)) {
                        showMessage("\u8bf7\u8f93\u5165\u7eb3\u7a0e\u7f16\u53f7");
                    }
                }

            } else {
                showMessage("\u8bf7\u8f93\u5165\u5f00\u7968\u516c\u53f8");
            }
        } else {
            showMessage("\u8bf7\u8f93\u5165\u53d1\u7968\u91d1\u989d");
        }
        return false;
    }

    @Override
    public void loadNetData(Object data, int tag) {
        if (tag == R.id.ripple_findpwd_confrim) {
            StatusBean statusBean = (StatusBean) data;
            String code = statusBean.getCode();
            // Any other code leaves the form on screen and shows no message.
            if (code.equals("10000")) {
                showMessage("\u7533\u8bf7\u6210\u529f");
                submitButton.setVisibility(View.GONE);
                contentScroll.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);

                // The event is posted only after the views have switched, and only on code 10000.
                EventBus.getDefault().post("apply_invoice_back");
            }
        }
    }

}
