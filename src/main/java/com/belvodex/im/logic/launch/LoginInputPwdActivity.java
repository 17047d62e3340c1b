/*
 * Shows the second step of phone login for a number passed in by the launching screen, letting the
 * user sign in either with a password or with an SMS code. onCreate builds the view binding and
 * reads the number, then initView and setListener wire the fields. A mode field picks which input
 * row is visible, which watcher enables the login button and which request that button sends. Both
 * login requests post to the same auth endpoint, store the returned tokens, save the number as the
 * default login name and hand the user info to DataDownloadActivity. A main-thread handler drives
 * the resend countdown after an SMS code is sent, and setListener requests the route-line picker
 * in both of its branches.
 */
package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.WideFormBinding;

import com.alibaba.fastjson.JSON;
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
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.window.WindowShowService;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import listeners.PasswordVisibilityListener;

import views.ViewFinder;

/**
 * Activity for the password or SMS-code step of phone login. It depends on the areaCode and mobile
 * extras set by mStartActivity, and its listeners and network callbacks share the loginType and
 * mPreviousUserInfo fields.
 */
public class LoginInputPwdActivity extends HBaseActivity {
    public static final String TAG = "LoginInputPwdActivity";
    WideFormBinding binding;
    String areaCode;
    String mobile;
    /**
     * Login mode: 0 shows the password row and sends the password request, 1 shows the SMS row and
     * sends the code request. The first label's click flips it, and both text watchers and the
     * login button check it before acting.
     */
    int loginType = 0;
    public static final int REQUEST_CODE_FOR_REGISTER = 3;
    /**
     * Stays null unless onResume finds an "ht_action" extra; goinitLoginInfo forwards the value to
     * DataDownloadActivity either way, null included.
     */
    private String H5_ACTION_VALUE; // H5跳转进来的 ACTION 标识值

    /**
     * Seconds left in the resend countdown. The handler counts it down and puts it back to 60 only
     * when the countdown ends.
     */
    private int reckonTime = 60;
    /**
     * User info held before the current login attempt, captured just before the manager is given
     * null, so goinitLoginInfo can tell whether the same account signed in again.
     */
    private LUserInfo mPreviousUserInfo;
    /**
     * Bound to the main looper so its text and enable changes run on the UI thread. Message 1
     * shows the remaining seconds and reschedules itself one second later; message 2 restores the
     * resend label, re-enables the button and resets the counter.
     */
    private final Handler mReckonHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The value is shown before it is decremented, so the first tick reads "60S".
                LoginInputPwdActivity.this.binding.secondButton.setText(String.format("%sS", reckonTime));
                reckonTime--;
                // Trace from 60: ticks show 60S down to 0S over about 60 seconds. The decrement
                // after 0S gives -1, so message 2 is queued with no delay and the resend label
                // replaces 0S almost at once.
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                LoginInputPwdActivity.this.binding.secondButton.setText(LoginInputPwdActivity.this.getString(R.string.register_page_sms_send_again_string));
                LoginInputPwdActivity.this.binding.secondButton.setEnabled(true);
                reckonTime = 60;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The layout is inflated here and each required child is looked up in turn. missingId
        // always holds the id of the lookup in progress, so the exception at the end names the
        // first view that was not found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_login_input_pwd, null, false);
        int missingId = R.id.login_page_choose_way;
        TextView chooseWay = (TextView) ViewFinder.findChildViewById(R.id.login_page_choose_way, rootView);
        if (chooseWay != null) {
            missingId = R.id.login_page_input_password_edit;
            EditText passwordEdit = (EditText) ViewFinder.findChildViewById(R.id.login_page_input_password_edit, rootView);
            if (passwordEdit != null) {
                missingId = R.id.login_page_input_password_item;
                LinearLayout passwordItem = (LinearLayout) ViewFinder.findChildViewById(R.id.login_page_input_password_item, rootView);
                if (passwordItem != null) {
                    missingId = R.id.login_page_input_password_show;
                    ToggleButton passwordShow = (ToggleButton) ViewFinder.findChildViewById(R.id.login_page_input_password_show, rootView);
                    if (passwordShow != null) {
                        missingId = R.id.login_page_input_sms_item;
                        LinearLayout smsItem = (LinearLayout) ViewFinder.findChildViewById(R.id.login_page_input_sms_item, rootView);
                        if (smsItem != null) {
                            missingId = R.id.login_page_phone_edit_pwd_delete;
                            ImageButton pwdDelete = (ImageButton) ViewFinder.findChildViewById(R.id.login_page_phone_edit_pwd_delete, rootView);
                            if (pwdDelete != null) {
                                missingId = R.id.login_page_phone_login_btn;
                                MaterialButton loginBtn = (MaterialButton) ViewFinder.findChildViewById(R.id.login_page_phone_login_btn, rootView);
                                if (loginBtn != null) {
                                    missingId = R.id.login_page_phone_number;
                                    TextView phoneNumber = (TextView) ViewFinder.findChildViewById(R.id.login_page_phone_number, rootView);
                                    if (phoneNumber != null) {
                                        missingId = R.id.login_page_title_bar;
                                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.login_page_title_bar, rootView);
                                        if (titleBar != null) {
                                            missingId = R.id.login_page_user_agreement;
                                            TextView userAgreement = (TextView) ViewFinder.findChildViewById(R.id.login_page_user_agreement, rootView);
                                            if (userAgreement != null) {
                                                missingId = R.id.register_page_sms_edit;
                                                EditText smsEdit = (EditText) ViewFinder.findChildViewById(R.id.register_page_sms_edit, rootView);
                                                if (smsEdit != null) {
                                                    missingId = R.id.register_page_sms_send;
                                                    MaterialButton smsSend = (MaterialButton) ViewFinder.findChildViewById(R.id.register_page_sms_send, rootView);
                                                    if (smsSend != null) {
                                                        LinearLayout root = (LinearLayout) rootView;
                                                        // The views are passed positionally; the rest of the
                                                        // class reaches them only through the binding's
                                                        // fields, so this argument order decides which view
                                                        // each field refers to.
                                                        binding = new WideFormBinding(root, chooseWay, passwordEdit, passwordItem, passwordShow,
                                                                smsItem, pwdDelete, loginBtn, phoneNumber, titleBar, userAgreement, smsEdit,
                                                                smsSend);
                                                        // The inflated root becomes the content view only
                                                        // after every required child has been found.
                                                        setContentView(root);

                                                        Intent intent = getIntent();
                                                        areaCode = intent.getStringExtra("areaCode");
                                                        mobile = intent.getStringExtra("mobile");
                                                        // Area code and number are joined with no separator:
                                                        // "44" and "7000" give "447000". A missing extra is
                                                        // formatted as the text "null".
                                                        binding.secondLabel.setText(String.format("%s%s", areaCode, mobile));

                                                        // WindowShowService is stopped each time this screen
                                                        // is created.
                                                        stopService(new Intent(LoginInputPwdActivity.this, WindowShowService.class));
                                                        // An NTP sync is started only when hasRefershing
                                                        // reports false, so opening this screen again does
                                                        // not start a second one.
                                                        if (!NtpSync.getInstance().hasRefershing()) {
                                                            NtpSync.getInstance().start(true);
                                                        }

                                                        // When the launcher sets showOffline, a dialog
                                                        // explains the logout using the "txt" extra, or a
                                                        // default string when that extra is null or empty.
                                                        boolean showoffline = getIntent().getBooleanExtra("showOffline", false);
                                                        if (showoffline) {
                                                            String txt = getIntent().getStringExtra("txt");// 下线的原因
                                                            if (TextUtils.isEmpty(txt)) {
                                                                txt = getString(R.string.LoginActivity1);
                                                            }
                                                            DialogExplainUtils.getInstance().showCustomDialog(this, DialogExplainUtils.getInstance().getMap(MyApplication.getInstance().getString(R.string.general_tip), txt, null, MyApplication.getInstance().getString(R.string.general_ok)));
                                                        }
                                                        // Returning here skips the throw below, which is
                                                        // reached only when some lookup returned null.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * commit writes synchronously, so the log line that follows reads back the value just stored.
     * The same private "LOGIN_SHARE_SPACE" file and "name" key are used by getDefaultLoginName and
     * removeDefaultLoginName.
     */
    public void saveDefaultLoginName(String name) {
        SharedPreferences sp = getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("name", name);
        edit.commit();
        Log.i("login_mobile", sp.getString("name", ""));
    }

    public void removeDefaultLoginName() {
        SharedPreferences sp = getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("name");
        edit.commit();
    }

    /**
     * Returns an empty string when no name has been saved or it was removed.
     */
    public String getDefaultLoginName() {
        SharedPreferences sp = getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE);
        return sp.getString("name", "");
    }

    /**
     * Called on each successful login, so the number that just signed in becomes the stored
     * default.
     */
    public void afterAccountLogiSave() {
        saveDefaultLoginName(mobile);
    }

    /**
     * 处理后台登录成功之后的初始化信息
     */
    private void goinitLoginInfo(LUserInfo userInfo) {
        LUserInfo oldUserInfo = mPreviousUserInfo;

        // The number is saved and the manager marked logged in before the next screen is started.
        afterAccountLogiSave();
        UserInforManager.getInstance().loggedIn = true;

        // A login with the same uid as the snapshot resets StickerManager before loading; a
        // different user, or no earlier user, goes straight to DataDownloadActivity. Both branches
        // pass the "ht_action" key and H5_ACTION_VALUE.
        if (oldUserInfo != null && oldUserInfo.getUser_uid().equals(userInfo.getUser_uid())) {
            Log.e("offlineBean", " 000000 ");
            //用户没有换,还是同一个用户登录
            StickerManager.getInstance().reset();
            DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
        } else {
            Log.e("offlineBean", " 111111 ");
            //用户换了,重新走
            DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
        }
    }


    /**
     * Bound to the title bar's left view in initView; it behaves like the system back press.
     */
    private void handleBackClick(View view) {
        onBackPressed();
    }

    /**
     * The area code and number go under the names onCreate reads. The action is stored under the
     * caller's key, and only when it is non-empty. onResume reads it back only under "ht_action".
     */
    public static void mStartActivity(Context context, String areaCode, String mobile, String type, String action) {
        Intent intent = new Intent(context, LoginInputPwdActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("mobile", mobile);
        // When the action is null or empty no extra is added, so onResume leaves H5_ACTION_VALUE
        // at null.
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra(type, action);
        }
        context.startActivity(intent);
    }

    private void doLoginByPwd() {
        // Whitespace-only input trims to empty and is rejected with a toast before any state
        // changes.
        String pwd = binding.firstInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            RingToast.show(getString(R.string.login_page_password_edit_error));
            return;
        }
        // The current user is saved and then the manager is handed null before the request is
        // built, so goinitLoginInfo compares against the account from before this attempt. Nothing
        // in this class hands the previous info back if the request fails.
        mPreviousUserInfo = UserInforManager.getInstance().getUserInfo();
        UserInforManager.getInstance().updateUserInfo(null);

        ParamMap params = new ParamMap();
        params.putEncode("userName", mobile);
        params.putEncode("password", String.valueOf(binding.firstInput.getText()).trim());
        // Type "1" marks a password login; the SMS path sends "3" to the same endpoint, with
        // mobileCode in place of password.
        params.putEncode("loginType", "1");
        params.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
        params.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());
        // Device fields are added by AuthTokenManager after the account fields.
        AuthTokenManager.putDeviceParams(params);
        HttpUtil.addPostRequest("api/auth/login", params, new DataCallBack<LoginResult>() {

            @Override
            public void onErrors(String errorMsg, boolean isNetworkError) {
                // The progress dialog shown in onStart is dismissed on every outcome; here both
                // network and server errors end as a toast of the message.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("登录失败---" + errorMsg);
                if (isNetworkError) {
                    RingToast.show(errorMsg);
                    return;
                } else {
                    RingToast.show(errorMsg);

                    return;
                }
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(LoginInputPwdActivity.this);
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                /** 密码登录记录token信息*/
                AuthTokenManager.saveLoginResult(loginResult);

                // Tokens were saved before this check, so a response without user info still
                // stores them but stops here with a toast and no navigation.
                LUserInfo userInfo = loginResult.getUserInfo();
                if (userInfo == null) {
                    RingToast.show(LoginInputPwdActivity.this.getString(R.string.LoginActivity9));
                    return;
                }

                goinitLoginInfo(userInfo);

            }
        }, LoginInputPwdActivity.this);
    }


    private void doLoginBySmsCode() {
        String mobileCode = String.valueOf(binding.secondInput.getText()).trim();
        // An empty or whitespace-only code is rejected before the user snapshot is taken.
        if (mobileCode.length() <= 0) {
            RingToast.show(getString(R.string.login_by_code_page_code_edit_error));
            return;
        }
        // Same snapshot-then-clear order as the password path, and for the same reason.
        mPreviousUserInfo = UserInforManager.getInstance().getUserInfo();
        UserInforManager.getInstance().updateUserInfo(null);

        ParamMap params = new ParamMap();

        params.putEncode("userName", mobile);
        params.putEncode("mobileCode", String.valueOf(binding.secondInput.getText()).trim());
        // Type "3" marks a code login.
        params.putEncode("loginType", "3");
        params.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
        params.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());
        AuthTokenManager.putDeviceParams(params);
        HttpUtil.addPostRequest("api/auth/login", params, new DataCallBack<LoginResult>() {

            @Override
            public void onErrors(String errorMsg, boolean isNetworkError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("登录失败---" + errorMsg);
                // Unlike the password path, a network error is shown in a dialog that needs an OK
                // tap, while a server error is a toast.
                if (isNetworkError) {
                    DialogExplainUtils.getInstance().showCustomDialog(LoginInputPwdActivity.this, DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), errorMsg, null, getString(R.string.general_ok)));

                } else {
                    RingToast.show(errorMsg);
                }
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(LoginInputPwdActivity.this);
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                /** 验证码登录记录token信息*/
                AuthTokenManager.saveLoginResult(loginResult);

                // As in the password path, tokens are already saved when a missing user info stops
                // the flow.
                LUserInfo userInfo = loginResult.getUserInfo();
                if (userInfo == null) {
                    RingToast.show(LoginInputPwdActivity.this.getString(R.string.LoginActivity9));
                    return;
                }
                goinitLoginInfo(userInfo);

            }
        }, LoginInputPwdActivity.this);
    }


    @Override
    public void onResume() {
        super.onResume();
        String json = PreferenceUtils.getString(this, "MOBILE_PREFIX");
        if (!TextUtils.isEmpty(json)) {
            new AreaCode().defaultValue();
            try {
                AreaCode object = JSON.parseObject(PreferenceUtils.getString(this, "MOBILE_PREFIX"), AreaCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = getIntent();
        // Read on every resume; when the extra is absent the field keeps whatever it held before.
        if (intent.hasExtra("ht_action")) {
            H5_ACTION_VALUE = intent.getStringExtra("ht_action");
        }
    }


    private void requestServerJson() {
        // Fetches the route list and shows RouterChooseDialog with it; the body arrives through
        // onNext. On failure the message is toasted and the list from
        // LineUtils.getDefaultRouteJsonStr is used instead, so the picker can still appear without
        // the network.
        HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>() {

            @Override
            public void onErrors(String errorMsg, boolean isNetworkError) {
                RingToast.show(errorMsg);
                String defaultRouteJsonStr = LineUtils.getDefaultRouteJsonStr();
                if (!TextUtils.isEmpty(defaultRouteJsonStr)) {
                    LineResult result = LineUtils.parseLineResult(defaultRouteJsonStr);
                    if (result != null) {
                        // In every branch the picker is shown only when parsing yields a non-null
                        // result, and the progress dialog is dismissed after that step.
                        RouterChooseDialog.getInstance(result).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onNext(String lineJson) {
                Log.e("onResponse", lineJson);
                // An empty body shows no picker but still dismisses the progress dialog.
                if (!TextUtils.isEmpty(lineJson)) {
                    LineResult result = LineUtils.parseLineResult(lineJson);
                    if (result != null) {
                        RouterChooseDialog.getInstance(result).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();

            }

            // The body is handled in onNext, so this override does nothing.
            @Override
            public void onResponse(String lineJson) {

            }
        }, mActivity);
    }

    private void verifyTelephone(String mobile) { //验证手机号
        // Sends the areaCode and mobile fields with smsType "1" and language "zh"; these use put,
        // where the login requests use putEncode.
        ParamMap params = new ParamMap();
        params.put("areaCode", this.areaCode);
        params.put("language", "zh");
        params.put("mobile", this.mobile);
        params.put("smsType", "1");
        HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, params, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String errorMsg, boolean isNetworkError) {
                // Both error kinds go to CurrentUserChecks.showError after the progress dialog is
                // dismissed; the resend button is left enabled, so the user can retry.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (isNetworkError) {
                    CurrentUserChecks.showError(errorMsg);
                    return;
                } else {
                    CurrentUserChecks.showError(errorMsg);
                    return;
                }
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean basic) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // Resend is disabled for the countdown. Pending tick messages are removed first to
                // keep a single one-second chain, since two chains would decrement reckonTime
                // twice per second.
                LoginInputPwdActivity.this.binding.secondButton.setEnabled(false);
                mReckonHandler.removeMessages(1);
                mReckonHandler.sendEmptyMessage(1);
                RingToast.show(getString(R.string.LoginActivity6));
            }
        }, mActivity);
    }

    @Override
    public int getLayoutId() {
        // Names the same layout that onCreate inflates.
        return R.layout.activity_login_input_pwd;
    }

    @Override
    public void onDestroy() {
        // Clears pending countdown ticks so no message updates the binding after the activity is
        // gone.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();

        EditText pwdInput = binding.firstInput;
        ToggleButton pwdVisible = binding.toggle;
        // The password field starts masked with the toggle unchecked; PasswordVisibilityListener
        // is given the field and is driven by the toggle's checked state.
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdVisible.setChecked(false);
        pwdVisible.setOnCheckedChangeListener(new PasswordVisibilityListener(pwdInput));

        binding.firstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only in password mode does typing change the clear icon and login button. One
                // character makes the icon VISIBLE and enables login; clearing the field hides the
                // icon as INVISIBLE, which keeps its space in the row.
                if (loginType == 0) {
                    binding.iconButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    binding.firstButton.setEnabled(s.length() > 0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher above, which in password mode hides this icon and
                // disables login.
                binding.firstInput.setText("");
            }
        });

        binding.firstLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each switch recomputes the login button from the field that becomes active,
                // because the watchers act only in their own mode. Switching to SMS with an empty
                // code field disables the button even when a password is typed; the label text
                // then names the other mode.
                if (loginType == 0) {
                    binding.secondRow.setVisibility(View.VISIBLE);
                    binding.firstRow.setVisibility(View.GONE);
                    binding.firstLabel.setText(LoginInputPwdActivity.this.getApplication().getResources().getText(R.string.login_page_change_password_way_string));
                    loginType = 1;
                    binding.firstButton.setEnabled(binding.secondInput.getText().length() > 0);
                } else if (loginType == 1) {
                    binding.secondRow.setVisibility(View.GONE);
                    binding.firstRow.setVisibility(View.VISIBLE);
                    binding.firstLabel.setText(LoginInputPwdActivity.this.getApplication().getResources().getText(R.string.login_page_change_sms_way_string));
                    loginType = 0;
                    binding.firstButton.setEnabled(binding.firstInput.getText().length() > 0);
                }

            }
        });

        binding.secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the password watcher but touches only the login button.
                if (loginType == 1) {
                    binding.firstButton.setEnabled(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is the same mobile field that verifyTelephone reads.
                verifyTelephone(mobile);
            }
        });

        // Back arrow in the custom title bar.
        binding.titleBar.getLeftCustomView().setOnClickListener(view -> handleBackClick(view));

        String text = getString(R.string.login_page_user_agreement);
        SpannableString spannableString = new SpannableString(text);

        // Implementation for CommonWebActivity click listener for user agreements

        ClickableSpan greenSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 启动通用WebView界面，加载EULA URL
                startActivity(IntentFactory.createCommonWebActivityIntent(
                        mActivity,
                        "https://useragreement.app.example"
                ));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE); // 设置文本颜色为蓝色
                ds.setUnderlineText(false); // 移除文本下划线
            }
        };

        ClickableSpan blueSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 启动通用WebView界面，加载隐私政策URL
                startActivity(IntentFactory.createCommonWebActivityIntent(
                        mActivity,
                        "http://privacy.app.example"
                ));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE); // 设置文本颜色为蓝色
                ds.setUnderlineText(false); // 移除文本下划线
            }
        };

        // Use the `indexOf` method to get the start and end positions of the text
        int startIndex1 = text.indexOf("《用户协议》");
        // For a marker that is absent, indexOf gives -1 and the end becomes -1 plus the marker's 6
        // characters, so 5; the start check below rejects it.
        int endIndex1 = startIndex1 + "《用户协议》".length();
        int startIndex2 = text.indexOf("《隐私政策》");
        int endIndex2 = startIndex2 + "《隐私政策》".length();

        // Spans are only set when the marked text is found in the string
        if (startIndex1 >= 0 && endIndex1 <= text.length()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its
            // edges.
            spannableString.setSpan(greenSpan, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (startIndex2 >= 0 && endIndex2 <= text.length()) {
            spannableString.setSpan(blueSpan, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        binding.thirdLabel.setText(spannableString);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        binding.thirdLabel.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void setListener() {
        super.setListener();
        // One button serves both modes, dispatching on loginType to whichever request matches the
        // visible row.
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType == 0) {
                    doLoginByPwd();

                } else if (loginType == 1) {
                    doLoginBySmsCode();
                }

            }
        });


        // When the stored "login_frist_guide" value is non-empty, the route list is requested
        // right away. Otherwise it is requested from the highlight option's click listener.
        String frist = MMKV.defaultMMKV().decodeString("login_frist_guide", "");
        if (!TextUtils.isEmpty(frist)) {

            requestServerJson();
        } else {
            com.app.hubert.guide.core.Controller[] controller = {null};
            // The builder's listener is called directly with the title bar as the view, so
            // requestServerJson runs during setListener in this branch too, not on a later tap.
            new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestServerJson();
                    com.app.hubert.guide.core.Controller guideController = controller[0];
                }
                // No guide library shows the highlight here, so its tap is taken at once: a fresh
                // install gets the line picker in its first-run form.
            }).build().onClickListener.onClick(binding.titleBar);
        }

    }
}
