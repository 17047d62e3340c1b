/*
 * Walks the user through setting or changing a numeric payment password on one grid input, then
 * posts the old and new values to the server. initData uses the cached login user to decide
 * whether an existing password must be checked first. The grid's onInputFinish listener then moves
 * a small state machine forward through needOldPassword, needTwice, oldPayPassword and
 * newPayPassword, swapping the two labels at each stage. The finish button appears only once the
 * new password has been typed twice identically. A successful reply stores the new password's hash
 * in the cached user and closes the screen.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.CustomTitleBinding;
import app.databinding.TwoTextBinding;
import views.ViewFinder;

import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.SeparatedGridPasswordView;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.chat_friend.utils.Md5Util;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jalletia.devring.other.toast.RingToast;

public class ChangePayPasswordActivity extends HBaseActivity {
    CustomTitleBinding aViewActionbarBinding;

    /**
     * True while the next completed entry should be taken as the first copy of the new password.
     * It is cleared after that entry and set again when the confirmation does not match.
     */
    private boolean needTwice = true;
    /**
     * Whether the next completed entry is the current password to verify. It is set by
     * initNeedOldPassword and cleared once verification succeeds.
     */
    private boolean needOldPassword = true;
    /**
     * Stays empty when the user has no password yet, so the update request then sends an empty
     * oldPassword.
     */
    private String oldPayPassword = "";
    private String newPayPassword;

    /**
     * Reads the cached login user's stored pay password; an empty or null value means none has
     * been set, so no verification step is needed. The result is written to needOldPassword as
     * well as returned. getUserInfo is dereferenced directly, so a logged-in user must already be
     * cached.
     */
    private boolean initNeedOldPassword() {
        boolean need;

        LUserInfo loginUser = UserInforManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(loginUser.getPayPassword())) {
            need = false;
        } else {
            need = true;
        }

        needOldPassword = need;
        return needOldPassword;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 加载布局并绑定必需的控件，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_change_pay_password, null, false);
        // Each required child is looked up in turn, and missingId is updated before every lookup
        // so the exception below names exactly the absent view. gpvPassword and tvFinish are only
        // checked here and are found again by ID in initView.
        int missingId = R.id.bb_tvAction;
        TextView actionText = (TextView) ViewFinder.findChildViewById(R.id.bb_tvAction, view);
        if (actionText != null) {
            missingId = R.id.bb_tvTip;
            TextView tipText = (TextView) ViewFinder.findChildViewById(R.id.bb_tvTip, view);
            if (tipText != null) {
                missingId = R.id.change_pay_pwd_tool_bar;
                View toolBar = ViewFinder.findChildViewById(R.id.change_pay_pwd_tool_bar, view);
                if (toolBar != null) {
                    CustomTitleBinding toolBarBinding = CustomTitleBinding.bind(toolBar);
                    missingId = R.id.gpvPassword;
                    if (ViewFinder.findChildViewById(R.id.gpvPassword, view) != null) {
                        missingId = R.id.tvFinish;
                        if (ViewFinder.findChildViewById(R.id.tvFinish, view) != null) {
                            // The layout's root is cast to LinearLayout, so the XML root must stay
                            // that type.
                            LinearLayout root = (LinearLayout) view;
                            binding = new TwoTextBinding(root, actionText, tipText, toolBarBinding);
                            aViewActionbarBinding = toolBarBinding;
                            setContentView(root);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; missingId then holds that
        // view's ID.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pay_password;
    }

    @Override
    public void initData() {
        // Without a network the screen closes at once, before any password state is set up.
        if (!NetworkChecks.isNetworkAvailable()) {
            RingToast.show(getString(R.string.app_login_out));
            finish();
            return;
        }
        this.initNeedOldPassword();
        // With no stored password the flow starts directly at entering the new one, and
        // oldPayPassword is left empty. Otherwise the labels first ask for the current password.
        if (!this.needOldPassword) {
            this.oldPayPassword = "";
            binding.firstLabel.setText(mActivity.getResources().getString(R.string.set_pay_pass));
            binding.secondLabel.setText(mActivity.getResources().getString(R.string.set_paypassword_des));
        } else {
            binding.firstLabel.setText(mActivity.getResources().getString(R.string.change_paypass));
            binding.secondLabel.setText(mActivity.getResources().getString(R.string.change_paypass_des));
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Uses the toolbar binding, so onCreate must have bound it before the immersion bar is set
        // up.
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), aViewActionbarBinding.status);
    }

    TwoTextBinding binding;

    @Override
    public void initView() {

        // The hidden avatar and the left title both close the screen without sending anything.
        aViewActionbarBinding.avatar.setVisibility(View.GONE);

        aViewActionbarBinding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePayPasswordActivity.this.finish();
            }
        });

        aViewActionbarBinding.titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePayPasswordActivity.this.finish();
            }
        });

        aViewActionbarBinding.titleLeft.setText(getString(R.string.general_no));

        // The grid listener hides this button on every keystroke and shows it only after a
        // matching confirmation, so a tap here always follows two identical entries.
        final TextView finish = findViewById(R.id.tvFinish);

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are read from the fields when the button is tapped: the verified old
                // password (empty when none was set) and the confirmed new one.
                ParamMap paramMap = new ParamMap();
                paramMap.put("oldPassword", ChangePayPasswordActivity.this.oldPayPassword);
                paramMap.put("password", ChangePayPasswordActivity.this.newPayPassword);


                HttpUtil.addPostRequest("api/auth/apiUpdatePayPassword", paramMap, new DataCallBack<EmptyBean>() {
                    @Override
                    public void onErrors(String result, boolean b) {

                        // On failure the dialog is closed, the error shown and the screen
                        // finished, so retrying means reopening it.
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        CurrentUserChecks.showError(result);
                        ChangePayPasswordActivity.this.finish();
                    }

                    // 在请求之前的操作
                    @Override
                    public void onStart() {
                        DialogProgressUtils.getInstance().showProgressDialog(ChangePayPasswordActivity.this);
                    }


                    @Override
                    public void onResponse(EmptyBean emptyBean) {


                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        RingToast.show(mActivity.getResources().getString(R.string.set_paypass_sucess));

                        // Caches the Md5Util.toMD5 value of the new password, which later visits
                        // compare entries against in onInputFinish. This is done only when user
                        // info is present.
                        if (UserInforManager.getInstance().hasUserInfo()) {
                            UserInforManager.getInstance().getUserInfo().setPayPassword(Md5Util.toMD5(ChangePayPasswordActivity.this.newPayPassword));
                            UserInforManager.getInstance().saveUserToCache(UserInforManager.getInstance().getUserInfo());
                        }

                        ChangePayPasswordActivity.this.finish();


                    }
                }, ChangePayPasswordActivity.this);
            }
        });


        final SeparatedGridPasswordView gridPasswordView = findViewById(R.id.gpvPassword);


        showInput(gridPasswordView.getInputView());

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Any edit hides the finish button, so a partly changed confirmation cannot be
                // submitted.
                finish.setVisibility(View.GONE);
            }

            @Override
            public void onInputFinish(String psw) {
                // Stage one hashes the entry and compares it with the cached value. A match keeps
                // the entry as oldPayPassword and moves to the new-password stage. A mismatch
                // keeps needOldPassword set, hides the keyboard and shows an error. The grid is
                // cleared in both cases.
                if (ChangePayPasswordActivity.this.needOldPassword) {
                    String ret = Md5Util.toMD5(psw);

                    if (ret.equals(UserInforManager.getInstance().getUserInfo().getPayPassword())) {
                        ChangePayPasswordActivity.this.oldPayPassword = psw;

                        ChangePayPasswordActivity.this.needOldPassword = false;
                        binding.firstLabel.setText(mActivity.getResources().getString(R.string.set_new_pass));
                        binding.secondLabel.setText(mActivity.getResources().getString(R.string.set_newpass_des));
                    } else {
                        ChangePayPasswordActivity.this.hideInput();
                        RingToast.show(mActivity.getResources().getString(R.string.paypass_error));
                    }
                    gridPasswordView.clear();

                } else if (ChangePayPasswordActivity.this.needTwice) {
                    ChangePayPasswordActivity.this.needTwice = false;
                    ChangePayPasswordActivity.this.newPayPassword = psw;
                    gridPasswordView.clear();
                    binding.firstLabel.setText(mActivity.getResources().getString(R.string.confirm_newpass));
                    binding.secondLabel.setText(mActivity.getResources().getString(R.string.confirm_newpass_des));
                } else if (psw.equals(ChangePayPasswordActivity.this.newPayPassword)) {
                    finish.setVisibility(View.VISIBLE);
                } else {
                    // A mismatch goes back to stage two only, so an already verified old password
                    // stays accepted. The grid is cleared, the new-password labels restored and
                    // the finish button hidden.
                    gridPasswordView.clear();
                    // 重新输入一次
                    ChangePayPasswordActivity.this.needTwice = true;
                    binding.firstLabel.setText(mActivity.getResources().getString(R.string.set_new_pass));
                    binding.secondLabel.setText(mActivity.getResources().getString(R.string.set_newpass_des));
                    ChangePayPasswordActivity.this.hideInput();
                    RingToast.show(mActivity.getResources().getString(R.string.paypass_error));
                    finish.setVisibility(View.GONE);
                }
            }
        });
    }
}
