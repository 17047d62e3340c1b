/*
 * Runs a full-screen dialog for signing in with a phone number and an SMS code. The user picks a
 * country prefix in a separate picker activity and requests a code with the send button. On
 * success, a Handler starts a one-second countdown on that button. The user then submits the
 * number and code to the login endpoint. A successful login stores the result and passes the user
 * info, together with the H5 action value, to the data download screen. Later steps all share the
 * view bindings built in onCreateView, and the countdown handler is cleared when the view is
 * destroyed.
 */
package com.belvodex.im.logic.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.CustomTitleBinding;
import app.databinding.DualInputBinding;
import views.ViewFinder;

import com.ixlefen.StickerManager;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.login.LoginResult;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeFormat;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.tencent.mmkv.MMKV;

import java.util.AbstractMap;

/*
* 描述：验证码登录
*/
public class LoginAuthCode extends BaseDialogFragment  {
    /**
     * Country prefix sent as areaCode with SMS requests; it starts as "+86" and is replaced only
     * by a successful pick in onActivityResult.
     */
    protected String mobilePrefix = "+86";
    /**
     * Drives the resend countdown: what 1 is one tick, and what 2 ends the countdown and
     * re-enables the send button.
     */
    private Handler mReckonHandler;

    private String mRandCode;
    private String H5_ACTION_VALUE;
    /**
     * Seconds shown on the send button; it counts down from 60 and is set back to 60 when the
     * countdown ends.
     */
    private int reckonTime = 60;//验证码计时器
    /**
     * Request code passed to the area code picker and checked in onActivityResult, so results for
     * other requests are ignored.
     */
    private final int REQUEST_MOBILE_PREFIX_LOGIN = 0x2B91;

    protected CustomTitleBinding aViewActionbarBinding;
    protected DualInputBinding binding;

    public LoginAuthCode() {
        // The handler is created in the constructor, before any view exists. Messages are only
        // posted after an SMS request succeeds, by which time onCreateView has set binding.
        mReckonHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (binding.secondButton != null) {
                            binding.secondButton.setText(reckonTime + " S");
                        }
                        // Worked example: the first tick shows "60 S" and leaves 59. After the
                        // tick that shows "0 S", the value is -1, so message 2 is sent at once and
                        // the button returns to the send label, giving about 60 visible seconds.
                        reckonTime--;
                        if (reckonTime < 0) {
                            mReckonHandler.sendEmptyMessage(2);
                        } else {
                            // Each tick schedules the next one, so a single chain keeps itself
                            // running; verifyTelephone removes pending ticks before starting a new
                            // chain.
                            mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                        }

                        break;
                    case 2:
                        if (binding.secondButton != null) {
                            binding.secondButton.setText(getString(R.string.send));
                            binding.secondButton.setEnabled(true);
                        }
                        // Reset so the next successful SMS request counts from 60 again.
                        reckonTime = 60;
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout that setLayoutId reports.
        View view = inflater.inflate(R.layout.activity_login_auth_code, container, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.auth_code_edit;
        EditText authCodeEdit = (EditText) ViewFinder.findChildViewById(R.id.auth_code_edit, view);
        if (authCodeEdit != null) {
            missingId = R.id.login_auth_code_title_bar;
            View titleBar = ViewFinder.findChildViewById(R.id.login_auth_code_title_bar, view);
            if (titleBar != null) {
                CustomTitleBinding titleBinding = CustomTitleBinding.bind(titleBar);
                missingId = R.id.login_btn;
                Button loginBtn = (Button) ViewFinder.findChildViewById(R.id.login_btn, view);
                if (loginBtn != null) {
                    missingId = R.id.phone_numer_edit;
                    EditText phoneNumerEdit = (EditText) ViewFinder.findChildViewById(R.id.phone_numer_edit, view);
                    if (phoneNumerEdit != null) {
                        missingId = R.id.send_again_btn;
                        Button sendAgainBtn = (Button) ViewFinder.findChildViewById(R.id.send_again_btn, view);
                        if (sendAgainBtn != null) {
                            missingId = R.id.tv_prefix;
                            TextView tvPrefix = (TextView) ViewFinder.findChildViewById(R.id.tv_prefix, view);
                            if (tvPrefix != null) {
                                // The layout root is cast to LinearLayout, so the layout must keep
                                // that root type or this cast throws.
                                LinearLayout root = (LinearLayout) view;
                                binding = new DualInputBinding(root, authCodeEdit, titleBinding, loginBtn, phoneNumerEdit, sendAgainBtn, tvPrefix);
                                // setListener and initImmersionBar dereference binding and
                                // aViewActionbarBinding, so both must be set here before those
                                // run.
                                aViewActionbarBinding = titleBinding;
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is absent; the message names the first one not found,
        // because the nested lookups stop there.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Stored and forwarded to the data download screen after login; it stays null if this is never
     * called.
     */
    public void setH5Value(String value) {
        this.H5_ACTION_VALUE = value;
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping the title bar's avatar view closes this dialog.
        aViewActionbarBinding.avatar.setOnClickListener(v -> dismiss());

        binding.firstButton.setOnClickListener(v -> doLogin());

        // Opens the country code picker; its result comes back through onActivityResult with the
        // request code above.
        binding.label.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, AreaCodeActivity.class);
            startActivityForResult(intent, REQUEST_MOBILE_PREFIX_LOGIN);
        });

        binding.secondButton.setOnClickListener(v -> {
            // The send button reads the trimmed phone number; an empty number shows a prompt and
            // sends no request.
            String phoneNumber = InputText.trimmed(binding.secondInput);
            if (TextUtils.isEmpty(phoneNumber)) {
                RingToast.show(getString(R.string.LoginActivity3));
            } else {
                verifyTelephone(phoneNumber);
            }
        });
        binding.secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the phone number drops the stored code and clears the code field, so
                // a code requested for one number is not submitted with another.
                mRandCode = null;
                binding.firstInput.setText("");
            }
        });
    }

    protected void doLogin() {
        // The phone number is checked first, then the code; each empty case shows an error and
        // returns before any request is made.
        if (String.valueOf(binding.secondInput.getText()).trim().length() <= 0) {
            TipDialog.show(this.mActivity.getResources().getString(R.string.LoginActivity10), WaitDialog.TYPE.ERROR);
            return;
        } else {
            if (binding.firstInput.getText().length() <= 0) {
                RingToast.show(getString(R.string.LoginActivity11));
                TipDialog.show(this.mActivity.getResources().getString(R.string.LoginActivity11), WaitDialog.TYPE.ERROR);
                return;
            } else {
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.p("device_token");
                mmkv.p("device_brand");
                UserInforManager.getInstance().updateUserInfo((LUserInfo) null);
                // Login payload: the trimmed phone number as userName, login type "3", the trimmed
                // SMS code as mobileCode, and the device token and brand from AppConfigManager.
                // The params then pass through AuthTokenManager.putDeviceParams before posting.
                ParamMap params = new ParamMap();
                params.putEncode("userName", String.valueOf(binding.secondInput.getText()).trim());
                params.putEncode("loginType", "3");
                params.putEncode("mobileCode", binding.firstInput.getText().toString().trim());
                params.putEncode("umDeviceToken", AppConfigManager.getInstance().getDeviceToken());
                params.putEncode("brand", AppConfigManager.getInstance().getDeviceBrand());
                AuthTokenManager.putDeviceParams(params);
                // The host activity is cast to HBaseActivity and passed with the request, so this
                // dialog must be shown from such an activity.
                HttpUtil.addPostRequest("api/auth/login", params, new DataCallBack<LoginResult>() {
                    @Override
                    public void onErrors(String msg, boolean dataException) {
                        // Failure dismisses the progress dialog opened in onStart. A data
                        // exception shows a dialog with the message and an OK button; any other
                        // error shows only a toast.
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        RingLog.i("登录失败---" + msg);
                        if (dataException) {
                            DialogExplainUtils.getInstance().showCustomDialog(mActivity, DialogExplainUtils.getInstance().getMap(LoginAuthCode.this.getString(R.string.general_tip), msg,
                                    null,
                                    MyApplication.getInstance().getString(R.string.general_ok)));
                        } else {
                            RingToast.show(msg);
                        }
                    }


                    @Override
                    public void onStart() {
                        DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                    }

                    @Override
                    public void onResponse(LoginResult task) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        // The login result is saved before the user info is checked, so it is
                        // stored even when the response carries no user.
                        AuthTokenManager.saveLoginResult(task);
                        LUserInfo userInfo = task.getUserInfo();
                        if (userInfo == null) {
                            RingToast.show(getString(R.string.LoginActivity12));
                        } else {
                            LUserInfo user = UserInforManager.getInstance().getUserInfo();
                            UserInforManager.getInstance().loggedIn = true;
                            // StickerManager is reset only when the user held before this login
                            // has the same uid as the user just returned.
                            if (user != null && user.getUser_uid().equals(userInfo.getUser_uid())) {
                                StickerManager.getInstance().reset();
                                DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
                            } else {
                                DataDownloadActivity.startDataDownloadActivity(mActivity, "ht_action", H5_ACTION_VALUE, userInfo);
                            }

                        }
                    }
                }, ((HBaseActivity) mActivity));
            }
        }
    }

    protected void verifyTelephone(String phoneNumber) {
        AbstractMap params = new ParamMap();
        // Sends the current prefix, the fixed language "zh", the number and SMS type "1" to the
        // SMS code endpoint.
        params.put("areaCode", "" + mobilePrefix);
        params.put("language", "zh");
        params.put("mobile", phoneNumber);
        params.put("smsType", "1");
        HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, params, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String msg, boolean dataException) {
                // Like the login request, this error path dismisses the progress dialog.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean task) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // On success, the send button stays disabled until the countdown's end message
                // re-enables it.
                binding.secondButton.setEnabled(false);
                // Pending ticks are removed first so two tick chains never run at once, which
                // would make the shown seconds drop twice per second.
                mReckonHandler.removeMessages(1);
                mReckonHandler.sendEmptyMessage(1);
                RingToast.show(getString(R.string.LoginActivity6));
            }


        }, ((HBaseActivity) mActivity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's success result code is accepted. A missing intent or extra leaves the
        // current prefix unchanged.
        if (AreaCodeActivity.RESULT_MOBILE_PREFIX_SUCCESS == resultCode && requestCode == REQUEST_MOBILE_PREFIX_LOGIN) {
            if (data == null) {
                return;
            }
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("MOBILE_PREFIX");
            if (areaCode == null) {
                return;
            }
            // The picker's interval code is normalized before it is stored and shown on the prefix
            // label, so later SMS requests use the chosen prefix.
            this.mobilePrefix = AreaCodeFormat.normalizeIntervalCode(areaCode.getIntervalCode());
            binding.label.setText(mobilePrefix);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_login_auth_code;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment's style must be set before its dialog is created, which is why this is
        // done in onCreate.
        setStyle(STYLE_NORMAL, R.style.MyDalog6);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applies the status bar setup to the title bar's status view, which needs
        // aViewActionbarBinding from onCreateView.
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), aViewActionbarBinding.status);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window animations are set each time the dialog starts, using the window held by the base
        // class.
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending countdown ticks so none of them touch the binding after the view is gone.
        if (mReckonHandler != null) mReckonHandler.removeCallbacksAndMessages(null);
    }
}
