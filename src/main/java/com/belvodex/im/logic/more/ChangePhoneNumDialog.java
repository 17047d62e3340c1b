package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.recyclerview.widget.i_2;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.lines.ActionClickListener;
import com.belvodex.im.logic.DialogActionClickListener;
import com.belvodex.im.logic.NavigationClickListener;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeFormat;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;

/**
 * Changes the bound phone number: the new number (with its calling code, picked through the host
 * screen), an SMS code sent to it, then the change on the server. The host screen shows the new
 * number when the dialog closes.
 */
public class ChangePhoneNumDialog extends BaseDialogFragment {

    private static final int COUNTDOWN_SECONDS = 60;

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendButton;
    private TextView prefixView;
    private String areaCode = "+86";
    private int countdown;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (sendButton == null) {
                return;
            }
            if (countdown <= 0) {
                sendButton.setText(R.string.send);
                sendButton.setEnabled(true);
                return;
            }
            sendButton.setText(countdown + " S");
            countdown--;
            handler.postDelayed(this, 1000);
        }
    };

    public static void onCloseClick(ChangePhoneNumDialog dialog, View v) {
        dialog.dismiss();
    }

    /** "Send code" tapped (NavigationClickListener 3). */
    public static void onSendCodeClick(ChangePhoneNumDialog dialog, View v) {
        dialog.sendCode();
    }

    /** Confirm tapped (DialogActionClickListener 2): change the bound number. */
    public static void onLoginClick(ChangePhoneNumDialog dialog, View v) {
        dialog.changePhone();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_change_phone_num;
    }

    @Override
    public void initView() {
        phoneInput = mRootView.findViewById(R.id.change_phone_number_input);
        codeInput = mRootView.findViewById(R.id.change_phone_code_input);
        sendButton = mRootView.findViewById(R.id.change_phone_send_btn);
        prefixView = mRootView.findViewById(R.id.change_phone_prefix);
        prefixView.setText(areaCode);
    }

    @Override
    public void setListener() {
        mRootView.findViewById(R.id.change_phone_close).setOnClickListener(new ActionClickListener(4, this));
        prefixView.setOnClickListener(v -> {
            Activity host = getActivity();
            if (host instanceof AccountAndSafeActivity) {
                ((AccountAndSafeActivity) host).launchChangePhoneAreaCodePicker();
            } else if (host instanceof PrivacySetActivity) {
                ((PrivacySetActivity) host).launchChangePhoneAreaCodePicker();
            }
        });
        sendButton.setOnClickListener(new NavigationClickListener(3, this));
        mRootView.findViewById(R.id.change_phone_confirm_btn).setOnClickListener(new DialogActionClickListener(2, this));
    }

    /** The calling code picked on the area-code screen (result 110 with MOBILE_PREFIX). */
    public void deliverAreaCodePickerResult(int resultCode, Intent data) {
        if (resultCode != 110 || data == null) {
            return;
        }
        AreaCode picked = (AreaCode) data.getSerializableExtra("MOBILE_PREFIX");
        if (picked != null) {
            areaCode = AreaCodeFormat.normalizeIntervalCode(picked.getIntervalCode());
            if (prefixView != null) {
                prefixView.setText(areaCode);
            }
        }
    }

    private void sendCode() {
        String mobile = a_2.a(phoneInput);
        if (TextUtils.isEmpty(mobile)) {
            RingToast.show(getString(R.string.LoginActivity3));
            return;
        }
        ParamMap params = new ParamMap();
        params.put("areaCode", areaCode);
        params.put("language", "zh");
        params.put("mobile", mobile);
        params.put("smsType", "1");
        HttpUtil.addPostRequest(ApiUrls.SEND_SMS_CODE, params, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String msg, boolean dataException) {
                i_2.b(msg);
            }

            @Override
            public void onResponse(EmptyBean entity) {
                sendButton.setEnabled(false);
                countdown = COUNTDOWN_SECONDS;
                handler.post(tick);
                RingToast.show(getString(R.string.LoginActivity6));
            }
        }, this);
    }

    private void changePhone() {
        String mobile = a_2.a(phoneInput);
        String code = a_2.a(codeInput);
        if (TextUtils.isEmpty(mobile)) {
            RingToast.show(getString(R.string.LoginActivity3));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RingToast.show(getString(R.string.LoginActivity11));
            return;
        }
        ParamMap params = new ParamMap();
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("mobileCode", code);
        HttpUtil.addPostRequest("api/auth/updateUser", params, new DataCallBack<LUserInfo>() {
            @Override
            public void onErrors(String msg, boolean dataException) {
                i_2.b(msg);
            }

            @Override
            public void onResponse(LUserInfo info) {
                LUserInfo user = UserInforManager.getInstance().getUserInfo();
                if (user != null) {
                    user.setMobile(info.getMobile());
                    UserInforManager.getInstance().updateUserInfo(user);
                }
                RingToast.show(getString(R.string.change_phone_done));
                Activity host = getActivity();
                if (host instanceof AccountAndSafeActivity) {
                    ((AccountAndSafeActivity) host).refreshData();
                } else if (host instanceof PrivacySetActivity) {
                    ((PrivacySetActivity) host).refreshData();
                }
                dismiss();
            }
        }, this);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        sendButton = null;
        super.onDestroyView();
    }
}
