/*
 * Sends one red packet to a single friend. onCreate inflates the layout, reads the friend id from
 * the Intent, wires the fields and checks for a pay password. sendRedPacket validates the amount,
 * shows PayPasswordVerifyDialog and then posts to api/redpacks/sendRedPack with count "1" and type
 * "1". On success it returns the RedPacketResult as RESULT_OK under "sendresult" and finishes.
 * Unlike the group fragment, it has no count field and no result callback, and a watcher keeps a
 * "￥" label in step with the amount.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.SendRedPacketBinding;

import com.selsatec.android.widget.BaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ScanOrRedPacketClickListener;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PayPasswordVerifyDialog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.StatusBarUtil;
import com.jalletia.devring.util.StringUtils;

import android.support.v4.media.NetworkChecks;

import java.util.AbstractMap;

/**
 * 发送红包
 */
public class SendRedPacketActivity extends BaseActivity {

    /**
     * Request code paired with this screen; the group screen declares 2.
     */
    public static final int REQCODE_SEND_REDPACKET = 1;


    String toFriendId;

    EditText moneyView;//红包金额
    EditText descView;//红包祝福语

    /**
     * Label that mirrors the typed amount with a "￥" prefix; afterTextChanged refreshes it.
     */
    TextView moneySureView;

    SendRedPacketBinding binding;

    /**
     * Static route into the private onBackClick, which only finishes the activity.
     */
    public static void handleBackClick(SendRedPacketActivity activity, View view) {
        activity.onBackClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has left mActivity null, nothing is inflated or wired.
        if (mActivity == null) return;
        binding = SendRedPacketBinding.inflate(getLayoutInflater(), null);
        setContentView(binding.rootView);

        StatusBarUtil.setTransparentForImageView(this, null);
        toFriendId = getIntent().getStringExtra("toFriendId");
        initView();

        checkHasPayPassword();
    }

    private void initView() {
        findViewById(R.id.tv_title_left).setOnClickListener(new ScanOrRedPacketClickListener(this, 1));
        moneyView = binding.moneyInput;
        descView = binding.blessingInput;
        descView.setHint(AppConfigManager.getInstance().getRedPacketHint());
        moneySureView = binding.moneyLabel;

        moneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same correction rules as the group fragment. Amounts keep at most two decimals
                // ("12.345" becomes "12.34"), a lone "." becomes "0.", and a leading zero not
                // followed by a dot, as in "05", is cut back to "0".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // Each setText fires the watcher again with the corrected text, which then
                        // passes the checks unchanged.
                        moneyView.setText(s);
                        moneyView.setSelection(s.length());
                    }
                }
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    moneyView.setText(s);
                    moneyView.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        moneyView.setText(s.subSequence(0, 1));
                        moneyView.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field, not s, so the label shows the corrected text. For example,
                // typing "12.345" ends with "￥12.34".
                moneySureView.setText("￥" + moneyView.getText());
            }
        });
        // The send button is looked up with findViewById, not through the binding.
        findViewById(R.id.bb_btn_sendRed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRedPacket();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void sendRedPacket() {
        if (moneyView == null) return;

        if (TextUtils.isEmpty(moneyView.getText())) {
            RingToast.show(getString(R.string.SendMcRedpacketFragmentM5));
            return;
        }
        // Only the amount is checked here, since the count is fixed at 1. A value at or below 0,
        // including the 0f default passed to toFloat, is rejected.
        if (StringUtils.toFloat(moneyView.getText().toString(), 0f) <= 0) {
            RingToast.show(getString(R.string.SendMcRedpacketFragmentM8));
            return;
        }

        String money = moneyView.getText().toString();

        PayPasswordVerifyDialog payPasswordVerifyDialog = new PayPasswordVerifyDialog(SendRedPacketActivity.this);
        payPasswordVerifyDialog.setAction(getString(R.string.SendMcRedpacketFragmentM9));
        payPasswordVerifyDialog.setMoney(money);
        payPasswordVerifyDialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // Without network, the password is dropped silently and no request starts.
                if (!NetworkChecks.isNetworkAvailable()) return;
                // The blessing is sent as typed, without trimming; the hint is used only when the
                // field is empty.
                String description = descView.getText().toString();
                if (TextUtils.isEmpty(description)) {
                    description = descView.getHint().toString();
                }
                MyApplication.getInstance().getIMClientManager().initMobileIMSDK();
                AbstractMap<String, String> param = new ParamMap();

                // count and type are fixed at "1", and toId is the friend id read from the Intent.
                param.put("count", "1");
                param.put("description", description);
                param.put("money", money);
                param.put("payPassword", password);
                param.put("toId", toFriendId);
                param.put("type", "1");
                HttpUtil.addPostRequest("api/redpacks/sendRedPack", param, new DataCallBack<RedPacketResult>() {
                    @Override
                    public void onErrors(String msg, boolean httpResult) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        CurrentUserChecks.showError(msg);
                    }

                    @Override
                    public void onStart() {
                        // onStart shows the progress dialog; onErrors and onResponse each dismiss
                        // it.
                        DialogProgressUtils.getInstance().showProgressDialog(SendRedPacketActivity.this);
                    }

                    @Override
                    public void onResponse(RedPacketResult result) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sendresult", result);
                        intent.putExtras(bundle);
                        // This is the only place the screen sets a result: the server's
                        // RedPacketResult goes under "sendresult" with RESULT_OK.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, SendRedPacketActivity.this);
            }
        });
        payPasswordVerifyDialog.show();
    }


    /**
     * Same check as the group screen, with its own message. Only when NetworkChecks.isNetworkAvailable() passes and the pay
     * password is empty does it open ChangePayPasswordActivity.
     */
    private void checkHasPayPassword() {
        if (!NetworkChecks.isNetworkAvailable()) return;
        if (TextUtils.isEmpty(UserInforManager.getInstance().getUserInfo().getPayPassword())) {
            RingToast.show(getString(R.string.SendRedPacketActivity1));
            startActivity(new Intent(this, ChangePayPasswordActivity.class));
        }

    }

}
