/*
 * Runs the phone-number login screen. It checks that a number was typed, then starts the password
 * or SMS-code login screen with the area code, the number and any "ht_action" value. The chosen
 * area code is saved as JSON in preferences and read back on every onResume. The last saved login
 * name, kept in private SharedPreferences, fills the empty phone field. When setListener runs, it
 * fetches route lines from the server, or a built-in default set on error, and shows a
 * line-chooser dialog. onCreate builds the view binding that every later callback uses.
 */
package com.belvodex.im.logic.launch;

import android.app.Activity;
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

import androidx.core.content.ContextCompat;

import app.databinding.InfoGridBinding;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.HighlightOptions;
import com.selsatec.android.widget.HBaseActivity;
import com.google.android.material.button.MaterialButton;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.lines.LineResult;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.logic.register.RegisterActivity;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeFormat;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.window.WindowShowService;
import com.kongzue.dialogx.dialogs.PopTip;
import com.jalletia.devring.ntp.NtpSync;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.DeviceInfoUtil;
import com.tencent.mmkv.MMKV;

import views.ViewFinder;

import java.util.ArrayList;

public class LoginByPhoneActivity extends HBaseActivity {
    public static final String TAG = "LoginByPhoneActivity";
    /**
     * Request code for the register screen; onActivityResult uses it to tell a register result
     * apart from an area-code picker result.
     */
    public static final int REQUEST_CODE_FOR_REGISTER = 3;

    /**
     * Display text for the current area code, rebuilt from phoneCodeBean in onResume and after a
     * picker result.
     */
    private String mobilePrefix = "";
    /**
     * Filled from the "ht_action" launch extra in onResume and passed on to both login screens;
     * stays null if the extra was never given.
     */
    private String H5_ACTION_VALUE;
    InfoGridBinding binding;
    PopTip popTip;
    /**
     * Current area code, replaced by a picker result or by the JSON stored under "MOBILE_PREFIX";
     * its getIntervalCode() is sent to the next screen as "areaCode".
     */
    AreaCode phoneCodeBean = new AreaCode().defaultValue();//默认

    @Override
    public void setListener() {
        super.setListener();
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and is rejected with the
                // toast below.
                String phone = String.valueOf(binding.inputField.getText()).trim();
                if (TextUtils.isEmpty(phone)) {
                    RingToast.show(getString(R.string.login_page_phone_edit_error_string));
                    return;
                }

                // The password screen gets the area code, the trimmed number and the action value
                // under the same keys the code-login path uses.
                Intent intent = new Intent(LoginByPhoneActivity.this, LoginInputPwdActivity.class);
                intent.putExtra("areaCode", phoneCodeBean.getIntervalCode());
                intent.putExtra("mobile", phone);
                intent.putExtra("ht_action", H5_ACTION_VALUE);
                startActivity(intent);
            }
        });

        binding.inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        binding.thirdLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPhoneActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

        binding.fourthLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPhoneActivity.this, RegisterActivity.class);
                // Started for a result so a newly registered name can come back and fill the phone
                // field in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_FOR_REGISTER);
            }
        });

        // A non-empty MMKV value under "login_frist_guide" marks the guide as done; nothing in
        // this class writes that key.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("login_frist_guide", ""))) { //已引导过则直接拉取线路接口
            requestServerJson();
        } else {
            // 首次进来引导，点击后拉取线路服务器接口
            final Controller[] controller = {null};
            // The listener is built and then called directly with fifthLabel, so both branches
            // reach requestServerJson while setListener runs.
            new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestServerJson();
                    Controller current = controller[0];
                }
                // No guide library shows the highlight here, so its tap is taken at once: a fresh
                // install gets the line picker in its first-run form.
            }).build().onClickListener.onClick(binding.fifthLabel);
        }
    }

    private void requestServerJson() {
        // Request lifecycle: onStart shows the progress dialog, and either onNext or onErrors
        // shows the line chooser and then dismisses it.
        HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>(){
            @Override
            public void onErrors(String errCode, boolean errParse) {
                // Shows the raw error code, then falls back to the built-in default route JSON so
                // a line can still be chosen offline.
                RingToast.show(errCode);
                String strValue = LineUtils.getDefaultRouteJsonStr();
                if (!TextUtils.isEmpty(strValue)) {
                    LineResult line = LineUtils.parseLineResult(strValue);
                    // A null parse result skips the dialog, but the progress dialog is still
                    // dismissed below.
                    if (line != null) {
                        RouterChooseDialog.getInstance(line).show(getSupportFragmentManager());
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

                // Logs the whole route response at error level under the tag "onResponse".
                Log.e("onResponse", response);

                if (!TextUtils.isEmpty(response)) {
                    // Same parse-and-show path as the error fallback, only fed with the server
                    // body.
                    LineResult line = LineUtils.parseLineResult(response);
                    if (line != null) {
                        RouterChooseDialog.getInstance(line).show(getSupportFragmentManager());
                    }

                }

                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Register results are matched by request code only; area-code results must match both the
        // result code and the request code.
        if (REQUEST_CODE_FOR_REGISTER == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                //注册页面传递过来的用户名
                ArrayList<String> strings = IntentFactory.parseLoginFormIntent(data);
                binding.inputField.setText(strings.get(0));
                binding.actionButton.setEnabled(binding.inputField.getText().length() > 0);
            }
        } else if (resultCode == AreaCodeActivity.RESULT_MOBILE_PREFIX_SUCCESS && requestCode == AreaCodeActivity.REQUEST_MOBILE_PREFIX_LOGIN) {
            // The picked AreaCode comes back as a Serializable extra under "MOBILE_PREFIX".
            phoneCodeBean = (AreaCode) data.getSerializableExtra("MOBILE_PREFIX");
            mobilePrefix = AreaCodeFormat.formatDisplayLabel(phoneCodeBean);
            binding.firstLabel.setText(mobilePrefix);
            // Saved as JSON so that onResume, which runs after this result, reads back the same
            // choice instead of the old one.
            PreferenceUtils.putString(this, "MOBILE_PREFIX", JSON.toJSONString(phoneCodeBean));
        }
    }


    /**
     * Starts this screen with one optional string extra, which is added only when the value is
     * non-empty; onResume reads the key "ht_action".
     */
    public static void mStartActivity(Context mActivity, String key, String value) {
        Intent intent = new Intent(mActivity, LoginByPhoneActivity.class);
        if (!TextUtils.isEmpty(value))//防止value的为null
            intent.putExtra(key, value);
        mActivity.startActivity(intent);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back exits the whole app instead of just closing this screen.
        MyApplication.getInstance().appExit();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated without a parent; the root is later cast to LinearLayout, so the layout's root
        // must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_login_by_phone, null, false);
        // 逐个查找布局中的控件，缺失时记录其 id 并抛出异常
        int missingId = R.id.login_page_area_code_edit;
        TextView areaCodeEdit = (TextView) ViewFinder.findChildViewById(R.id.login_page_area_code_edit, view);
        if (areaCodeEdit != null) {
            missingId = R.id.login_page_choose_way;
            TextView chooseWay = (TextView) ViewFinder.findChildViewById(R.id.login_page_choose_way, view);
            if (chooseWay != null) {
                missingId = R.id.login_page_forget_password_btn;
                TextView forgetPasswordBtn = (TextView) ViewFinder.findChildViewById(R.id.login_page_forget_password_btn, view);
                if (forgetPasswordBtn != null) {
                    missingId = R.id.login_page_phone_edit;
                    EditText phoneEdit = (EditText) ViewFinder.findChildViewById(R.id.login_page_phone_edit, view);
                    if (phoneEdit != null) {
                        missingId = R.id.login_page_phone_edit_delete;
                        ImageButton phoneEditDelete = (ImageButton) ViewFinder.findChildViewById(R.id.login_page_phone_edit_delete, view);
                        if (phoneEditDelete != null) {
                            missingId = R.id.login_page_phone_login_first_btn;
                            MaterialButton loginFirstBtn = (MaterialButton) ViewFinder.findChildViewById(R.id.login_page_phone_login_first_btn, view);
                            if (loginFirstBtn != null) {
                                missingId = R.id.login_page_register_btn;
                                TextView registerBtn = (TextView) ViewFinder.findChildViewById(R.id.login_page_register_btn, view);
                                if (registerBtn != null) {
                                    missingId = R.id.mTvVersion;
                                    TextView versionText = (TextView) ViewFinder.findChildViewById(R.id.mTvVersion, view);
                                    if (versionText != null) {
                                        final LinearLayout root = (LinearLayout) view;
                                        binding = new InfoGridBinding(root, areaCodeEdit, chooseWay, forgetPasswordBtn,
                                                phoneEdit, phoneEditDelete, loginFirstBtn, registerBtn, versionText);
                                        // binding is set only once every view has been found;
                                        // initView, setListener and onResume all use it.
                                        setContentView(root);

                                        //停止悬浮窗服务
                                        stopService(new Intent(this, WindowShowService.class));
                                        //同步服务器时间
                                        if (!NtpSync.getInstance().hasRefershing()) {
                                            NtpSync.getInstance().start(true);
                                        }

                                        // When started with "showOffline", a notice dialog opens;
                                        // its text comes from the "txt" extra or, if that is
                                        // empty, a default string.
                                        boolean showOffLine = getIntent().getBooleanExtra("showOffline", false);
                                        //离线提示弹窗
                                        if (showOffLine) {
                                            String txt = getIntent().getStringExtra("txt");
                                            if(TextUtils.isEmpty(txt)){
                                                txt = getString(R.string.LoginActivity1);
                                            }
                                            DialogExplainUtils.getInstance().showCustomDialog(this, DialogExplainUtils.getInstance().getMap(
                                                    MyApplication.getInstance().getString(R.string.general_tip), txt
                                                    , null
                                                    , MyApplication.getInstance().getString(R.string.general_ok)));
                                        }
                                        // Success path; the throw below runs only when some lookup
                                        // returned null.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the phone field were missing, missingId would be login_page_phone_edit
        // and the message would carry that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


    @Override
    public void initView() {
        super.initView();
        // The version text set below overwrites this label.
        binding.fifthLabel.setText(getString(R.string.app_name2));
        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the action button enabled only while the field has at least one character.
                binding.actionButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shows the version as "name(code)", for example "2.1(35)".
        binding.fifthLabel.setText(DeviceInfoUtil.getVersionName() + "(" + DeviceInfoUtil.getVersionCode() + ")");
        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses INVISIBLE rather than GONE, so the clear button keeps its space in the
                // layout.
                binding.iconButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field also disables the action button straight away.
                binding.inputField.setText("");
                binding.actionButton.setEnabled(false);
            }
        });

        binding.firstLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPhoneActivity.this, AreaCodeActivity.class);
                // The picked code returns through onActivityResult with
                // REQUEST_MOBILE_PREFIX_LOGIN.
                startActivityForResult(intent, AreaCodeActivity.REQUEST_MOBILE_PREFIX_LOGIN);
            }
        });

        // Code-login path; it checks the number the same way as the password path and sends the
        // same three extras.
        binding.secondLabel.setOnClickListener(v -> {
            Intent intent = new Intent(LoginByPhoneActivity.this, LoginByCodeActivity.class);
            String mobile = String.valueOf(binding.inputField.getText()).trim();
            if (TextUtils.isEmpty(mobile)) {
                RingToast.show(getString(R.string.login_page_phone_edit_error_string));
                return;
            }
            intent.putExtra("areaCode", phoneCodeBean.getIntervalCode());

            intent.putExtra("mobile", mobile);
            intent.putExtra("ht_action", H5_ACTION_VALUE);
            startActivity(intent);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_phone;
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
    public void onResume() {
        super.onResume();
        // With no stored value, phoneCodeBean keeps its field default or the last choice; with
        // one, it is reset to the default first, so a failed parse falls back to it.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "MOBILE_PREFIX"))) {
            phoneCodeBean = new AreaCode().defaultValue();
            try {
                phoneCodeBean = JSON.parseObject(PreferenceUtils.getString(this, "MOBILE_PREFIX"), AreaCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs on every resume, so the label always matches phoneCodeBean after a return from the
        // picker or a restart.
        mobilePrefix = AreaCodeFormat.formatDisplayLabel(phoneCodeBean);
        binding.firstLabel.setText(mobilePrefix);

        Intent intent = getIntent();
        // Changes H5_ACTION_VALUE only if the extra is present, so an earlier value survives
        // resumes without it.
        if (intent.hasExtra("ht_action")) {
            H5_ACTION_VALUE = intent.getStringExtra("ht_action");
        }
        // Fills the field only when it is empty, so text typed before leaving the screen is kept.
        if (binding.inputField.getText().length() <= 0) {
            binding.inputField.setText(this.getDefaultLoginName());
            // With no saved name, getDefaultLoginName returns "" and the button stays disabled.
            binding.actionButton.setEnabled(binding.inputField.getText().length() > 0);
        }

        // 浅色状态栏并设置状态栏颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackground));
    }

    public void removeDefaultLoginName() {
        // Private preference file "LOGIN_SHARE_SPACE"; its key "name" holds the prefill name that
        // onResume reads.
        SharedPreferences shared = getSharedPreferences("LOGIN_SHARE_SPACE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.remove("name");
        // commit() writes at once and blocks, so the removal is done before this method returns.
        editor.commit();
    }

    public void saveDefaultLoginName(String userName) {
        SharedPreferences shared = getSharedPreferences("LOGIN_SHARE_SPACE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("name", userName);
        editor.commit();
        // Logs the name read back after the synchronous commit.
        Log.i("login_mobile", shared.getString("name", ""));
    }


    public String getDefaultLoginName() {
        SharedPreferences shared = getSharedPreferences("LOGIN_SHARE_SPACE", Context.MODE_PRIVATE);
        // Returns "" when no name has been saved.
        String name = shared.getString("name", "");
        return name;
    }

    public void afterAccountLogiSave() {
        // Saves the trimmed text now in the phone field as the name that fills the field on later
        // visits.
        this.saveDefaultLoginName(String.valueOf(binding.inputField.getText()).trim());
    }
}
