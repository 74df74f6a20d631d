/*
 * Shows a web page picked by an advertisement list request in a WebView, with a progress bar that
 * follows page loading. onCreate binds the views, sends the request and sets up the WebView; when
 * the reply succeeds, loadNetData loads BASE_URL plus the Android image URL of the first list
 * item. A failed request hides the bar and calls onNetError.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.model.AdveriseModel;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.AppConfig;
import commonlibrary.base.BaseView;
import commonlibrary.net.NetDataCallback;

import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * Description:费用以及计费规则
 */
public class FeeInfoActivity extends BaseActivity implements BaseView, NetDataCallback {
    WebView webView;
    ProgressBar progressBar;

    @Override
    public void bindView(View rootView) {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        bindView(null);

        loadAdvertisement();

        // JavaScript is on, and scripts may open windows; a wide viewport with overview mode fits
        // the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && url.startsWith("http://")) {
                }
            }
        });
        // The inner client below shows, updates and hides the progress bar as the page loads.
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 广告图片
     */
    private void loadAdvertisement() {
        RequestMap requestMap = new RequestMap();
        // Type "3" and request code 1 select the advertisement branch of loadNetData.
        requestMap.put("imagesType", "3");
        requestMap.put("token", Md5Utils.signRequest("/advertisement/advertisementList", requestMap));
        new AdveriseModel(this, requestMap, 1);
    }

    @Override
    public void loadNetData(Object response, int what) {
        if (what == 1) {
            AdveriseBean bean = (AdveriseBean) response;
            if (bean.getCode().equals("10000")) {
                List<AdveriseBean.DataBean.ListBean> list = bean.getData().getList();
                // A null or empty list loads nothing, and only the first item is used even when
                // several come back.
                if (null != list && list.size() > 0) {
                    AdveriseBean.DataBean.ListBean adveriseItem = list.get(0);
                    String advertisementUrl = adveriseItem.getAndroidImgUrl();
                    if (isNotEmpty(advertisementUrl)) {
                        // The returned URL is treated as relative and appended to
                        // AppConfig.BASE_URL.
                        webView.loadUrl(AppConfig.BASE_URL + advertisementUrl);

                    }
                }
            }

        }
    }


    @Override
    public void onRequestError(String errorCode, String msg, int what) {
        // The bar is hidden so it does not stay visible after a failed request.
        progressBar.setVisibility(View.GONE);
        onNetError();
    }

    /**
     * At 100 the bar is hidden; any other value shows it again if hidden and sets its progress.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
