/*
 * Lets a user with a known area code and mobile number set a new password. onCreate builds the
 * view binding by hand from the layout and reads both values from the launching intent; the
 * listener and view setup methods then wire the binding's fields, so they need onCreate to have
 * assigned it first. One button asks the server for an SMS code and, on success, starts a
 * once-per-second countdown on a main-thread Handler that keeps that button disabled until the
 * count ends. The other button checks the code and password, posts the reset request, then offers
 * a dialog that opens the phone login page. Listener setup also fetches route lines and shows a
 * line chooser, using locally stored line JSON when the request fails.
 */
package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.EditToolbarBinding;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.model.HighlightOptions;
import com.selsatec.android.widget.HBaseActivity;
import com.google.android.material.button.MaterialButton;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.lines.LineResult;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.window.WindowShowService;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.toast.RingToast;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.HashMap;

/**
 * 设置新密码页面
 */

public class SetNewPwdActivity extends HBaseActivity {

    public static final String TAG = "SetNewPwdActivity";
    public static final int REQUEST_CODE_FOR_REGISTER = 3;
    /**
     * Assigned only in onCreate and shared by every listener, network callback and the countdown
     * handler, so none of them may run before onCreate has built it.
     */
    EditToolbarBinding binding;

    /**
     * The area code and number go under the names onCreate reads. The other extra is added only
     * when value is non-empty. A null or empty value starts the page without it.
     */
    public static void mStartActivity(Context context, String areaCode, String mobile, String key, String value) {
        Intent intent = new Intent(context, SetNewPwdActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("mobile", mobile);
        if (!TextUtils.isEmpty(value)) {
            // The caller chooses the key; the string extras this page reads are "txt" in onCreate
            // and "ht_action" in onResume.
            intent.putExtra(key, value);
        }
        context.startActivity(intent);
    }

    public void handleBackClick(View view) {
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    public void setListener() {
        super.setListener();
        // firstButton submits the reset; the watchers below enable it only while both input fields
        // hold text.
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the mobile field that onCreate read from the intent, which is null if the
                // launcher gave no "mobile" extra.
                verifyTelephone(mobile);
            }
        });
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses untrimmed lengths, so a field holding only spaces still enables the button;
                // resetPassword then trims it to empty and shows its error tip instead of sending.
                binding.firstButton.setEnabled(binding.secondInput.getText().length() > 0 && binding.searchInput.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same rule as the password watcher, so it does not matter which field is filled
                // last: with a password "abc" and an empty code the button stays disabled until a
                // code character is typed.
                binding.firstButton.setEnabled(binding.secondInput.getText().length() > 0 && binding.searchInput.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A non-empty "login_frist_guide" value means the guide has been seen, so route lines are
        // requested at once. Otherwise the request runs from the guide highlight's click listener.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("login_frist_guide", ""))) {

            requestServerJson();

        } else {

            // The highlight's click listener is the only path to requestServerJson on this branch,
            // so the line below must call it for the fetch to happen.
            final HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    requestServerJson();
                }
            }).build();

            final com.app.hubert.guide.core.Controller[] controller = {null};
            // No guide library shows the highlight here, so its tap is taken at once: a fresh
            // install gets the line picker in its first-run form.
            options.onClickListener.onClick(binding.titleBar);
        }
    }

    /**
     * Both set in onCreate from the intent extras and reused as request parameters and in the
     * success dialog text.
     */
    String areaCode;
    String mobile;


    /**
     * Seconds left in the SMS countdown; message 2 puts it back to 60 so the next send starts a
     * full count.
     */
    private int reckonTime = 60;

    // 短信验证码倒计时
    private final Handler mReckonHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // The label is shown before the decrement: from 60 the button reads "60S",
                    // "59S" ... "1S" at one-second steps, then "0S".
                    binding.secondButton.setText(String.format("%sS", reckonTime));
                    reckonTime--;

                    // After "0S" the value drops to -1, so message 2 is sent at once with no delay
                    // and the resend text replaces "0S" almost immediately.
                    if (reckonTime < 0) {

                        mReckonHandler.sendEmptyMessage(2);
                    } else {

                        mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
                case 2:

                    binding.secondButton.setText(getString(R.string.register_page_sms_send_again_string));
                    // Re-enables the button that onResponse in verifyTelephone disabled, ending
                    // the countdown.
                    binding.secondButton.setEnabled(true);

                    reckonTime = 60;

                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflates with a null parent, so the layout root keeps no parent layout params until
        // setContentView attaches it.
        View rootView = getLayoutInflater().inflate(R.layout.activity_set_new_pwd, null, false);
        // missingId always holds the id of the view being looked up, so if a lookup returns null
        // the exception at the end names that exact view; for example, a missing OK button reports
        // set_new_pwd_page_ok_btn.
        int missingId = R.id.set_new_pwd_page_input_password_edit;
        EditText passwordEdit = (EditText) ViewFinder.findChildViewById(R.id.set_new_pwd_page_input_password_edit, rootView);
        if (passwordEdit != null) {
            missingId = R.id.set_new_pwd_page_ok_btn;
            MaterialButton okButton = (MaterialButton) ViewFinder.findChildViewById(R.id.set_new_pwd_page_ok_btn, rootView);
            if (okButton != null) {
                missingId = R.id.set_new_pwd_page_phone_edit_pwd_delete;
                ImageButton deleteButton = (ImageButton) ViewFinder.findChildViewById(R.id.set_new_pwd_page_phone_edit_pwd_delete, rootView);
                if (deleteButton != null) {
                    missingId = R.id.set_new_pwd_page_phone_number;
                    TextView phoneNumberText = (TextView) ViewFinder.findChildViewById(R.id.set_new_pwd_page_phone_number, rootView);
                    if (phoneNumberText != null) {
                        missingId = R.id.set_new_pwd_page_sms_edit;
                        EditText smsEdit = (EditText) ViewFinder.findChildViewById(R.id.set_new_pwd_page_sms_edit, rootView);
                        if (smsEdit != null) {
                            missingId = R.id.set_new_pwd_page_sms_send;
                            MaterialButton smsSendButton = (MaterialButton) ViewFinder.findChildViewById(R.id.set_new_pwd_page_sms_send, rootView);
                            if (smsSendButton != null) {
                                missingId = R.id.set_new_pwd_page_title_bar;
                                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.set_new_pwd_page_title_bar, rootView);
                                if (titleBar != null) {
                                    // The layout's root must be a LinearLayout, or this cast
                                    // throws ClassCastException.
                                    LinearLayout rootLayout = (LinearLayout) rootView;
                                    binding = new EditToolbarBinding(rootLayout, passwordEdit, okButton, deleteButton, phoneNumberText, smsEdit, smsSendButton, titleBar);
                                    setContentView(rootLayout);

                                    Intent intent = getIntent();
                                    areaCode = intent.getStringExtra("areaCode");
                                    mobile = intent.getStringExtra("mobile");

                                    // Concatenates with no separator: area code "+44" and mobile
                                    // "7700" display as "+447700".
                                    binding.label.setText(String.format("%s%s", areaCode, mobile));

                                    // Stops WindowShowService while this page is shown.
                                    stopService(new Intent(this, WindowShowService.class));

                                    // Starts a time sync only when hasRefershing reports false, so
                                    // a sync already running is not started again.
                                    if (!NtpSync.getInstance().hasRefershing()) {
                                        NtpSync.getInstance().start(true);
                                    }

                                    // When the launcher sets "showOffline", a tip dialog is shown
                                    // with the "txt" extra, or a default string if that extra is
                                    // null or empty.
                                    if (getIntent().getBooleanExtra("showOffline", false)) {
                                        String txt = getIntent().getStringExtra("txt");
                                        if (TextUtils.isEmpty(txt)) {
                                            txt = getString(R.string.LoginActivity1);
                                        }

                                        HashMap<String, String> dataMap = DialogExplainUtils.getInstance().getMap(
                                                MyApplication.getInstance().getString(R.string.general_tip),
                                                txt,
                                                null,
                                                MyApplication.getInstance().getString(R.string.general_ok));
                                        DialogExplainUtils.getInstance().showCustomDialog(SetNewPwdActivity.this, dataMap);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups above returns null; the page then fails
        // instead of running with a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    private void requestServerJson() {
        // The progress dialog shown in onStart is dismissed in both onErrors and onNext, so it
        // closes on either outcome.
        HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrors(String errorMsg, boolean isHttpCode) {
                RingToast.show(errorMsg);
                // On failure the locally stored default route JSON is used, so the line chooser
                // can still appear; if that JSON is empty or does not parse, only the toast is
                // shown.
                String lineJsonStr = LineUtils.getDefaultRouteJsonStr();

                if (!TextUtils.isEmpty(lineJsonStr)) {
                    LineResult lineResult = LineUtils.parseLineResult(lineJsonStr);

                    if (lineResult != null) {
                        RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onNext(String response) {


                // Logs the whole response body at error level.
                Log.e("onResponse", response);

                if (!TextUtils.isEmpty(response)) {
                    // A response that parses to null shows no chooser, but the progress dialog is
                    // still dismissed below.
                    LineResult lineResult = LineUtils.parseLineResult(response);

                    if (lineResult != null) {
                        RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
                    }
                }

                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, mActivity);
    }

    private void resetPassword() {
        // The code is checked before the password, so with both empty only the SMS-code tip
        // appears and no request is sent.
        String checkCode = androidx.fragment.app.InputText.trimmed(binding.secondInput);
        if (TextUtils.isEmpty(checkCode)) {
            TipDialog.show(mActivity.getResources().getString(R.string.register_page_sms_hint), WaitDialog.TYPE.ERROR);
            binding.secondInput.setFocusable(true);
            return;
        }
        String password = androidx.fragment.app.InputText.trimmed(binding.searchInput);
        if (TextUtils.isEmpty(password)) {
            TipDialog.show(mActivity.getResources().getString(R.string.login_page_password_edit_error), WaitDialog.TYPE.ERROR);
            binding.searchInput.setFocusable(true);
            return;
        }

        // areaCode and mobile come from the intent, not from the screen; only the code and new
        // password are typed by the user.
        ParamMap param = new ParamMap();
        param.put("areaCode", areaCode);
        param.put("mobile", mobile);
        param.put("mobileCode", checkCode);
        param.put("newPwd", password);
        // The progress dialog from onStart is dismissed first in both onErrors and onResponse,
        // before any error or result dialog appears.
        HttpUtil.addPostRequest(ApiUrls.RESET_PASSWORD, param, new DataCallBack<Friend>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String errorMsg, boolean isHttpCode) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(errorMsg);
            }

            @Override
            public void onResponse(Friend friend) {
                DialogProgressUtils.getInstance().dismissProgressDialog();


                // The message is built from three string resources with the mobile number and the
                // trimmed new password placed between them, so the password is shown on screen.
                HashMap<String, String> map = DialogExplainUtils.getInstance().getMap(getString(R.string.ForgetPassWordActivity13), getString(R.string.ForgetPassWordActivity14) + mobile + getString(R.string.ForgetPassWordActivity15) + password, null, getString(R.string.app_konw));
                DialogExplainUtils.getInstance().showCustomDialog(mActivity, map, new DialogExplainUtils.OnDialogBtnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Opens the login page without calling finish(), so this activity is not
                        // closed here.
                        Intent intent = new Intent(SetNewPwdActivity.this, LoginByPhoneActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }
        }, mActivity);
    }


    /**
     * The parameter shadows the field of the same name; the setListener caller passes that field.
     */
    private void verifyTelephone(String mobile) {
        ParamMap param = new ParamMap();
        param.put("areaCode", areaCode);
        // Language and SMS type are sent as fixed values, whatever the device locale.
        param.put("language", "zh");
        param.put("mobile", mobile);
        param.put("smsType", "1");
        HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, param, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String errorMsg, boolean isHttpCode) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(errorMsg);
            }

            @Override
            public void onResponse(EmptyBean emptyBean) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // Disabling the button here keeps a second send from being tapped while the
                // countdown runs; message 2 re-enables it.
                binding.secondButton.setEnabled(false);
                // Dropping any pending tick before sending a new one keeps only one countdown
                // chain alive.
                mReckonHandler.removeMessages(1);
                mReckonHandler.sendEmptyMessage(1);
                RingToast.show(getString(R.string.LoginActivity6));
            }
        }, mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // Removes pending countdown messages so no tick touches the binding after the activity is
        // destroyed.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String H5_ACTION_VALUE;

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "MOBILE_PREFIX"))) {
            new AreaCode().defaultValue();
            try {
                AreaCode code = JSON.parseObject(PreferenceUtils.getString(this, "MOBILE_PREFIX"), AreaCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = getIntent();
        // H5_ACTION_VALUE is written only when the extra exists, so otherwise it keeps its earlier
        // value.
        if (intent.hasExtra("ht_action")) {
            H5_ACTION_VALUE = intent.getStringExtra("ht_action");
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // This is a second watcher on the password field: setListener adds another, so each edit
        // both toggles the clear icon and rechecks the submit button.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text appears or disappears.
                binding.iconButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires both password watchers, which hide this icon and disable
                // the submit button.
                binding.searchInput.setText("");
            }
        });

        // Tapping anywhere on the title bar goes back through onBackPressed.
        binding.titleBar.setOnClickListener(view -> handleBackClick(view));
    }

    public void afterAccountLogiSave() {

        // Saves the mobile number from the intent as the stored login name; it is null if the
        // extra was missing.
        saveDefaultLoginName(mobile);
    }

    public void saveDefaultLoginName(String loginName) {
        SharedPreferences preferences = getSharedPreferences("LOGIN_SHARE_SPACE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", loginName);
        // commit() writes synchronously, so the read-back below sees the new value.
        editor.commit();

        Log.i("login_mobile", preferences.getString("name", ""));
    }

    public void removeDefaultLoginName() {
        SharedPreferences preferences = getSharedPreferences("LOGIN_SHARE_SPACE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the same "LOGIN_SHARE_SPACE" file and "name" key as saveDefaultLoginName, undoing
        // what it stored.
        editor.remove("name");
        editor.commit();
    }

    @Override
    public void initData() {
        super.initData();
    }
}
