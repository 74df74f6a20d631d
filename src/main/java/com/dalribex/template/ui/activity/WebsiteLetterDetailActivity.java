/*
 * Screen that shows one message from a list entry passed in through its launch intent. onCreate
 * binds the views, reads the entry, and sends a signed detail request whose request code is the
 * layout id. loadNetData answers only that code: on result code "10000" it fills title, date and
 * content from the first list element and may post "0" on the EventBus; otherwise it shows the
 * server message as a toast. The entry stays in a field because both onCreate and loadNetData read
 * it.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.bean.WebsiteLetterDetailBean;
import com.dalribex.template.model.WebsiteDelListModel;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

public class WebsiteLetterDetailActivity extends BaseActivity implements NetDataCallback {
     TextView contentView;
     ImageView backButton;
     TextView titleTopView;
    private TextView detailTitleView;
    private TextView detailDateView;
    private WebsiteLetterBean.DataEntity.ListEntity item;

    /**
     * The extra key "item" must match the key onCreate reads back.
     */
    public static void start(Context context, WebsiteLetterBean.DataEntity.ListEntity item) {
        Intent starter = new Intent(context, WebsiteLetterDetailActivity.class);
        starter.putExtra("item",item);
        context.startActivity(starter);
    }

    /**
     * The argument is ignored and views are looked up on the activity's content view, so this must
     * run after setContentView.
     */
    @Override
    public void bindView(View v) {
        contentView = (TextView) findViewById(R.id.tv_websiteletter_detail);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleTopView = (TextView) findViewById(R.id.tv_title_top);
        titleTopView.setText(R.string.title_website_letter);
        detailTitleView = (TextView) findViewById(R.id.tv_detail_title);
        detailDateView = (TextView) findViewById(R.id.tv_detail_date);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_websiteletter_detail);
        setTitleBarVisibility(View.GONE);
        // Called only after setContentView; before it, every findViewById here would return null.
        bindView(null);

      // Assumes the activity was launched through start. Without the "item" extra, the lookups
      // here and below fail.
      item = (WebsiteLetterBean.DataEntity.ListEntity)getIntent().getExtras().get("item");

        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("messageId", item.getId());
        map.put("type", "0");
        // Signing receives the map after messageId and type are added but before the token itself
        // is added.
        String token = Md5Utils.signRequest("/message/detail", map);
        map.put("token", token);
        // Passing the layout id as the request code is what lets loadNetData recognise this reply.
        new WebsiteDelListModel(this, map, R.layout.activity_websiteletter_detail);

    }

    @Override
    public void loadNetData(Object o, int what) {
        // Replies carrying any other request code are ignored.
        if (what == R.layout.activity_websiteletter_detail) {
            WebsiteLetterDetailBean websiteLetterDetailBean = (WebsiteLetterDetailBean) o;

            // 请求结果
            if ("10000".equals(websiteLetterDetailBean.getCode())) {
                // An empty list makes get(0) throw, and a missing data object throws too. Either
                // way the exception is only printed, the views keep their layout text, and no
                // EventBus post happens.
                try {
                   final String title = websiteLetterDetailBean.getData().getList().get(0).getTitle();  //标题
                  final String content = websiteLetterDetailBean.getData().getList().get(0).getContent();  //内容
                   final String createdate = websiteLetterDetailBean.getData().getList().get(0).getCreatedate();  //日期

                    // Each field is set only when non-empty. A null or "" value leaves the view's
                    // existing text in place.
                    if (!TextUtils.isEmpty(createdate)) {
                      String formatTime = AppUtils.formatDate(createdate);
                        detailDateView.setText(formatTime);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        detailTitleView.setText(title);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        contentView.setText(content);
                    }

                    // Posted only after the fields are shown, and only for a message that was
                    // unread, so the home badge counts down once per message.
                    if ("0".equals(item.getIsRead())) EventBus.getDefault().post("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any result code other than "10000" shows the server's message as a toast and
                // leaves the views unchanged.
                showToast(websiteLetterDetailBean.getMessage());
            }
        }


    }
}
