/*
 * Builds ACTION_SEND plain-text intents and starts them through a system chooser from the held
 * activity. shareQQText and shareWechatText pass their fixed package and activity constants to
 * shareText. shareText pins the intent to that component, or only to a package when no activity
 * name is given, or leaves it open to every app when both are empty. Any failure to start the
 * chooser is caught, printed and reported with a toast instead of being thrown.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.jalletia.devring.other.toast.RingToast;

/**
 * 分享相关
 */
public class ShareUtils {
    /**
     * Used to start the chooser, so it must be non-null when any share method runs.
     */
    private Activity activity;



    public ShareUtils(Activity activity) {
        this.activity = activity;
    }


    public final String WX_PKG = "com.tencent.mm";
    public final String WX_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";//分享给微信好友
    public final String WX_CIRCLE_ACTIVITY = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//分享到微信朋友圈

    /**分享到QQ的常量*/
    public String QQ_PKG = "com.tencent.mobileqq";
    public String QQ_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";

    /**
     * 分享文本到 QQ
     * @param content 要分享的内容
     * @param chooserTitle 分享文本的标题
     * @param chooserSubject 分享文本的主题
     */
    public void shareQQText(final String content, String chooserTitle, String chooserSubject) {
        shareText(QQ_PKG, QQ_ACTIVITY, content, chooserTitle, chooserSubject);
    }

    /**
     * 分享文本
     * @param packageName 要分享到指定app的包名，设置为null可调起系统分享菜单
     * @param activityName 要分享的app对应的activity
     * @param content 要分享的内容
     * @param chooserTitle 分享文本的标题
     * @param chooserSubject 分享文本的主题
     */
    public void shareText(String packageName, String activityName, final String content, String chooserTitle, String chooserSubject) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // 设置分享到的目标app
        if(!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(packageName)) {
            intent.setComponent(new ComponentName(packageName, activityName));
        }
        else if(!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }


        // 分享文本内容
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // 分享文本的标题
        if (!TextUtils.isEmpty(chooserTitle)) {
            // Title and subject are added only when non-empty, so absent values leave no extra.
            intent.putExtra(Intent.EXTRA_TITLE, chooserTitle);
        }
        // 分享文本的主题
        if (!TextUtils.isEmpty(chooserSubject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT,chooserSubject);
        }

        // The chooser title comes from string resources; the wrapped intent keeps its component or
        // package restriction.
        final Intent chooserIntent = Intent.createChooser(intent, MyApplication.getInstance().getString(R.string.ShareUtils1));
        try {
            // Any exception here, such as a missing target, is printed and shown as a toast rather
            // than passed to the caller.
            activity.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            RingToast.show(MyApplication.getInstance().getString(R.string.ShareUtils2));
        }
    }

    /**
     * 分享文本到微信好友
     * @param content 要分享的内容
     * @param chooserTitle 分享文本的标题
     * @param chooserSubject 分享文本的主题
     */
    public void shareWechatText(final String content, String chooserTitle, String chooserSubject) {
        shareText(WX_PKG, WX_ACTIVITY, content, chooserTitle, chooserSubject);
    }
    
}
