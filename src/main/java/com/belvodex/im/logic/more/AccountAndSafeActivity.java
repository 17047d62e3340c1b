/*
 * Shows the account and security page: onCreate inflates the layout, verifies eleven child views
 * and builds a MenuItemsBinding, refreshData fills the chat id and phone fields from the cached
 * user info, and setListener wires the title bar and three menu rows. The phone row toggles a
 * ChangePhoneNumDialog created in initView. Picking an area code goes through
 * changePhoneAreaCodeLauncher: launchChangePhoneAreaCodePicker starts AreaCodeActivity, and its
 * result comes back to onAreaCodePickerResult, which forwards the result code and data to the
 * dialog. Every method that touches binding depends on onCreate having assigned it first.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.databinding.MenuItemsBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.launch.AreaCodeActivity;
import com.belvodex.im.manager.UserInforManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

public class AccountAndSafeActivity extends HBaseActivity {

    /**
     * Assigned at the end of onCreate; refreshData and setListener read it without a null check.
     */
    private MenuItemsBinding binding;
    /**
     * Created once in initView and reused for every show; onAreaCodePickerResult skips delivery
     * while it is still null.
     */
    private ChangePhoneNumDialog changePhoneNumDialog;


    /**
     * Registered during construction because the Activity Result API requires registration before
     * the activity is started; registering later, for example from a click handler, would throw an
     * IllegalStateException.
     */
    private final ActivityResultLauncher<Intent> changePhoneAreaCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onAreaCodePickerResult);

    @Override
    public void initData() {
        super.initData();

        //获取用户数据，并填充界面
        refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_and_safe;
    }

    @Override
    public void initView() {
        super.initView();

        binding.secondText.setText(getString(R.string.app_name2));
        binding.thirdText.setText(getString(R.string.app_name2) + getString(R.string.AccountAndSafeActivity2));

        changePhoneNumDialog = new ChangePhoneNumDialog();
    }

    @Override
    public void onCreate() {
        View view = getLayoutInflater().inflate(R.layout.activity_account_and_safe, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.account_and_safe_page_chat_id;
        // Lookups are chained so that missingId names the first view not found; the last three ids
        // are only checked for presence and do not go into the binding.
        TextView chatIdText = (TextView) ViewFinder.findChildViewById(R.id.account_and_safe_page_chat_id, view);
        if (chatIdText != null) {
            missingId = R.id.account_and_safe_page_chat_id_label;
            TextView chatIdLabel = (TextView) ViewFinder.findChildViewById(R.id.account_and_safe_page_chat_id_label, view);
            if (chatIdLabel != null) {
                missingId = R.id.account_and_safe_page_more_safe;
                RelativeLayout moreSafeItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.account_and_safe_page_more_safe, view);
                if (moreSafeItem != null) {
                    missingId = R.id.account_and_safe_page_password_item;
                    RelativeLayout passwordItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.account_and_safe_page_password_item, view);
                    if (passwordItem != null) {
                        missingId = R.id.account_and_safe_page_password_label;
                        TextView passwordLabel = (TextView) ViewFinder.findChildViewById(R.id.account_and_safe_page_password_label, view);
                        if (passwordLabel != null) {
                            missingId = R.id.account_and_safe_page_phone;
                            TextView phoneText = (TextView) ViewFinder.findChildViewById(R.id.account_and_safe_page_phone, view);
                            if (phoneText != null) {
                                missingId = R.id.account_and_safe_page_phone_item;
                                RelativeLayout phoneItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.account_and_safe_page_phone_item, view);
                                if (phoneItem != null) {
                                    missingId = R.id.account_and_safe_page_title_bar;
                                    CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.account_and_safe_page_title_bar, view);
                                    if (titleBar != null) {
                                        missingId = R.id.bb_phone_go;
                                        if ((ImageView) ViewFinder.findChildViewById(R.id.bb_phone_go, view) != null) {
                                            missingId = R.id.bb_renren_password_go;
                                            if ((ImageView) ViewFinder.findChildViewById(R.id.bb_renren_password_go, view) != null) {
                                                missingId = R.id.bb_setting_privacy;
                                                if ((RelativeLayout) ViewFinder.findChildViewById(R.id.bb_setting_privacy, view) != null) {
                                                    // The inflated layout's root must be a LinearLayout,
                                                    // or this cast throws a ClassCastException.
                                                    LinearLayout root = (LinearLayout) view;
                                                    binding = new MenuItemsBinding(root, chatIdText, chatIdLabel, moreSafeItem,
                                                            passwordItem, passwordLabel, phoneText, phoneItem, titleBar);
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
        // Reached only when a lookup returned null; the message carries the resource name of the
        // first missing id.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    public void onAreaCodePickerResult(ActivityResult result) {
        if (changePhoneNumDialog != null) {
            // Unwraps the ActivityResult into its result code and data Intent; the data may be
            // null, for example when the picker closes without returning anything.
            changePhoneNumDialog.deliverAreaCodePickerResult(result.getResultCode(), result.getData());
        }
    }

    public void onBackClick(View v) {
        mActivity.finish();
    }

    public void onChangePhoneDialogClick(View v) {
        // Acts as a toggle: a tap while the dialog is visible dismisses it, otherwise it is shown
        // under the tag LoginAuthCode.
        if (changePhoneNumDialog != null && changePhoneNumDialog.isVisible()) {
            changePhoneNumDialog.dismiss();
        } else {
            changePhoneNumDialog.show(getSupportFragmentManager(),"LoginAuthCode");
        }
    }

    public void onChangePasswordClick(View v) {
        mActivity.startActivity(new Intent(mActivity, AccountPasswordActivity.class));
    }

    public void onMoreSafeClick(View v) {
        mActivity.startActivity(new Intent(mActivity, MoreSafeSetActivity.class));
    }

    ///////////////////////////////////////////PUBLIC API//////////////////////////////////////////

    public void launchChangePhoneAreaCodePicker() {
        Intent intent = new Intent(this, AreaCodeActivity.class);
        // The picker's result does not return here but to onAreaCodePickerResult, the callback
        // given when the launcher was registered.
        changePhoneAreaCodeLauncher.launch(intent);
    }

    ////////////////////////////////////////////ACTION/////////////////////////////////////////////

    public void refreshData() {
        // With no cached user the method returns early and both fields keep their layout text.
        LUserInfo user = UserInforManager.getInstance().getUserInfo();
        if (null == user) {
            return;
        }

        // A null or empty value leaves the existing text in place rather than blanking it; the
        // empty-string concatenation turns the value into a String.
        if (!TextUtils.isEmpty(user.getChatId())) {
            binding.firstText.setText("" + user.getChatId());
        }

        if (!TextUtils.isEmpty(user.getMobile())) {
            binding.fourthText.setText("" + user.getMobile());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        super.setListener();

        // Like the listeners below, this needs binding to be set, so it only works once onCreate
        // has succeeded.
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBar.getLeftCustomView().setOnClickListener(this::onBackClick);

        // The first row opens MoreSafeSetActivity, the fourth toggles the phone dialog and the
        // second opens AccountPasswordActivity; the third row gets no listener here.
        binding.firstContainer.setOnClickListener(this::onMoreSafeClick);
        binding.fourthContainer.setOnClickListener(this::onChangePhoneDialogClick);
        binding.secondContainer.setOnClickListener(this::onChangePasswordClick);
    }
}
