package com.belvodex.im.logic.more;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.LaguageHelper;
import com.selsatec.android.widget.HBaseActivity;

/**
 * The help screen (IntentFactory.createHelpActivityIntent, opened from the system team's session
 * on the home list): the server's Q&A page in the user's language, titled as a tutorial when the
 * intent's isJiaocheng is set.
 */
public class HelpActivity extends HBaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initView() {
        super.initView();
        boolean isJiaocheng = (Boolean) IntentFactory.parseHelpActivityIntent(getIntent()).get(1);
        ((TextView) findViewById(R.id.tv_title_center)).setText(isJiaocheng ? R.string.help_tutorial_title : R.string.help_title);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        webView = findViewById(R.id.common_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(LaguageHelper.isChinese_SimplifiedChinese() ? ServerConfig.clauseCnUrl : ServerConfig.clauseUrl);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
