/*
 * Builds and sends one group red packet of the type given in its arguments. newInstance packs the
 * type, group id and Group entity into arguments, and onCreateView checks the layout and builds
 * the binding. initView reads the arguments, wires the fields and sets the labels by type.
 * sendRedPacket validates the inputs, asks for the pay password in PayPasswordVerifyDialog and
 * then posts to api/redpacks/sendRedPack. A successful result goes to the optional
 * RedPackResultCallBack; without one it becomes the host activity's RESULT_OK under "sendresult".
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.DetailFormBinding;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.MBaseFragment;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PayPasswordVerifyDialog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.StringUtils;

import android.support.v4.media.NetworkChecks;

import views.ViewFinder;

import java.util.AbstractMap;

public class SendMcRedpacketFragmentM extends MBaseFragment {

    DetailFormBinding binding;

    /**
     * Type code from the arguments, "0" when absent. The value "3" turns the money field into a
     * per-packet amount, and the code is sent as the request's type.
     */
    String isNormal;

    String toGroupId;

    Group groupEntity;

    EditText moneyView;//红包金额
    EditText descView;//红包祝福语
    EditText numView;//红包数量
    TextView moneyTitleView;
    TextView typeDescView;//红包类型

    private RedPackResultCallBack redPackResultCallBack;

    public static SendMcRedpacketFragmentM newInstance(String isNormal, String toGroupId, Group groupEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("isNormal", isNormal);
        bundle.putString("toGroupId", toGroupId);
        bundle.putSerializable("groupEntity", groupEntity);
        SendMcRedpacketFragmentM fragment = new SendMcRedpacketFragmentM();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Same as the three-argument form, but it also sets the result callback. The callback is held
     * only in the field, not in the arguments Bundle. When it is null, onResponse falls back to
     * setting the host activity's result and finishing it.
     */
    public static SendMcRedpacketFragmentM newInstance(String isNormal, String toGroupId, Group groupEntity, RedPackResultCallBack redPackResultCallBack) {
        Bundle bundle = new Bundle();
        bundle.putString("isNormal", isNormal);
        bundle.putString("toGroupId", toGroupId);
        bundle.putSerializable("groupEntity", groupEntity);
        SendMcRedpacketFragmentM fragment = new SendMcRedpacketFragmentM();
        fragment.setArguments(bundle);
        fragment.redPackResultCallBack = redPackResultCallBack;
        return fragment;
    }


    @Override
    public void initView() {
        isNormal = getArguments().getString("isNormal", "0");
        toGroupId = getArguments().getString("toGroupId");
        groupEntity = (Group) getArguments().getSerializable("groupEntity");

        // Reads binding, so this depends on onCreateView having built it first.
        moneyView = binding.secondInput;
        moneyTitleView = binding.firstLabel;
        numView = binding.thirdInput;
        descView = binding.firstInput;
        descView.setHint(AppConfigManager.getInstance().getRedPacketHint());
        // Only roles "0" and "1" may edit the blessing. For any other role, a null role included,
        // the field is disabled, and sendRedPacket sends the hint whenever the field is empty.
        if (!TextUtils.equals(groupEntity.getRole(), "0") && !TextUtils.equals(groupEntity.getRole(), "1")) {
            descView.setEnabled(false);
        }

        typeDescView = binding.secondLabel;
        String typeDesc;
        // Type "3" gets its own money label and type text because the amount typed there is per
        // packet; every other type uses the second pair.
        if (TextUtils.equals(isNormal, "3")) {
            typeDesc = getString(R.string.SendMcRedpacketFragmentM1);
            moneyTitleView.setText(getString(R.string.SendMcRedpacketFragmentM2));
        } else {
            typeDesc = getString(R.string.SendMcRedpacketFragmentM3);
            moneyTitleView.setText(getString(R.string.SendMcRedpacketFragmentM4));
        }
        typeDescView.setText(typeDesc);

        moneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits the money to two decimal places by cutting the text after the second
                // digit past the dot. For example, "12.345" has 6-1-2 = 3 digits after the dot, so
                // it becomes "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which passes
                        // this check unchanged.
                        moneyView.setText(s);
                        moneyView.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone ".", which
                // becomes "0." with the cursor after the dot.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    moneyView.setText(s);
                    moneyView.setSelection(2);
                }

                // Removes leading zeros. Text of two or more characters that starts with "0" and
                // whose second character is not a dot, such as "05", is cut back to "0"; "0.5" is
                // left as it is.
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

            }
        });

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRedPacket();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_group_redpacket_normal, container, false);
        // Same missingId pattern as the activity. The views are checked in this order: send
        // button, blessing, money, money title, count, type text; the exception names the first
        // one not found.
        int missingId = R.id.btn_sendRed;
        Button sendButton = (Button) ViewFinder.findChildViewById(R.id.btn_sendRed, view);
        if (sendButton != null) {
            missingId = R.id.edit_blessing;
            EditText blessingInput = (EditText) ViewFinder.findChildViewById(R.id.edit_blessing, view);
            if (blessingInput != null) {
                missingId = R.id.edit_money;
                EditText moneyInput = (EditText) ViewFinder.findChildViewById(R.id.edit_money, view);
                if (moneyInput != null) {
                    missingId = R.id.edit_money_title;
                    TextView moneyTitle = (TextView) ViewFinder.findChildViewById(R.id.edit_money_title, view);
                    if (moneyTitle != null) {
                        missingId = R.id.red_num;
                        EditText numInput = (EditText) ViewFinder.findChildViewById(R.id.red_num, view);
                        if (numInput != null) {
                            missingId = R.id.type_desc;
                            TextView typeDesc = (TextView) ViewFinder.findChildViewById(R.id.type_desc, view);
                            if (typeDesc != null) {
                                binding = new DetailFormBinding((LinearLayout) view, sendButton, blessingInput,
                                        moneyInput, moneyTitle, numInput, typeDesc);
                                // The binding is built before the super call, and this method
                                // returns the binding's root rather than the super call's return
                                // value.
                                super.onCreateView(inflater, container, savedInstanceState);
                                return binding.rootView;
                            }
                        }
                    }
                }
            }
        }
        // 布局中缺少必需的控件
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initData() {

    }

    private void sendRedPacket() {
        // Both fields are assigned in initView; before that, a tap does nothing.
        if (moneyView == null || numView == null) return;

        if (TextUtils.isEmpty(moneyView.getText())) {
            RingToast.show(getString(R.string.SendMcRedpacketFragmentM5));
            return;
        }
        if (TextUtils.isEmpty(numView.getText())) {
            RingToast.show(getString(R.string.SendMcRedpacketFragmentM6));
            return;
        }
        // The checks run in order: empty money, empty count, count at or below 0, money at or
        // below 0. The first one that fails shows its toast and stops the send; a value of 0,
        // including the 0f default passed to toFloat, is rejected.
        if (StringUtils.toFloat(numView.getText().toString(), 0f) <= 0) {
            RingToast.show(getString(R.string.SendMcRedpacketFragmentM7));
            return;
        }
        if (StringUtils.toFloat(moneyView.getText().toString(), 0f) <= 0) {
            RingToast.show(getString(R.string.SendMcRedpacketFragmentM8));
            return;
        }

        String money = moneyView.getText().toString();
        String count = numView.getText().toString();

        //类型为"3"时输入的是单个红包金额，传给后台的总金额为money*count
        if (TextUtils.equals(isNormal, "3")) {
            float moneySingle = StringUtils.toFloat(money, 0f);
            float totalCount = StringUtils.toFloat(count, 0f);
            // For example, money "1.5" and count "4" give 1.5 × 4 = 6.0, sent as the string "6.0";
            // the dialog shows this total too.
            money = moneySingle * totalCount + "";
        }

        PayPasswordVerifyDialog payPasswordVerifyDialog = new PayPasswordVerifyDialog(_mActivity);
        payPasswordVerifyDialog.setAction(getString(R.string.SendMcRedpacketFragmentM9));
        payPasswordVerifyDialog.setMoney(money);
        // money is reassigned above, so the listener captures this effectively final copy; count
        // is never reassigned and is captured directly.
        String finalMoney = money;
        payPasswordVerifyDialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // Without network, the entered password is dropped silently and no request starts.
                if (!NetworkChecks.isNetworkAvailable()) return;
                String description = androidx.fragment.app.InputText.trimmed(descView);
                // An empty blessing is replaced by the field's hint, the configured red-packet
                // hint set in initView.
                if (TextUtils.isEmpty(description)) {
                    description = descView.getHint().toString();
                }
                MyApplication.getInstance().getIMClientManager().initMobileIMSDK();
                AbstractMap<String, String> param = new ParamMap();

                // toId is the group id and type is the page's type code. money is always the
                // total, already multiplied for type "3".
                param.put("count", count);
                param.put("description", description);
                param.put("money", finalMoney);
                param.put("payPassword", password);
                param.put("toId", toGroupId);
                param.put("type", isNormal);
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
                        DialogProgressUtils.getInstance().showProgressDialog(_mActivity);
                    }

                    @Override
                    public void onResponse(RedPacketResult result) {
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        // With a callback, the host stays open. Without one, the result is stored
                        // under "sendresult" as RESULT_OK and the host activity finishes.
                        if (redPackResultCallBack != null) {
                            redPackResultCallBack.sendRedPack(result);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sendresult", result);
                            intent.putExtras(bundle);
                            _mActivity.setResult(Activity.RESULT_OK, intent);
                            _mActivity.finish();
                        }
                    }
                }, _mActivity);
            }
        });
        payPasswordVerifyDialog.show();
    }
}
