/*
 * Confirms or cancels a login on another device from a scanned code: confirm posts the code's
 * "uuid" extra to the login endpoint, while cancel closes the screen without any request. A
 * progress dialog covers the request from its start until either an error or a response arrives.
 */
package com.belvodex.im.logic.alarm;

import android.view.View;

import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.selsatec.android.widget.HBaseActivity;

/**
 * Reached from a scanned login code ("uuid" extra): the user confirms logging in on the device that
 * shows the code, or cancels.
 */
public class QrloginActivity extends HBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrlogin;
    }

    @Override
    public void initView() {
        // Cancel only closes the screen; no request is made.
        findViewById(R.id.qrlogin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.qrlogin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
            }
        });
    }

    private void confirmLogin() {
        ParamMap params = new ParamMap();
        // The uuid is read from the Intent that opened this screen each time confirm is pressed;
        // it is not stored in a field.
        params.put("uuid", getIntent().getStringExtra("uuid"));
        HttpUtil.addPostRequest("api/auth/qrcodeLogin", params, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onErrors(String message, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(message);
            }

            @Override
            public void onResponse(EmptyBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.qrlogin_done));
                finish();
            }
        }, mActivity);
    }
}
