/*
 * Shows a full-screen white dialog with a JavaScript-enabled WebView for the given URL and a close
 * button below it that dismisses the dialog. The page starts loading as soon as the dialog is
 * created.
 */
package com.dalribex.template.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page (insurance and service terms) shown over the screen, closed with its button.
 */
public class WebDialog extends Dialog {

    private final String url;

    public WebDialog(Context context, int themeResId, String url) {
        super(context, themeResId);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features can no longer be requested after
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        WebView webView = new WebView(getContext());
        // Without a client, following a link would hand the URL to another app; with one, links
        // open inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Zero height with weight 1 lets the page take all the space the close button leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, 30, 0, 30);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
        // Set after setContentView, so the dialog covers the whole screen rather than wrapping the
        // web view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
