package com.belvodex.im.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.RedPacket.IndexedClickDispatcher;
import com.belvodex.im.logic.more.WebViewActivity;
import com.jalletia.devring.DevRing;

/**
 * The floating bubble of a shrunk web page, drawn over other screens (it needs the "display over
 * other apps" permission; without it no bubble shows). Tapping it opens the page again.
 */
public final class WindowUtil {

    private static WindowUtil instance;

    private ImageView bubble;
    private WindowManager windowManager;

    private WindowUtil() {
    }

    public static synchronized WindowUtil getInstance() {
        if (instance == null) {
            instance = new WindowUtil();
        }
        return instance;
    }

    /** The bubble was tapped: remove it and open the page again from the top screen. */
    public static void dispatchClick(WindowUtil util, View view) {
        util.hideWindow();
        Activity top = DevRing.activityListManager().getTopActivity();
        if (top != null) {
            WebViewActivity.reopen(top);
        }
    }

    public void showWindow(Context context) {
        if (bubble != null || !Settings.canDrawOverlays(context)) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bubble = new ImageView(context.getApplicationContext());
        bubble.setImageResource(R.drawable.web_view_bubble);
        bubble.setOnClickListener(new IndexedClickDispatcher(3, this));
        int size = context.getResources().getDimensionPixelSize(R.dimen.web_view_bubble_size);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(bubble, lp);
    }

    public void hideWindow() {
        if (bubble != null && windowManager != null) {
            windowManager.removeView(bubble);
        }
        bubble = null;
    }
}
