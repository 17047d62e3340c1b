/*
 * Static fields show, lastUrl and lastTitle are shared by every instance and read by the bubble
 * code through isShow and reopen. Minimising saves the page URL and title, sets show, starts
 * WindowShowService and finishes. Any opening of the screen, fresh or through reopen, clears show
 * and stops the service in initView. The page itself loads after initView through a posted task,
 * and the error line's visibility follows the WebViewClient callbacks.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.ChatMoreToolView;
import com.belvodex.im.custom.view.bottomview.fragment.TextViewClickListener;
import com.belvodex.im.logic.chat_friend.RedPacket.ActivityClickDispatcher;
import com.belvodex.im.logic.alarm.DelegatingRunnable;
import com.selsatec.android.widget.HBaseActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * In-app page of a chat-menu web item. The title bar's right button shrinks the page into a
 * floating bubble (WindowShowService); tapping the bubble opens the page again. The error line
 * reloads the page.
 */
public class WebViewActivity extends HBaseActivity {

    private static final String EXTRA_URL = "__url__";
    private static final String EXTRA_TITLE = "__title__";

    /** True while the page is shrunk to the floating bubble. */
    private static boolean show = false;
    /**
     * Set only when the page is minimised and never cleared, so reopen does nothing until the
     * first minimise and then always reopens the latest one.
     */
    private static String lastUrl;
    private static String lastTitle;

    private WebView webView;
    private TextView errorView;
    private String url;

    public static boolean isShow() {
        return show;
    }

    public static void start(Activity activity, ChatMoreToolView.Item item) {
        start(activity, item.getPath(), item.getText());
    }

    /** Opens the page that was shrunk to the bubble. */
    public static void reopen(Activity activity) {
        if (!TextUtils.isEmpty(lastUrl)) {
            start(activity, lastUrl, lastTitle);
        }
    }

    private static void start(android.content.Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because startActivity
        // needs that flag when called from a non-activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The error line was tapped: load the page again. */
    public static void handleClick(WebViewActivity activity, View view) {
        activity.errorView.setVisibility(View.GONE);
        activity.webView.reload();
    }

    /** Title bar's minimise button (ActivityClickDispatcher 2): shrink the page to the bubble. */
    public static void dispatchActivityClick(WebViewActivity activity, View view) {
        lastUrl = activity.url;
        // The title is read back from the intent, since the activity keeps only the URL in a
        // field.
        lastTitle = activity.getIntent().getStringExtra(EXTRA_TITLE);
        show = true;
        activity.startService(new Intent(activity, com.belvodex.im.window.WindowShowService.class));
        activity.finish();
    }

    /** Loads the page once the views are laid out. */
    public static void onPostedRun(WebViewActivity activity) {
        activity.webView.loadUrl(activity.url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Reaching this screen means the bubble is no longer in use, so its flag is reset and its
        // service stopped before the views are set up.
        show = false;
        stopService(new Intent(this, com.belvodex.im.window.WindowShowService.class));

        CommonTitleBar titleBar = findViewById(R.id.web_view_title_bar);
        webView = findViewById(R.id.web_view_content);
        errorView = findViewById(R.id.web_view_error);
        titleBar.getCenterTextView().setText(title);
        titleBar.getLeftCustomView().setOnClickListener(v -> finish());
        titleBar.getRightCustomView().setOnClickListener(new ActivityClickDispatcher(this, 2));
        errorView.setOnClickListener(new TextViewClickListener(3, this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // A new load, including a retry from the error line, hides any earlier error.
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error line so the user can tap it to reload.
                errorView.setVisibility(View.VISIBLE);
            }
        });
        // The load is posted to the WebView's queue, so it runs after initView returns rather than
        // inside it.
        webView.post(new DelegatingRunnable(1, this));
    }

    @Override
    public void onDestroy() {
        // webView is null when initView never ran. The WebView is destroyed before
        // super.onDestroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
