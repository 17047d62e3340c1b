package com.belvodex.im.logic.more;

import android.webkit.WebView;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.LaguageHelper;

/**
 * The help screen (IntentFactory.createHelpActivityIntent, opened from the system team's session
 * on the home list): the web page screen showing the server's Q&A page in the user's language,
 * titled as a tutorial when the intent's isJiaocheng is set.
 */
public class HelpActivity extends CommonWebActivity {

    @Override
    public void initView() {
        super.initView();
        boolean isJiaocheng = (Boolean) IntentFactory.parseHelpActivityIntent(getIntent()).get(1);
        ((TextView) findViewById(R.id.tv_title_center)).setText(isJiaocheng ? R.string.help_tutorial_title : R.string.help_title);
        WebView webView = findViewById(R.id.common_web_view);
        // The title stays the help title rather than the page's own.
        webView.setWebChromeClient(null);
        webView.loadUrl(LaguageHelper.isChinese_SimplifiedChinese() ? ServerConfig.clauseCnUrl : ServerConfig.clauseUrl);
    }
}
