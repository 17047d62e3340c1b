/*
 * Lets the signed-in user change the login password. onCreate inflates the layout, verifies twelve
 * child views and builds a TitledFormBinding; initView fills the labels and attaches a show/hide
 * toggle to each of the three password inputs. On submit, isPasswordValid checks the old, new and
 * confirm inputs in a fixed order and stops at the first failure, and only a valid form reaches
 * changePassword, which posts the old and new passwords and on success clears the inputs, shows a
 * toast and closes the screen. mTvChangeAccountPass is filled by
 * AccountPasswordActivity_ViewBinding, which also routes the forget-password click to onClick.
 */
package com.belvodex.im.logic.more;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.databinding.TitledFormBinding;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PasswordHelper;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.AbstractMap;

import views.ViewFinder;

/**
 * @Description: 修改账号密码，用于登录
 */
public class AccountPasswordActivity extends HBaseActivity {
    /**
     * Set by AccountPasswordActivity_ViewBinding, not by onCreate; initView writes to it, so that
     * binding must be in place before initView runs.
     */
    @BindView(R.id.mTvChangeAccountPass)
    TextView mTvChangeAccountPass;
    /**
     * Assigned at the end of onCreate; its addressInput, phoneInput and nameInput hold the old,
     * new and confirmation passwords, in the order setListener passes them to isPasswordValid.
     */
    TitledFormBinding binding;


    private void changePassword(String uid, String oldPass, String newPass) {
        // The request body carries only the two passwords under the keys oldPwd and newPwd.
        AbstractMap<String, String> params = new ParamMap();
        params.put("oldPwd", oldPass);
        params.put("newPwd", newPass);

        // The callback drives the progress dialog: onStart shows it and both onErrors and
        // onResponse dismiss it, so either outcome closes it.
        HttpUtil.addPostRequest("api/auth/updatePwd", params, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String errorMsg, boolean isHandlerError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求修改密码失败--" + errorMsg + ", isHandlerError=" + isHandlerError);

                // errorMsg is shown to the user unchanged, and the inputs keep their text so the
                // user can correct and resubmit.
                RingToast.show(errorMsg);
            }


            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(Friend response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求成功onResponse--" + response);

                // All three inputs are cleared before finish(), so no password text stays in the
                // fields while the activity closes.
                binding.addressInput.setText("");
                binding.phoneInput.setText("");
                binding.nameInput.setText("");

                RingToast.show(getString(R.string.user_info_update_success));

                finish();
            }
        }, this);
    }

    /**
     * The checks run in this order, and the first failure sets an error on the relevant field and
     * returns false: old empty, new empty, confirm empty, new and confirm differ, new shorter than
     * 8 characters, new equal to old. For example, new abc with confirm abd reports the mismatch
     * on both fields before length is considered, while new and confirm abc1234 pass the mismatch
     * check and fail on length 7.
     */
    private boolean isPasswordValid(TextView oldP, TextView newP, TextView confirmP) {
        String old = String.valueOf(oldP.getText());
        String pass = String.valueOf(newP.getText());
        String confirmPass = String.valueOf(confirmP.getText());

        if (CommonUtils.isStringEmpty(old)) {
            oldP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_invalid_hint1));

            return false;
        }

        if (CommonUtils.isStringEmpty(pass)) {
            newP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_invalid_hint2));

            return false;
        }
        if (CommonUtils.isStringEmpty(confirmPass)) {
            confirmP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_invalid_hint3));

            return false;
        }

        if (!pass.equals(confirmPass)) {
            newP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_new_psw_not_equal));
            confirmP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_new_psw_not_equal));

            return false;
        }
        // length() counts UTF-16 chars; exactly 8 passes.
        if (pass.length() < 8) {
            newP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_length));

            return false;
        }

        // Compared last, so reusing the old password is only reported once the new one also meets
        // the length rule.
        if (old.equals(pass)) {
            newP.setError(mActivity.getResources().getString(R.string.user_info_update_user_psw_old_equal_new));

            return false;
        }

        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_change_account_password;
    }

    @Override
    public void initView() {
        super.initView();

        binding.subtitleLabel.setText(getString(R.string.app_name2));
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBar.getCenterTextView().setText(getString(R.string.set_new_pwd_title_string));

        // Builds the hint from four strings in the order 4, 3, 2, 1, each followed by the app
        // name.
        mTvChangeAccountPass.setText(getString(R.string.AccountPasswordActivity4) + getString(R.string.app_name2) + getString(R.string.AccountPasswordActivity3) + getString(R.string.app_name2) + getString(R.string.AccountPasswordActivity2) + getString(R.string.app_name2) + getString(R.string.AccountPasswordActivity1) + getString(R.string.app_name2));

        // With no cached user the account label keeps its layout text; a null or empty chat id
        // shows as an empty label.
        if (UserInforManager.getInstance().getUserInfo() != null) {
            String chatId = UserInforManager.getInstance().getUserInfo().getChatId();
            binding.titleLabel.setText(TextUtils.isEmpty(chatId) ? "" : chatId);
        }

        // One PasswordHelper per input pairs each password field with its own eye toggle: old with
        // thirdToggle, new with secondToggle, confirmation with firstToggle.
        PasswordHelper passwordHelper = new PasswordHelper();
        passwordHelper.bindPasswordEye(binding.addressInput, binding.thirdToggle);

        PasswordHelper hintPasswordHelper = new PasswordHelper();
        hintPasswordHelper.bindPasswordEye(binding.phoneInput, binding.secondToggle);

        PasswordHelper confirmHintPasswordHelper = new PasswordHelper();
        confirmHintPasswordHelper.bindPasswordEye(binding.nameInput, binding.firstToggle);

    }

    @OnClick(R.id.change_password_page_forget_password)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_password_page_forget_password:
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        View view = getLayoutInflater().inflate(R.layout.activity_app_change_account_password, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.change_password_page_account_id;
        // Lookups are chained so that missingId names the first view not found; the
        // forget-password view and mTvChangeAccountPass are checked here but are held elsewhere,
        // not in the binding.
        TextView accountIdText = (TextView) ViewFinder.findChildViewById(R.id.change_password_page_account_id, view);
        if (accountIdText != null) {
            missingId = R.id.change_password_page_account_label;
            TextView accountLabel = (TextView) ViewFinder.findChildViewById(R.id.change_password_page_account_label, view);
            if (accountLabel != null) {
                missingId = R.id.change_password_page_button;
                Button submitButton = (Button) ViewFinder.findChildViewById(R.id.change_password_page_button, view);
                if (submitButton != null) {
                    missingId = R.id.change_password_page_confirm_password;
                    EditText confirmPasswordInput = (EditText) ViewFinder.findChildViewById(R.id.change_password_page_confirm_password, view);
                    if (confirmPasswordInput != null) {
                        missingId = R.id.change_password_page_confirm_password_show;
                        ToggleButton confirmPasswordToggle = (ToggleButton) ViewFinder.findChildViewById(R.id.change_password_page_confirm_password_show, view);
                        if (confirmPasswordToggle != null) {
                            missingId = R.id.change_password_page_forget_password;
                            if ((TextView) ViewFinder.findChildViewById(R.id.change_password_page_forget_password, view) != null) {
                                missingId = R.id.change_password_page_new_password;
                                EditText newPasswordInput = (EditText) ViewFinder.findChildViewById(R.id.change_password_page_new_password, view);
                                if (newPasswordInput != null) {
                                    missingId = R.id.change_password_page_new_password_show;
                                    ToggleButton newPasswordToggle = (ToggleButton) ViewFinder.findChildViewById(R.id.change_password_page_new_password_show, view);
                                    if (newPasswordToggle != null) {
                                        missingId = R.id.change_password_page_old_password;
                                        EditText oldPasswordInput = (EditText) ViewFinder.findChildViewById(R.id.change_password_page_old_password, view);
                                        if (oldPasswordInput != null) {
                                            missingId = R.id.change_password_page_old_password_show;
                                            ToggleButton oldPasswordToggle = (ToggleButton) ViewFinder.findChildViewById(R.id.change_password_page_old_password_show, view);
                                            if (oldPasswordToggle != null) {
                                                missingId = R.id.change_password_page_title_bar;
                                                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.change_password_page_title_bar, view);
                                                if (titleBar != null) {
                                                    missingId = R.id.mTvChangeAccountPass;
                                                    if ((TextView) ViewFinder.findChildViewById(R.id.mTvChangeAccountPass, view) != null) {
                                                        // The inflated layout's root must be a LinearLayout,
                                                        // or this cast throws a ClassCastException.
                                                        LinearLayout root = (LinearLayout) view;
                                                        binding = new TitledFormBinding(root, accountIdText, accountLabel, submitButton,
                                                                confirmPasswordInput, confirmPasswordToggle, newPasswordInput,
                                                                newPasswordToggle, oldPasswordInput, oldPasswordToggle, titleBar);
                                                        setContentView(root);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // first missing id.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void setListener() {
        super.setListener();

        binding.titleBar.getLeftCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent unless every check passes; the field errors set by
                // isPasswordValid are then the only feedback.
                boolean valid = isPasswordValid(binding.addressInput, binding.phoneInput, binding.nameInput);

                if (valid) {
                    // The values are read again after validation; the confirmation is not sent,
                    // since at this point it equals the new password.
                    String newPass = String.valueOf(binding.phoneInput.getText());
                    String oldPass = String.valueOf(binding.addressInput.getText());

                    changePassword(UserInforManager.getInstance().getUserInfo().getUser_uid(), oldPass, newPass);
                }
            }
        });
    }
}
