/*
 * A screen that collects an area code and a mobile number, then passes both to SetNewPwdActivity
 * to set a new password. onCreate looks up the views and builds the binding, which the listeners,
 * the resume logic and the event handler all read. The area code is picked in AreaCodeActivity,
 * saved as JSON in preferences under "MOBILE_PREFIX", and read back on each resume; an empty
 * number field is filled with the saved login name. Listener setup fetches the route lines and
 * shows a RouterChooseDialog, falling back to default route JSON when the request fails, and a
 * LineSetEvent switches the input hint. The class also has a login request path that stores the
 * login result, saves the account name and opens DataDownloadActivity.
 */
package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import app.databinding.InputFormBinding;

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
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.eventbus.event.LineSetEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeFormat;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.window.WindowShowService;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

import views.ViewFinder;

public class ForgetPwdActivity extends HBaseActivity {
    public static final String TAG = "ForgetPwdActivity";

    /**
     * Holds the label from AreaCodeFormat.formatDisplayLabel, not a bare code, and verifyTelephone
     * sends this label as its areaCode.
     */
    private String mobilePrefix = "";
    InputFormBinding binding;
    /**
     * Starts at the AreaCode default, so the submit handler can call getIntervalCode before any
     * code has been picked; the picker result or the stored JSON replaces it.
     */
    AreaCode phoneCodeBean = new AreaCode().defaultValue();
    /**
     * Results that come back under this request code are parsed as a login form, and their first
     * entry fills the number field.
     */
    public static final int REQUEST_CODE_FOR_REGISTER = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Programmatic setText calls in onResume and onActivityResult also pass through
                // here, so the clear button and the submit state follow every change; INVISIBLE
                // keeps the button's space in the layout.
                binding.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                binding.submitButton.setEnabled(s.length() > 0 ? true : false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.inputEditText.setText("");
                binding.submitButton.setEnabled(false);
            }
        });
        binding.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPwdActivity.this, AreaCodeActivity.class);
                // The request code is matched in onActivityResult together with the result code.
                startActivityForResult(intent, AreaCodeActivity.REQUEST_MOBILE_PREFIX_LOGIN);
            }
        });
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    private void doLoginCode() {
        // The trim makes whitespace-only input count as empty, so it gets the error tip and sends
        // no request.
        String account = String.valueOf(binding.inputEditText.getText()).trim();
        if (account.length() <= 0) {
            TipDialog.show(mActivity.getResources().getString(R.string.LoginActivity10), WaitDialog.TYPE.ERROR);
            return;
        }
        //清空用户信息
        previousUser = UserInforManager.getInstance().getUserInfo();
        UserInforManager.getInstance().updateUserInfo(null);
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("userName", String.valueOf(binding.inputEditText.getText()).trim());
        paramMap.putEncode("loginType", "3");
        paramMap.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
        paramMap.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());
        AuthTokenManager.putDeviceParams(paramMap);
        HttpUtil.addPostRequest("api/auth/login", paramMap, new DataCallBack<LoginResult>() {
            @Override
            public void onErrors(String result, boolean isProcessOrderStatus) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("登录失败---" + result);
                // A true flag shows the message in a modal dialog with an OK button; otherwise it
                // appears as a short toast.
                if (isProcessOrderStatus) {
                    DialogExplainUtils.getInstance().showCustomDialog(mActivity, DialogExplainUtils.getInstance().getMap(getString(R.string.general_tip), result, null
                            , MyApplication.getInstance().getString(R.string.general_ok)));
                } else {
                    RingToast.show(result);
                }
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                //获取登录信息
                AuthTokenManager.saveLoginResult(loginResult);
                LUserInfo s = loginResult.getUserInfo();
                if (s == null) {
                    RingToast.show(getString(R.string.LoginActivity12));
                    return;
                }
                onLoginSucceeded(ForgetPwdActivity.this, s);
            }
        }, mActivity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The register branch checks only the request code and then RESULT_OK, while the area-code
        // branch needs both its own result code and its request code, so a cancelled picker leaves
        // the prefix unchanged.
        if (REQUEST_CODE_FOR_REGISTER == requestCode) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = IntentFactory.parseLoginFormIntent(data);
                // The parsed list must hold at least one entry, because get(0) throws on an empty
                // list.
                binding.inputEditText.setText(results.get(0));
                binding.submitButton.setEnabled(binding.inputEditText.getText().length() > 0);
            }
        } else if (AreaCodeActivity.RESULT_MOBILE_PREFIX_SUCCESS == resultCode && AreaCodeActivity.REQUEST_MOBILE_PREFIX_LOGIN == requestCode) {
            phoneCodeBean = (AreaCode) data.getSerializableExtra("MOBILE_PREFIX");
            mobilePrefix = AreaCodeFormat.formatDisplayLabel(phoneCodeBean);
            binding.labelText.setText(mobilePrefix);
            // The pick is written to preferences because onResume, which Android runs after
            // onActivityResult, reloads phoneCodeBean from this key and would otherwise undo the
            // pick.
            PreferenceUtils.putString(this, "MOBILE_PREFIX", JSON.toJSONString(phoneCodeBean));
        }
    }

    /**
     * Static entry point used by the login callback; it forwards to the private goinitLoginInfo.
     */
    public static void onLoginSucceeded(ForgetPwdActivity activity, LUserInfo loginUser) {
        activity.goinitLoginInfo(loginUser);
    }

    /**
     * Static entry point used by the guide click handler in setListener; it forwards to
     * requestServerJson.
     */
    public static void startRouteRequest(ForgetPwdActivity loginActivity) {
        loginActivity.requestServerJson();
    }

    /**
     * Filled in onResume from the "ht_action" extra and passed on to DataDownloadActivity; it
     * stays null when the extra was never sent.
     */
    private String H5_ACTION_VALUE;
    private LUserInfo previousUser;

    private void goinitLoginInfo(LUserInfo userInfo) {


        LUserInfo oldUser = previousUser;
        // Saves the trimmed field text as the default login name, so the next visit fills the
        // field with it.
        afterAccountLogiSave();
        UserInforManager.getInstance().loggedIn = true;
        // A null old user short-circuits the check and counts as a new account. For example, old
        // UID "a" and new UID "a" take the else branch, which resets StickerManager before the
        // same download screen starts.
        if (oldUser == null || !oldUser.getUser_uid().equals(userInfo.getUser_uid())) {
            Log.e("offlineBean", " 111111 ");
            DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
        } else {
            Log.e("offlineBean", " 000000 ");
            StickerManager.getInstance().reset();
            DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
        }
    }

    public static void mStartActivity(Context context, String mAction, String mValue) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        // The extra is added only when the value is non-empty; without it, onResume leaves
        // H5_ACTION_VALUE unset.
        if (!TextUtils.isEmpty(mValue)) {
            intent.putExtra(mAction, mValue);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View root = getLayoutInflater().inflate(R.layout.activity_forget_pwd, null, false);
        // 依次查找布局中的必需控件，缺失时抛出异常
        int missingId = R.id.forget_pwd_page_area_code_edit;
        TextView labelText = (TextView) ViewFinder.findChildViewById(R.id.forget_pwd_page_area_code_edit, root);
        if (labelText != null) {
            missingId = R.id.forget_pwd_page_next_btn;
            MaterialButton submitButton = (MaterialButton) ViewFinder.findChildViewById(R.id.forget_pwd_page_next_btn, root);
            if (submitButton != null) {
                missingId = R.id.forget_pwd_page_phone_edit;
                EditText inputEditText = (EditText) ViewFinder.findChildViewById(R.id.forget_pwd_page_phone_edit, root);
                if (inputEditText != null) {
                    missingId = R.id.forget_pwd_page_phone_edit_delete;
                    ImageButton clearButton = (ImageButton) ViewFinder.findChildViewById(R.id.forget_pwd_page_phone_edit_delete, root);
                    if (clearButton != null) {
                        missingId = R.id.forget_pwd_page_title_bar;
                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.forget_pwd_page_title_bar, root);
                        if (titleBar != null) {
                            // The cast expects the layout's root view to be a LinearLayout and
                            // throws ClassCastException if it is not.
                            LinearLayout rootLayout = (LinearLayout) root;
                            // binding is assigned only here, so every other method that reads
                            // binding depends on this block having completed.
                            binding = new InputFormBinding(rootLayout, labelText, submitButton, inputEditText, clearButton, titleBar);
                            setContentView(rootLayout);
                            stopService(new Intent(this, WindowShowService.class));
                            // The NTP sync is started only when it is not already refreshing, so
                            // opening this screen never begins a second run.
                            if (!NtpSync.getInstance().hasRefershing()) {
                                NtpSync.getInstance().start(true);
                            }
                            // When the caller sets "showOffline", a tip dialog shows the "txt"
                            // extra, or the LoginActivity1 string when that extra is empty.
                            boolean isOffline = getIntent().getBooleanExtra("showOffline", false);
                            if (isOffline) {
                                String txt = getIntent().getStringExtra("txt");
                                if (TextUtils.isEmpty(txt)) {
                                    txt = getString(R.string.LoginActivity1);
                                }

                                DialogExplainUtils.getInstance().showCustomDialog(ForgetPwdActivity.this, DialogExplainUtils.getInstance().getMap(MyApplication.getInstance().getString(R.string.general_tip), txt, null, MyApplication.getInstance().getString(R.string.general_ok)));
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  mIntent=new Intent(ForgetPwdActivity.this,SetNewPwdActivity.class);
                String account = String.valueOf(binding.inputEditText.getText()).trim();
                // The text watcher enables the button for any non-zero length, so input such as "
                // " enables it but is rejected here after trimming.
                if(TextUtils.isEmpty(account)){
                    TipDialog.show(mActivity.getResources().getString(R.string.login_page_phone_edit_error_string), WaitDialog.TYPE.ERROR);
                    return;
                }
                // The area code sent here comes from phoneCodeBean.getIntervalCode, not from the
                // display label held in mobilePrefix.
                mIntent.putExtra("areaCode",phoneCodeBean.getIntervalCode());
                mIntent.putExtra("mobile",account);
                startActivity(mIntent);
            }


        });
        binding.titleBar.setOnClickListener(v -> ForgetPwdActivity.this.onBackPressed());

        // A non-empty value under "login_frist_guide" calls the route request directly; the other
        // branch reaches the same requestServerJson through startRouteRequest, so both paths fetch
        // the route lines.
        String first = MMKV.defaultMMKV().decodeString("login_frist_guide", "");
        if (!TextUtils.isEmpty(first)) {
            requestServerJson();
        } else {
            final com.app.hubert.guide.core.Controller[] controller = {null};
            HighlightOptions options2 = new HighlightOptions.Builder()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startRouteRequest(ForgetPwdActivity.this);
                            com.app.hubert.guide.core.Controller guideController = controller[0];
                        }
                    }).build();
            // No guide library shows the highlight here, so its tap is taken at once: a fresh
            // install gets the line picker in its first-run form.
            options2.onClickListener.onClick(binding.titleBar);
        }
    }

    private CharSequence layoutHint;

    @Subscribe
    public void onlineSetEvent(LineSetEvent event) {
        Log.e("onlineSetEvent", "onlineSetEvent");
        // The first event stores the layout's own hint, so a later switch back to line index 0 can
        // restore it after another line has replaced it.
        if (layoutHint == null) {
            layoutHint = binding.inputEditText.getHint();
        }
        // Line index 0 restores the layout's hint; any other line switches to LoginActivity3.
        if (ApiUrls.currentLineIndex != 0) {
            binding.inputEditText.setHint(getString(R.string.LoginActivity3));
        } else {
            binding.inputEditText.setHint(layoutHint);
        }
    }

    /**
     * 请求读取线路信息的内容
     */

    private void requestServerJson() {
        // The success path (onNext) and the error path both end by dismissing the progress dialog,
        // and each may open RouterChooseDialog first.
        HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>() {
            @Override
            public void onErrors(String result, boolean isProcessOrderStatus) {
                RingToast.show(result);
                // On error the toast is shown first, then the default route JSON is tried; if it
                // is empty or fails to parse, no dialog appears.
                String mString = LineUtils.getDefaultRouteJsonStr();
                if (TextUtils.isEmpty(mString)) {
                } else {
                    LineResult lineResult = LineUtils.parseLineResult(mString);
                    if (lineResult != null) {
                        RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onStart() {
                super.onStart();
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onNext(String response) {
                Log.e("onResponse", response);
                // An empty response opens no dialog; only the progress dialog is dismissed.
                if (TextUtils.isEmpty(response)) {
                } else {
                    LineResult lineResult = LineUtils.parseLineResult(response);
                    if (lineResult != null) {
                        RouterChooseDialog.getInstance(lineResult).show(getSupportFragmentManager());
                    }
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "MOBILE_PREFIX"))) {
            // Resetting to the default before parsing means that bad stored JSON falls back to the
            // default instead of keeping an earlier value.
            phoneCodeBean = new AreaCode().defaultValue();
            try {
                phoneCodeBean = JSON.parseObject(PreferenceUtils.getString(this, "MOBILE_PREFIX"), AreaCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mobilePrefix = AreaCodeFormat.formatDisplayLabel(phoneCodeBean);
        binding.labelText.setText(mobilePrefix);
        Intent mIntent = getIntent();
        // The field is overwritten only when the extra is present, so an absent extra leaves the
        // earlier value in place.
        if (mIntent.hasExtra("ht_action")) {
            H5_ACTION_VALUE = mIntent.getStringExtra("ht_action");
        }

        // The field is filled only when it is empty, so text the user typed survives a pause and
        // resume.
        if (binding.inputEditText.getText().length() <= 0) {
            binding.inputEditText.setText(getDefaultLoginName());
            binding.submitButton.setEnabled(binding.inputEditText.getText().length() > 0);
        }
    }

    /**
     * 获取用户登录账号
     */
    public String getDefaultLoginName() {
        // Returns "" when no name was ever saved, which leaves the field empty and the submit
        // button disabled.
        return getSharedPreferences("LOGIN_SHARE_SPACE", MODE_PRIVATE)
                .getString("name", "");
    }

    public void afterAccountLogiSave() {
        String mLoginName = String.valueOf(binding.inputEditText.getText()).trim();

        saveDefaultLoginName(mLoginName);
    }

    /**
     * 清空保存的登录名
     */
    public void removeDefaultLoginName() {
        SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_SHARE_SPACE",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("name");
        // commit writes synchronously and returns whether it succeeded; the result is ignored.
        // After this call getDefaultLoginName returns "".
        editor.commit();
    }

    /**
     * 保存用户登录账号
     */
    public void saveDefaultLoginName(String loginName) {
        SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_SHARE_SPACE",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", loginName);
        // The synchronous commit means the saved name is on disk before login continues to
        // DataDownloadActivity.
        editor.commit();
        Log.i("login_mobile", sharedPreferences.getString("name", ""));
    }

    /**
     * 验证手机号
     */
    private void verifyTelephone(final String phone) {
        ParamMap params = new ParamMap();
        // The area code here is the formatted display label in mobilePrefix, unlike the submit
        // handler, which sends getIntervalCode.
        params.put("areaCode", "" + mobilePrefix);
        // The language and the SMS type are fixed values and do not depend on device settings.
        params.put("language", "zh");
        params.put("mobile", phone);
        params.put("smsType", "1");
        HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, params, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String result, boolean isProcessOrderStatus) {
                CurrentUserChecks.showError(result);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // Success only confirms with a toast; the number and the code stay on this screen.
                RingToast.show(getString(R.string.LoginActivity6));

            }
        }, mActivity);
    }
}
