/*
 * Shows one account bill entry. onCreate reads the "id" and "payType" extras, and loadDetail signs
 * them into a token with Md5Utils and requests the entry through AccountDetailsModel. The layout
 * id serves as the request key, and loadNetData matches it before filling the text views from the
 * AccountDtails2Bean. Numeric codes in the response are mapped to labels for bill type, payment
 * method and success.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AccountDtails2Bean;
import com.dalribex.template.model.AccountDetailsModel;
import com.dalribex.template.utils.Md5Utils;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * Package: com.dalribex.template.ui.activity
 */
public class ChargeDetail2Activity extends BaseActivity implements View.OnClickListener,NetDataCallback
{
    private ImageView backButton;
    private TextView titleText, amountText,typeText,dateText,numberText,payModeText,statusText,costTypeText;
    private String detailId;
    /**
     * Forwarded as a request parameter only; the type shown on screen comes from the response.
     */
    private String payTypeExtra;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_details2);
        Intent intent = getIntent();
        detailId = intent.getStringExtra("id");
        payTypeExtra = intent.getStringExtra("payType");

        setTitleBarVisibility(View.GONE);
        bindView(null);

        // The request starts after bindView, so the text views already exist when loadNetData
        // fills them.
        loadDetail();
    }

    private void loadDetail()
    {
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("id", detailId);
        params.put("payType", payTypeExtra);
        // signRequest receives the path and the map as it stands, so id and payType go in before
        // it and token after it.
        String token = Md5Utils.signRequest("/customer/billDetailContent", params);
        params.put("token", token);
        // The layout id doubles as the request key. loadNetData checks for the same value.
        new AccountDetailsModel(this, params, R.layout.activity_charge_details2);
    }

    @Override
    public void bindView(View v)
    {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_top);
        titleText.setText("账户明细");

        amountText = (TextView) findViewById(R.id.txt_chongzhi_jine);
        typeText = (TextView) findViewById(R.id.txt_chongzhi_jine_type);
        dateText = (TextView) findViewById(R.id.txt_chongzhi_jine_date);
        numberText = (TextView) findViewById(R.id.txt_chongzhi_jine_number);
        payModeText = (TextView) findViewById(R.id.txt_chongzhi_jine_user);
        statusText = (TextView) findViewById(R.id.txt_chongzhi_jine_status);
        costTypeText = (TextView) findViewById(R.id.txt_cost_type);
    }

    @Override
    public void loadNetData(Object object, int key)
    {
        // The loading dialog is dismissed before the key and code are checked, so it closes on
        // every response.
        dismissLoading();
        if (key == R.layout.activity_charge_details2)
        {
                AccountDtails2Bean bean = (AccountDtails2Bean) object;
                // Only code 10000 fills the views; any other code leaves the layout as it was
                // inflated.
                if (bean.getCode().equals("10000"))
                {
                    amountText.setText(bean.getData().getPayMoney());

                    int payType = bean.getData().getPayType();
                    // Only 1 and 2 are matched; every other value, 3 or unknown, gets the third
                    // label. For example, payType 7 shows "充值赠送".
                    if (payType==1)
                    {
                        /**
                         *  //支付类型
                         PayType_Recharge = 1, //充值
                         PayType_ConsumeBill = 2, //消费
                         PayType_PresentPaper = 3, //充值赠送

                         paymentType 支付方式（0余额,1微信,2银联,3手工,4支付宝,5企业账户）
                         */
                        typeText.setText("充值");
                        costTypeText.setText("充值金额");
                    }
                    else  if (payType==2)
                    {
                        typeText.setText("消费");
                        costTypeText.setText("消费金额");
                    }
                    else
                    {
                        typeText.setText("充值赠送");
                        costTypeText.setText("充值赠送金额");
                    }
                    dateText.setText(bean.getData().getPayDate());
                    numberText.setText(bean.getData().getOrderId());

                    // Values 0–5 map as in the note above. Any other value leaves payModeText
                    // unchanged.
                    int paymentType = bean.getData().getPayMode();
                    if (paymentType==0)
                    {
                        payModeText.setText("余额");
                    }
                    else  if (paymentType==1)
                    {
                        payModeText.setText("微信");
                    }
                    else  if (paymentType==2)
                    {
                        payModeText.setText("银联");
                    }
                    else  if (paymentType==3)
                    {
                        payModeText.setText("手工");
                    }
                    else  if (paymentType==4)
                    {
                        payModeText.setText("支付宝");
                    }
                    else  if (paymentType==5)
                    {
                        payModeText.setText("企业账户");
                    }

                    // 1 shows the success text in green; any other value shows failure in red.
                    if (bean.getData().getIsSuccess()==1)
                    {
                        statusText.setText("支付成功");
                        statusText.setTextColor(Color.parseColor("#00b678"));
                    }
                    else
                    {
                        statusText.setText("支付失败");
                        statusText.setTextColor(Color.parseColor("#d0021b"));
                    }

                }
        }

    }

    @Override
    public void onClick(View view)
    {
        if (view == backButton)
        {
            finish();
        }
    }
}
