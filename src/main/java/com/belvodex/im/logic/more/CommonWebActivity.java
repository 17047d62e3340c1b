/*
 * initView sets up the WebView and its clients; initData then reads the URL from the intent and
 * loads it. The WebView field is shared by loading and by back handling. HelpActivity subclasses
 * this screen and replaces the title behaviour.
 */
package com.belvodex.im.logic.more;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.utils.IntentFactory;
import com.selsatec.android.widget.HBaseActivity;

/**
 * Shows one web page, such as the terms of service, whose URL comes in the intent
 * (IntentFactory.createCommonWebActivityIntent). The title bar shows the page title.
 */
public class CommonWebActivity extends HBaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initView() {
        super.initView();
        final TextView title = findViewById(R.id.tv_title_center);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        webView = findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links open inside this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The centre title follows each page's title as it arrives. HelpActivity clears this
        // client to keep its own title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        String url = IntentFactory.parseCommonWebIntent(getIntent());
        // A null or empty URL loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
