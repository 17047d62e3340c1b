/*
 * Asks the server for app configuration for the installed version code, optionally behind a
 * progress dialog, and applies the reply in two stages. First it copies the reply's values into
 * static ApiUrls fields, the "app_config" preference cache and the keep-alive interval of the IM
 * daemon. Then setVersionResult uses versionStatus to show a forced upgrade dialog, an optional
 * one, or nothing. The GoToLogin callback set through setLogin continues the flow: it runs on
 * request errors, on status 0 and when the upgrade dialog is cancelled, so it must be registered
 * before checkVersion is called.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.login.VersionBean;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.eventbus.event.LineSetEvent;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.DensityUtil;
import com.jalletia.devring.util.DeviceInfoUtil;

public class CheckVersionUtils {
    /**
     * Views taken from the inflated upgrade layout; they are reassigned each time setVersionResult
     * builds a dialog, so they always refer to the most recent one.
     */
    ProgressBar progressBar;
    TextView progressText;
    View contentView;
    private TextView btnNegative;

    /**
     * Continuation invoked when the check ends without a forced upgrade; when it is null, those
     * paths simply stop.
     */
    private GoToLogin mGoToLogin;

    public interface GoToLogin {
        void login();
    }

    /**
     * isShow controls both the progress dialog and the error and result toasts; isShowToast only
     * affects the "already latest" toast on status 0, and only when isShow is also true.
     */
    public void checkVersion(final Context context,final boolean isShow,final boolean isShowToast) {
        final ProgressDialog finalDialog;
        // Declared final so the anonymous callback can capture it; it is null when isShow is
        // false, which is why every later use checks isShow or null first.
        if(isShow) {
            finalDialog = new ProgressDialog(context);
            finalDialog.setMessage(MyApplication.getInstance().getString(R.string.CheckVersionUtils1));
            finalDialog.show();
        }else{
            finalDialog = null;
        }

        ParamMap map = new ParamMap();
        map.putEncode("type", "0");
        // The version code is sent as its decimal string, so version code 42 is sent as "42".
        map.putEncode("version", String.valueOf((DeviceInfoUtil.getVersionCode())));
        HttpUtil.addPostRequest("/api/config/appConfig", map, new DataCallBack<VersionBean>() {
            @Override
            public void onStart() {
                if(isShow) {
                    finalDialog.setMessage(MyApplication.getInstance().getString(R.string.CheckVersionUtils1));
                    // Showing a dialog whose activity window is gone throws a WindowManager
                    // exception, so the exception is caught to keep the request running.
                    try {
                        finalDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrors(String msg, boolean stopTask) {
                if (finalDialog != null && finalDialog.isShowing()) {
                    try {
                        finalDialog.cancel();
                    } catch (Exception e) {

                    }
                }
                if(isShow)RingToast.show(msg);
                // Even after a failed check, login still runs so the user is not stuck on this
                // screen.
                if (mGoToLogin != null) {
                    mGoToLogin.login();
                }
            }

            @Override
            public void onResponse(VersionBean appVersion) {
                if (finalDialog != null && finalDialog.isShowing()) {
                    try {
                        finalDialog.cancel();
                    } catch (Exception e) {

                    }
                }

                // Paths are joined by plain concatenation, so the server host must already end
                // with "/" for "user/" and "group/" to form valid sub-paths.
                if(!TextUtils.isEmpty(appVersion.getAliyunoss())){
                    ApiUrls.ossHost=appVersion.getAliyunoss();
                    ApiUrls.userUrl=ApiUrls.ossHost+"user/";
                    ApiUrls.groupUrl=ApiUrls.ossHost+"group/";
                }

                // Each value is cached only when the reply carries it, so a missing field keeps
                // the previously stored value; the getInstance result is discarded and the write
                // goes straight to the "app_config" cache.
                if(!TextUtils.isEmpty(appVersion.getWithdrawMinAmount())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("app_release_amount_withdraw_limit",appVersion.getWithdrawMinAmount());
                }
                if(!TextUtils.isEmpty(appVersion.getWithdrawRate())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("app_release_amount_withdraw_rate",appVersion.getWithdrawRate());
                }
                // The keep-alive is stored in seconds and converted to milliseconds for the
                // daemon, so 30 becomes 30000; a value of 0 leaves both unchanged.
                if(appVersion.getKeepalive()!=0) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("im_heart_time",appVersion.getKeepalive());
                    net.ralvolio.mobileimsdk.android.core.KeepAliveDaemon.intervalMs = appVersion.getKeepalive() * 1000;
                }
                if(!TextUtils.isEmpty(appVersion.getDiscovery())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("app_discover_url",appVersion.getDiscovery());
                }
                if(!TextUtils.isEmpty(appVersion.getExplore())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("app_explore_url",appVersion.getExplore());
                }
                if(!TextUtils.isEmpty(appVersion.getAliyunoss())) {
                    ApiUrls.ossHost=appVersion.getAliyunoss();
                }
                // Unlike the other fields, this one is copied unconditionally, so every reply
                // overwrites the previous setting.
                ApiUrls.useMobileRegister = appVersion.getUseMobileRegister();

                if(!TextUtils.isEmpty(appVersion.getPayAddress())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("payAddress",appVersion.getPayAddress());
                }
                if(!TextUtils.isEmpty(appVersion.getWithdrawAddress())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("withdrawAddress",appVersion.getWithdrawAddress());
                }
                if(!TextUtils.isEmpty(appVersion.getInviteSwitch())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("inviteSwitch",appVersion.getInviteSwitch());
                }
                if(!TextUtils.isEmpty(appVersion.getPayJump())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("payJump",appVersion.getPayJump());
                }
                if(!TextUtils.isEmpty(appVersion.getRedPackageHintStr())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("redPackageHintString",appVersion.getRedPackageHintStr());
                }

                if(!TextUtils.isEmpty(appVersion.getOb())) {
                    AppConfigManager.getInstance();
                    DevRing.cacheManager().spCache("app_config").put("ob",appVersion.getOb());
                }
                // LineSetEvent is posted after the upgrade decision on every successful reply,
                // whatever the versionStatus.
                setVersionResult(appVersion, isShow, isShowToast, context);
                DevRing.busManager().postEvent(new LineSetEvent());
            }
        },null);
    }


    /**
     * Outcomes by versionStatus: 0 means up to date and calls login; 1 is a forced upgrade with no
     * dismiss button; 2 is optional, and its dismiss button cancels the dialog and so calls login;
     * any other value shows a toast and returns without calling login.
     */
    private void setVersionResult(final VersionBean appVersion, boolean isShow, boolean isShowToast, Context context) {
        Dialog alertDialog = null;
        if (appVersion == null) {
            if(isShow) {
                RingToast.show(MyApplication.getInstance().getString(R.string.update_fail));
            }
            return;
        }
        if (appVersion.getVersionStatus() == 0) {
            if(isShow) {
                if (isShowToast) {
                    RingToast.show(MyApplication.getInstance().getString(R.string.update_latest));
                }
            }
            if (mGoToLogin != null) {
                mGoToLogin.login();
            }
            return;
        }

        // Non-cancelable and 240dp wide by default; the status branches below adjust dismissal.
        alertDialog = new Dialog(context, R.style.CustomDialogStyle);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_check_upgrade, null);
        alertDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        alertDialog.setContentView(contentView);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        progressText = (TextView) contentView.findViewById(R.id.progressBar_text);
        btnNegative = (TextView) contentView.findViewById(R.id.btn_negative);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = DensityUtil.dp2px(context, 240);
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // Forced upgrade: with the negative button hidden and back press disabled, the dialog
        // cannot be cancelled, so the cancel listener and login never run on this path.
        if (appVersion.getVersionStatus() == 1) {
            btnNegative.setVisibility(View.GONE);
            TextView version = (TextView) contentView.findViewById(R.id.version_desc);
            // The server separates lines with "#@", so "Fixes#@Speedups" is shown on two lines.
            version.setText(appVersion.getAndroidUpdateContent().replace("#@", "\n"));

            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        } else if (appVersion.getVersionStatus() == 2) {
            btnNegative.setVisibility(View.VISIBLE);
            TextView version = (TextView) contentView.findViewById(R.id.version_desc);
            version.setText(appVersion.getAndroidUpdateContent().replace("#@", "\n"));

            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(false);
        } else {
            if (isShow) {
                RingToast.show(MyApplication.getInstance().getString(R.string.update_latest));
            }
            return;
        }
        // Only cancel(), not dismiss(), reaches this listener, which is why the negative button
        // calls cancel().
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mGoToLogin != null) {
                    mGoToLogin.login();
                }
            }
        });

        final Dialog finalAlertDialog = alertDialog;
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.cancel();

            }
        });

        contentView.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appVersion == null) {
                    return;
                }
                // Opens the download address and leaves the dialog open, so a forced upgrade stays
                // blocking after the link opens.
                HttpUtil.goWebLink(appVersion.getAndroidAddress());
            }
        });

        // The dialog needs an Activity window; a non-Activity context fails the cast, which is
        // caught and printed, and no dialog is shown. The finishing check avoids attaching a
        // dialog to a closing activity.
        try {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLogin(GoToLogin mGoToLogin){
        this.mGoToLogin = mGoToLogin;
    }

}
