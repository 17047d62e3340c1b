/*
 * Shows a web page given by the ad_url extra in a WebView, with a title bar offering back, close
 * and refresh, an error overlay and a progress dialog. initView must run before initData because
 * it finds the WebView and installs its clients. initData loads the URL and starts a five-minute
 * Handler timer that dismisses the progress dialog if loading never finishes. Back walks the
 * WebView history before finishing, while close finishes at once. Pages can call usepay through
 * the JavaScript bridge to open a chat or look up a user, and testGetHtml separately fetches a
 * page's description into a static field.
 */
package com.belvodex.im.logic.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.util.NetworkUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PayWebViewActivity extends HBaseActivity
{
    
    /**
     * Error overlay: hidden by initData and made visible by onReceivedError; tapping it retries
     * only when the network is up.
     */
    @BindView(R.id.bb_empty_layout)
    RelativeLayout nonetLayout;
    @BindView(R.id.pay_web_page_title_bar)
    CommonTitleBar payWebTitleBar;
    private MWebView mWebView;
    private Intent intent;
    private String mUrl;
    /**
     * URL of the last page that finished loading, recorded in onPageFinished and read by the touch
     * listener.
     */
    private String mLastUrl;
    /**
     * URLs recorded on touch; consecutive duplicates are skipped.
     */
    private List<String> previous = new ArrayList<String>();
    
    public static final String AD_URL = "ad_url";
    public static final  String FROM_APPS = "fromApps";
    /**
     * Message code for the loading timeout. At most one is pending, because sendMessage removes
     * any earlier one before posting.
     */
    private static final int SHOW_ERROR = 200;
    
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Fires only when a timeout posted by sendMessage was not removed first, i.e. loading
            // did not reach 100% within 300000 ms (five minutes). The isFinishing check keeps a
            // closing page's dialog untouched.
            if (msg.what == SHOW_ERROR)
            {
                if (!PayWebViewActivity.this.isFinishing())
                {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }
            }
        }
    };
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_pay_web_view;
    }
    
    @Override
    public void initData()
    {
        nonetLayout.setVisibility(View.GONE);
        // Also re-run by retryClick and by the overlay tap. With no intent, no extra or an empty
        // URL, nothing is loaded and the WebView stays as it was.
        intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra(AD_URL))
            {
                mUrl = intent.getStringExtra(AD_URL);
                if (!TextUtils.isEmpty(mUrl))
                {
                    // The timeout is started before loading, so a load that never completes still
                    // clears the dialog.
                    sendMessage();
                    mWebView.loadUrl(mUrl);
                }
            }
        }
    }
    
    @Override
    public void initView()
    {
        payWebTitleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        payWebTitleBar.getCenterTextView().setText("");
        // Must be assigned before initData runs, as initData calls loadUrl on it.
        mWebView = (MWebView) findViewById(R.id.bb_help_webview);
        View leftView = payWebTitleBar.getLeftCustomView();
        View back = leftView.findViewById(R.id.pay_web_title_back_btn);
        View close = leftView.findViewById(R.id.pay_web_title_close_btn);
        View rightView = payWebTitleBar.getRightCustomView();
        ImageView refresh_image = rightView.findViewById(R.id.pay_web_title_refresh_btn);
        refresh_image.setOnClickListener(v -> retryClick(v));
        back.setOnClickListener(v -> backClick(v));
        close.setOnClickListener(v -> closeClick(v));
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);//设置可使用LocalStorage
        mWebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
        mWebView.getSettings().setSupportZoom(true); // 可以缩放
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setMixedContentMode(mWebView.getSettings().getMixedContentMode());
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Exposes JavaScriptinterface to page scripts as the object named android, so a page can
        // call android.usepay(uid). The JavaScript enabled above is what lets pages make these
        // calls.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        mWebView.setWebViewClient(new WebViewClient()
        {
            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url)
            {
                mWebView.getContentHeight();
                // 记录当前页面地址
                mLastUrl = url;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Log.d("WebView", "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // The overlay stays visible until retryClick, initData, or an overlay tap with
                // network available hides it.
                nonetLayout.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling makes the WebView abort any load whose certificate fails validation
                // instead of continuing.
                handler.cancel();
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false lets the WebView load the new URL itself; the timeout is
                // restarted for that load.
                sendMessage();
                return false;
            }
        });
        
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            //当页面进度改变的时候调用
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                
                // Every progress step below 100 asks for the dialog again. At 100, the timeout is
                // cancelled and the dialog dismissed.
                if (newProgress == 100)
                {
                    removeMessage();
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    view.canGoBack();
                }
                else
                {
                    DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                }
            }
            
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                
                if (payWebTitleBar != null)
                {
                    if (payWebTitleBar.getCenterTextView() != null)
                    {
                        // A null title blanks the title bar text instead of keeping the previous
                        // page's title.
                        payWebTitleBar.getCenterTextView().setText(title == null ? "" : title);
                    }
                }
                
            }
        });
        
        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength)
            {
                // Downloads are not handled in the WebView. The URL goes to whichever app handles
                // ACTION_VIEW, and if none exists the failure is only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    Log.w("WebView", "No activity to view download", e);
                }
            }
        });
        
        mWebView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                
                if (null == result)
                {
                    return false;
                }
                if (mLastUrl == null)
                {
                    return false;
                }
                // Adds mLastUrl only when it differs from the latest entry. Example: with previous
                // = [A], a touch while mLastUrl is A leaves the list as is, while mLastUrl B makes
                // it [A, B].
                if (previous.isEmpty() || !(previous.get(previous.size() - 1).equals(mLastUrl)))
                {
                    previous.add(mLastUrl);
                }
                Log.i("DebugDebug", "getExtra = " + result.getExtra() + "\t\t Type = " + result.getType());
                // Returning false leaves the touch to the WebView's own handling, so scrolling and
                // link taps still work.
                return false;
            }
        });
        
    }
    
    public void retryClick(View view)
    {
        // When the overlay shows, the original intent URL is loaded again through initData;
        // otherwise the current page is reloaded. The overlay is hidden in both cases.
        if (nonetLayout.getVisibility() == View.VISIBLE)
        {
            initData();
        }
        else
        {
            mWebView.reload();
        }
        nonetLayout.setVisibility(View.GONE);
    }
    
    public void backClick(View view)
    {
        try
        {
            // Walks the WebView history first and finishes the page only when there is nothing to
            // go back to; any exception is swallowed.
            if (mWebView.canGoBack())
            {
                mWebView.goBack();
            }
            else
            {
                startNext();
            }
        }
        catch (Exception e)
        {
            
        }
    }
    
    public void closeClick(View view)
    {
        startNext();
    }
    
    public static void mStartActivity(Activity mActivity, String url)
    {
        Intent intent = new Intent(mActivity, PayWebViewActivity.class);
        intent.putExtra(AD_URL, url);
        // Started for a result with request code 5555, so the caller's onActivityResult receives
        // it under that code.
        mActivity.startActivityForResult(intent, 5555);
    }
    
    
    @OnClick({R.id.bb_empty_layout})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bb_empty_layout:
                // Reloads only when the network is available; otherwise the overlay stays visible.
                if (NetworkUtil.isNetWorkAvailable(this))
                {
                    initData();
                    nonetLayout.setVisibility(View.GONE);
                }
                else
                {
                    nonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mActivity == null)
        {
            return;
        }
        // removeAllViews runs before destroy. The pending timeout is removed afterwards so the
        // handler no longer touches the dialog for this page.
        if (mWebView != null)
        {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        removeMessage();
    }
    
    /**
     * 返回键或搜索键：网页可后退时后退，否则关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back and search behave like the title bar back button. Every key, handled or not,
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            try
            {
                if (mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else
                {
                    startNext();
                }
            }
            catch (Exception e)
            {
                
            }
        }
        
        return false;
    }
    
    /**
     * 启动页面，context 不是 Activity 时以新任务启动
     *
     * @param context 上下文
     * @param url     传递过来的url地址
     */
    public static void mStartActivity(Context context, String url)
    {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra(AD_URL, url);
        
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    private void removeMessage()
    {
        if (handler.hasMessages(SHOW_ERROR))
        {
            handler.removeMessages(SHOW_ERROR);
        }
    }
    
    /**
     * Restarts the five-minute loading timeout. Any pending one is removed first, so only the
     * latest load's timer is live.
     */
    private void sendMessage()
    {
        removeMessage();
        handler.sendEmptyMessageDelayed(SHOW_ERROR, 300000);
    }
    
    /**
     * Written only by testGetHtml and shared by all instances, since it is static.
     */
    private static String desc;
    
    private void startNext()
    {
        finish();
    }
    
    public class JavaScriptinterface
    {
        Context context;
        
        public JavaScriptinterface(Context c)
        {
            this.context = c;
        }
        
        /**
         * WebView calls bridge methods on a background thread, so the work is posted to the UI
         * thread. If uid is in the roster, a chat with that friend's group ID opens; otherwise
         * QueryFriendAsyc looks the user up.
         */
        @JavascriptInterface
        public void usepay(final String uid)
        {
            PayWebViewActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(uid))
                    {
                        Friend friend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(uid);
                        Intent intent1 = IntentFactory.createChatIntent(mActivity, uid, friend.getGId());
                        mActivity.startActivity(intent1);
                    }
                    else
                    {
                        // 去查询好友结果
                        new QueryFriendAsyc(mActivity).queryFriend(uid, false);
                    }
                }
            });
        }
    }
    
    /**
     * 读取网页中 description 的内容并保存到 desc
     *
     * @param webUrl
     * @return 总是返回 null
     * @throws Exception
     */
    public static String testGetHtml(String webUrl) throws Exception
    {
        URL url = new URL(webUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        InputStream inStream = null;
        try
        {
            // Connects with a 6000 ms timeout. desc is written only for a 200 response containing
            // both markers; otherwise it keeps its previous value.
            conn.setConnectTimeout(6 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200)
            {
                inStream = conn.getInputStream();
                byte[] data = readStream(inStream);
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String html = new String(data);
                String keyWord = "\"description\" content=\"";
                int index = html.indexOf(keyWord);
                if (index >= 0)
                {
                    // Example: for <meta name="description" content="Hello" /> the text after the
                    // keyword is Hello" />, where the first /> is at index 7. desc then becomes
                    // Hello" with the closing quote and trailing space kept.
                    html = html.substring(index + keyWord.length());
                    int end = html.indexOf("/>");
                    if (end >= 0)
                    {
                        desc = html.substring(0, end);
                    }
                }
            }
        }
        finally
        {
            // The finally block closes the stream and disconnects whether or not reading
            // succeeded; a close failure is ignored.
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (Exception e)
                {
                }
            }
            conn.disconnect();
        }
        return null;
    }
    
    public static byte[] readStream(InputStream inStream) throws Exception
    {
        
        // Copies the stream in 1024-byte chunks until read returns -1; an empty stream yields an
        // empty array. The input is closed here, and closing a ByteArrayOutputStream has no
        // effect, so toByteArray still returns the data.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1)
        {
            
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        outStream.close();
        return outStream.toByteArray();
    }
    
}
