package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.launch.LoginAuthCode;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.utils.AreaCodeFormat;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;

/**
 * Changes the bound phone number: the SMS-code dialog with the new number (its calling code picked
 * through the host screen) and the code sent to it; confirming changes the number on the server in
 * place of logging in. The host screen shows the new number when the dialog closes.
 */
public class ChangePhoneNumDialog extends LoginAuthCode {

    /** Close, send code and confirm, as the shared click dispatchers name them. */
    public static void onCloseClick(ChangePhoneNumDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onSendCodeClick(ChangePhoneNumDialog dialog, View v) {
        dialog.verifyTelephone(InputText.trimmed(dialog.binding.secondInput));
    }

    public static void onLoginClick(ChangePhoneNumDialog dialog, View v) {
        dialog.doLogin();
    }

    @Override
    public void initView() {
        aViewActionbarBinding.titleCenter.setText(R.string.change_phone);
        binding.firstButton.setText(R.string.sure);
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.label.setOnClickListener(v -> {
            Activity host = getActivity();
            if (host instanceof AccountAndSafeActivity) {
                ((AccountAndSafeActivity) host).launchChangePhoneAreaCodePicker();
            } else if (host instanceof PrivacySetActivity) {
                ((PrivacySetActivity) host).launchChangePhoneAreaCodePicker();
            }
        });
    }

    /** The calling code picked on the area-code screen (result 110 with MOBILE_PREFIX). */
    public void deliverAreaCodePickerResult(int resultCode, Intent data) {
        if (resultCode != 110 || data == null) {
            return;
        }
        AreaCode picked = (AreaCode) data.getSerializableExtra("MOBILE_PREFIX");
        if (picked != null) {
            mobilePrefix = AreaCodeFormat.normalizeIntervalCode(picked.getIntervalCode());
            binding.label.setText(mobilePrefix);
        }
    }

    /** Confirm: changes the bound number to the new one with its SMS code. */
    @Override
    protected void doLogin() {
        String mobile = InputText.trimmed(binding.secondInput);
        String code = InputText.trimmed(binding.firstInput);
        if (TextUtils.isEmpty(mobile)) {
            RingToast.show(getString(R.string.LoginActivity3));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RingToast.show(getString(R.string.LoginActivity11));
            return;
        }
        ParamMap params = new ParamMap();
        params.put("areaCode", mobilePrefix);
        params.put("mobile", mobile);
        params.put("mobileCode", code);
        HttpUtil.addPostRequest("api/auth/updateUser", params, new DataCallBack<LUserInfo>() {
            @Override
            public void onErrors(String msg, boolean dataException) {
                CurrentUserChecks.showError(msg);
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
}
