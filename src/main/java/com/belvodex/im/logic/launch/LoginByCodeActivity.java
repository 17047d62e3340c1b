/*
 * Finishes a phone-number login with an SMS code: the area code and number arrive as Intent
 * extras, and the user can ask for a code and then submit it. onCreate builds the view binding by
 * hand from the inflated layout, and the button listeners, the resend countdown and both network
 * callbacks all read through that binding. A code request POSTs the number and starts a
 * once-a-second countdown on a main-looper Handler that keeps the resend button disabled. A login
 * request first saves the current user in mPreviousUserInfo and clears it, then on success stores
 * the login result and the mobile number and opens DataDownloadActivity with the "ht_action" value
 * that onResume read. Route lines are also fetched and shown in a picker dialog, with a cached
 * default list used when the request fails.
 */
package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.MaterialFormBinding;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.HighlightOptions;
import com.ixlefen.StickerManager;
import com.selsatec.android.widget.HBaseActivity;
import com.google.android.material.button.MaterialButton;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.lines.LineResult;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.bean.login.LoginResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.window.WindowShowService;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

public class LoginByCodeActivity extends HBaseActivity {
    /**
     * Assigned only in onCreate, once all five child views are found; listeners, the countdown
     * handler and the callbacks use it without null checks.
     */
    MaterialFormBinding binding;
    /**
     * Read from the "mobile" extra; sent as the login userName and saved as the default login name
     * after a successful login.
     */
    String mobile;
    /**
     * Read from the "areaCode" extra; shown before the number and sent with the SMS code request.
     */
    String areaCode;
    public static final String TAG = "LoginByCodeActivity";
    public static final int REQUEST_CODE_FOR_REGISTER = 3;
    /**
     * Set in onResume from the "ht_action" extra and passed unchanged to DataDownloadActivity;
     * stays null when that extra was never present.
     */
    private String H5_ACTION_VALUE;
    /**
     * Holds the user that was current before a login request cleared it, so goinitLoginInfo can
     * compare that user with the one that just logged in.
     */
    private LUserInfo mPreviousUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with no parent and not attached; it becomes the content view only after every
        // required child is found.
        View root = getLayoutInflater().inflate(R.layout.activity_login_by_code, null, false);
        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.login_by_code_page_ok_btn;
        MaterialButton okButton = (MaterialButton) ViewFinder.findChildViewById(R.id.login_by_code_page_ok_btn, root);
        if (okButton != null) {
            missingId = R.id.login_by_code_page_phone_number;
            TextView phoneNumberView = (TextView) ViewFinder.findChildViewById(R.id.login_by_code_page_phone_number, root);
            if (phoneNumberView != null) {
                missingId = R.id.login_by_code_page_sms_edit;
                EditText smsEdit = (EditText) ViewFinder.findChildViewById(R.id.login_by_code_page_sms_edit, root);
                if (smsEdit != null) {
                    missingId = R.id.login_by_code_page_sms_send;
                    MaterialButton sendButton = (MaterialButton) ViewFinder.findChildViewById(R.id.login_by_code_page_sms_send, root);
                    if (sendButton != null) {
                        missingId = R.id.login_by_code_page_title_bar;
                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.login_by_code_page_title_bar, root);
                        if (titleBar != null) {
                            // The cast requires the layout's root element to be a LinearLayout,
                            // otherwise it throws ClassCastException.
                            LinearLayout layout = (LinearLayout) root;
                            binding = new MaterialFormBinding(layout, okButton, phoneNumberView, smsEdit, sendButton, titleBar);
                            setContentView(layout);
                            Intent intent = getIntent();
                            areaCode = intent.getStringExtra("areaCode");
                            mobile = intent.getStringExtra("mobile");
                            // Area code and number are joined with no separator, e.g. "86" and
                            // "1380000" show as "861380000"; an absent extra prints as "null".
                            binding.label.setText(String.format("%s%s", areaCode, mobile));
                            stopService(new Intent(this, WindowShowService.class));
                            // Sync is started only when the NTP helper reports it is not already
                            // refreshing, so a running sync is not started again.
                            if (!NtpSync.getInstance().hasRefershing()) {
                                NtpSync.getInstance().start(true);
                            }
                            // With "showOffline" true a tip dialog opens at once; an absent or
                            // empty "txt" extra falls back to the LoginActivity1 string.
                            final boolean isShowOffline = getIntent().getBooleanExtra("showOffline", false);
                            if (isShowOffline) {
                                String txt = getIntent().getStringExtra("txt");
                                if (TextUtils.isEmpty(txt)) {
                                    txt = getString(R.string.LoginActivity1);
                                }

                                DialogExplainUtils.getInstance().showCustomDialog(this, DialogExplainUtils.getInstance().getMap(MyApplication.getInstance().getString(R.string.general_tip), txt, null, MyApplication.getInstance().getString(R.string.general_ok)));
                            }
                            // Reached only when every lookup succeeded, so the exception below is
                            // skipped.
                            return;
                        }
                    }
                }
            }
        }
        // missingId names the first view that was not found, e.g. a missing sms edit reports
        // login_by_code_page_sms_edit.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Seconds left before a new code may be requested; the countdown starts from 60 and is reset
     * to 60 when it ends.
     */
    private int reckonTime = 60;
    /**
     * Runs on the main looper, so the button updates happen on the UI thread. Message 1 shows the
     * count, decrements it and posts itself again after 1000 ms; once the count drops below zero
     * it posts message 2, which restores the button.
     */
    private final Handler mReckonHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    binding.secondButton.setText(String.format("%sS", Integer.valueOf(reckonTime)));
                    reckonTime--;
                    // Trace: starting at 60, the button shows "60S", "59S" … "0S"; after "0S" the
                    // count becomes -1 and message 2 fires right away, about 60 seconds after the
                    // first tick.
                    if (reckonTime < 0) {
                        mReckonHandler.sendEmptyMessage(2);
                    } else {
                        mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    binding.secondButton.setText(getString(R.string.register_page_sms_send_again_string));
                    binding.secondButton.setEnabled(true);
                    // Reset here so the next successful code request counts down from 60 again.
                    reckonTime = 60;
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        // Drops pending ticks so no delayed message touches the binding after the activity is
        // destroyed.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void setListener() {
        super.setListener();
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body is built from the areaCode and mobile fields.
                verifyTelephone(mobile);
            }
        });
        // The title bar's left view acts as the back button.
        binding.titleBar.getLeftCustomView().setOnClickListener(v -> onBackPressed());
        // A non-empty "login_frist_guide" value fetches route lines now. Otherwise the fetch runs
        // from the guide highlight's click listener.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("login_frist_guide", ""))) {
            //第一次引导完成，进入APP要去获取一次调用路由的数据
            requestServerJson();
        } else {
            final Controller[] controller = new Controller[]{null};
            new HighlightOptions.Builder()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestServerJson();
                            Controller guideController = controller[0];
                        }
                    })
                    // No guide library shows the highlight here, so its tap is taken at once: a
                    // fresh install gets the line picker in its first-run form.
                    .build().onClickListener.onClick(binding.titleBar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Only checks input: an empty or whitespace-only code shows the SMS hint as an error tip and
     * makes the input focusable.
     */
    void resetPassword() {
        if (TextUtils.isEmpty(binding.inputField.getText().toString().trim())) {
            TipDialog.show(mActivity.getResources().getString(R.string.register_page_sms_hint), WaitDialog.TYPE.ERROR);
            binding.inputField.setFocusable(true);
            return;
        }
    }
    /**
     * POSTs the area code, number, language "zh" and smsType "1" to the SMS endpoint, with a
     * progress dialog shown from onStart until a result or error arrives.
     */
    private void verifyTelephone(String phone) {
        ParamMap parameters = new ParamMap();
        parameters.put("areaCode", areaCode);
        parameters.put("language", "zh");
        parameters.put("mobile", mobile);
        parameters.put("smsType", "1");
        HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, parameters, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String errorMsg, boolean isServerError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // On failure the resend button stays enabled and no countdown starts, so the user
                // can tap again.
                CurrentUserChecks.showError(errorMsg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean result) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // The button stays disabled until countdown message 2 enables it again.
                binding.secondButton.setEnabled(false);
                // Any pending tick is removed before the new chain starts; two chains would each
                // decrement reckonTime, halving the wait.
                mReckonHandler.removeMessages(1);
                mReckonHandler.sendEmptyMessage(1);
                RingToast.show(getString(R.string.LoginActivity6));
            }
        }, mActivity);
    }
    private void doLogin() {
        final String userName = mobile;
        // The typed code is trimmed, so a code of only spaces counts as empty and no request is
        // sent.
        final String mobileCode = String.valueOf(binding.inputField.getText()).trim();
        if (mobileCode.length() <= 0) {
            TipDialog.show(mActivity.getResources().getString(R.string.login_by_code_page_code_edit_error), WaitDialog.TYPE.ERROR);
            return;
        }
        // The current user is saved before being cleared; goinitLoginInfo later compares it with
        // the new login.
        mPreviousUserInfo = UserInforManager.getInstance().getUserInfo();
        UserInforManager.getInstance().updateUserInfo(null);
        ParamMap params = new ParamMap();
        params.putEncode("userName", userName);
        params.putEncode("mobileCode", mobileCode);
        // loginType "3" goes with the mobileCode; both fields are added with putEncode, like every
        // other field.
        params.putEncode("loginType", "3");

        // 友盟设备号
        params.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
        params.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());
        // Device parameters are added last, after the push token and brand.
        AuthTokenManager.putDeviceParams(params);
        HttpUtil.addPostRequest("api/auth/login", params, new DataCallBack<LoginResult>() {
            @Override
            public void onErrors(String errorMsg, boolean isServerError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("登录失败---" + errorMsg);
                // Server-side errors get a modal dialog with an OK button; other failures only
                // show a toast.
                if (isServerError) {
                    DialogExplainUtils.getInstance().showCustomDialog(LoginByCodeActivity.this, DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errorMsg, null, getString(R.string.general_ok)));
                } else {
                    RingToast.show(errorMsg);
                }

            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(LoginByCodeActivity.this);
            }

            @Override
            public void onResponse(LoginResult result) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // The login result is stored before userInfo is checked, so it is kept even when a
                // null userInfo stops the flow with a toast.
                AuthTokenManager.saveLoginResult(result);
                LUserInfo userInfo = result.getUserInfo();
                if (userInfo == null) {
                    RingToast.show(getString(R.string.LoginActivity9));
                    return;
                }
                goinitLoginInfo(userInfo);
            }
        }, LoginByCodeActivity.this);
    }

    /**
     * Same request as doLogin but without a mobileCode field, and with the LoginActivity12 message
     * when the response has no user.
     */
    private void doLoginCode() {
        mPreviousUserInfo = UserInforManager.getInstance().getUserInfo();
        UserInforManager.getInstance().updateUserInfo(null);
        ParamMap params = new ParamMap();
        params.putEncode("userName", mobile);
        params.putEncode("loginType", "3");
        // 友盟设备号
        params.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
        params.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());
        AuthTokenManager.putDeviceParams(params);
        HttpUtil.addPostRequest("api/auth/login", params, new DataCallBack<LoginResult>() {
            @Override
            public void onErrors(String errorMsg, boolean isServerError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("登录失败---" + errorMsg);
                if (isServerError) {
                    DialogExplainUtils.getInstance().showCustomDialog(mActivity, DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errorMsg, null, MyApplication.getInstance().getString(R.string.general_ok)));
                } else {
                    RingToast.show(errorMsg);
                }

            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(LoginResult result) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                AuthTokenManager.saveLoginResult(result);
                LUserInfo userInfo = result.getUserInfo();
                if (userInfo == null) {
                    RingToast.show(getString(R.string.LoginActivity12));
                    return;
                }
                goinitLoginInfo(userInfo);
            }
        }, mActivity);
    }


    private void goinitLoginInfo(LUserInfo userInfo) {
        // Captured before the login request cleared it so it can be compared with the newly logged-in user.
        LUserInfo oldUserInfo = mPreviousUserInfo;
        //先保存
        afterAccountLogiSave();
        //更新状态
        UserInforManager.getInstance().loggedIn = true;
        // When the previous user has the same uid as the new one, the sticker manager is reset
        // before download. With a different or absent previous user it is not reset. Both branches
        // start DataDownloadActivity with the same arguments.
        if (oldUserInfo != null && oldUserInfo.getUser_uid().equals(userInfo.getUser_uid())) {
            Log.e("offlineBean", " 000000 ");
         StickerManager.getInstance().reset();
            DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
        } else {
            Log.e("offlineBean", " 111111 ");
            DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
        }
    }


    /**
     * Removes the saved "name" from LOGIN_SHARE_SPACE; commit writes it to storage before
     * returning.
     */
    public void removeDefaultLoginName() {
        SharedPreferences sharedPre = getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPre.edit();
        edit.remove("name");
        edit.commit();
    }

    /**
     * After a successful login the mobile number becomes the saved default login name.
     */
    public void afterAccountLogiSave() {
        saveDefaultLoginName(mobile);
    }

    public void saveDefaultLoginName(String name) {
        SharedPreferences sharedPre = getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPre.edit();
        e.putString("name", name);
        // commit is synchronous, so the log line below reads back the value just stored.
        e.commit();
        Log.i("login_mobile", sharedPre.getString("name", ""));
    }

    /**
     * Returns "" when no name has been saved.
     */
    public String getDefaultLoginName() {
        SharedPreferences shareds = getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE);
        String loginName = shareds.getString("name", "");
        return loginName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only runs when a MOBILE_PREFIX value is stored; malformed JSON is caught and printed so
        // onResume goes on to read the Intent.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "MOBILE_PREFIX"))) {
            new AreaCode().defaultValue();
            try {
                AreaCode code = JSON.parseObject(PreferenceUtils.getString(this, "MOBILE_PREFIX"), AreaCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = getIntent();
        // Updated on every resume only when the extra is present; otherwise the earlier value is
        // kept.
        if (intent.hasExtra("ht_action")) {
            H5_ACTION_VALUE = intent.getStringExtra("ht_action");
        }
    }

    /**
     * GETs the route line list. The raw string is parsed in onNext, and a non-null LineResult
     * opens the RouterChooseDialog. On an error a toast is shown, then the cached default route
     * JSON goes through the same parse and dialog. The progress dialog is dismissed on both paths.
     */
    private void requestServerJson() {
        HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>() {
            @Override
            public void onErrors(String errorMsg, boolean isServerError) {
                RingToast.show(errorMsg);
                String cacheLines = LineUtils.getDefaultRouteJsonStr();
                if (!TextUtils.isEmpty(cacheLines)) {
                    LineResult lineResult = LineUtils.parseLineResult(cacheLines);
                    // A cache string that parses to null shows no dialog, only the toast from
                    // above.
                    if (lineResult != null) {
                        RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onNext(String response) {
                Log.e("onResponse", response);
                if (!TextUtils.isEmpty(response)) {
                    LineResult lineResult = LineUtils.parseLineResult(response);
                    if (lineResult != null) {
                        RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, mActivity);
    }

    /**
     * The area code and number go under the names onCreate reads. Adds the other extra only when
     * value is non-empty, so a null or "" value is never put under key.
     */
    public static void mStartActivity(Context context, String areaCode, String mobile, String key, String value) {
        Intent mainIntent = new Intent(context, LoginByCodeActivity.class);
        mainIntent.putExtra("areaCode", areaCode);
        mainIntent.putExtra("mobile", mobile);
        if (!TextUtils.isEmpty(value)) {
            mainIntent.putExtra(key, value);
        }
        context.startActivity(mainIntent);
    }
}
