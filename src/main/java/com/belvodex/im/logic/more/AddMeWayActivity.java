/*
 * Shows three switches that control how others may add the user, by chat ID, phone number or QR
 * code, and keeps them in step with the server. onCreate inflates the layout and builds the
 * binding by hand. initView and setListener read that binding, so they depend on onCreate having
 * run first. initData fetches the current settings into addMeWayBean, and applySwitchState draws
 * the switches from them. Each switch change posts the flipped value of the matching field in
 * addMeWayBean, not the switch's own state. The server's reply then replaces the cached bean and
 * redraws all three switches.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.SwitchSettingsBinding;

import views.ViewFinder;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.AddMeWayBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AddMeWayActivity extends HBaseActivity {

    /**
     * Last settings returned by the server. It stays null until the first fetch succeeds, and
     * every toggle reads its current values from here.
     */
    private AddMeWayBean addMeWayBean;
    SwitchSettingsBinding binding;
    SwitchButton mChatIdVerifi;
    SwitchButton mPhoneNumVerifi;
    SwitchButton mQrCodeVerifi;
    TextView mTvAccount;

    public void onChatIdSwitchChanged(SwitchButton v, boolean isChecked) {
        AddMeWayBean addMeWayBean = this.addMeWayBean;
        // Before the first fetch returns, the bean is null, so the switch moves on screen but no
        // request is sent.
        if (addMeWayBean != null) {
            // Flips the stored value: "0" is sent as "1", and any other value, including null, is
            // sent as "0". For example, chatidType "1" posts chatidType=0.
            changeAddMeStatus("chatidType", "0".equals(addMeWayBean.getChatidType()) ? "1" : "0");
        }
    }

    private void onQrCodeSwitchChanged(SwitchButton v, boolean isChecked) {
        AddMeWayBean addMeWayBean = this.addMeWayBean;
        if (addMeWayBean != null) {
            changeAddMeStatus("qrCodeType", "0".equals(addMeWayBean.getQrCodeType()) ? "1" : "0");
        }
    }

    /** Entry for ChatSelectionListener: the QR-code switch of this screen changed. */
    public static void toggleQrCodeVerify(AddMeWayActivity activity, SwitchButton v, boolean isChecked) {
        activity.onQrCodeSwitchChanged(v, isChecked);
    }

    private void onPhoneNumSwitchChanged(SwitchButton v, boolean isChecked) {
        AddMeWayBean addMeWayBean = this.addMeWayBean;
        if (addMeWayBean != null) {
            changeAddMeStatus("mobileType", "0".equals(addMeWayBean.getMobileType()) ? "1" : "0");
        }
    }

    private void changeAddMeStatus(String typeKey, String typeValue) {
        // A relative path, unlike the lookup URL in the bank card dialog. HttpUtil is given it as
        // is.
        String url = "api/auth/saveUserAddMethod";
        HttpUtil.addPostRequest(url, ParamMapFactory.createMap(typeKey, typeValue), new DataCallBack<AddMeWayBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // One progress dialog per toggle. It is closed in onResponse or onErrors below.
                DialogProgressUtils.getInstance().showProgressDialog(AddMeWayActivity.this.mActivity);
            }

            @Override
            public void onResponse(AddMeWayBean addMeWayBean) {
                if (AddMeWayActivity.this.mActivity == null) {
                    return;
                }
                // The bean is stored before the switches are redrawn, so later toggles flip the
                // values the server just confirmed.
                AddMeWayActivity.setAddMeWayBean(AddMeWayActivity.this, addMeWayBean);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                AddMeWayActivity.updateSwitchState(AddMeWayActivity.this, addMeWayBean);
            }

            @Override
            public void onErrors(String msg, boolean isNetError) {
                if (AddMeWayActivity.this.mActivity == null) {
                    return;
                }
                RingToast.show(msg);
                // On failure the cached bean is unchanged, so the switch can show a state the
                // server did not accept until the next successful reply.
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
        }, this.mActivity);
    }

    /**
     * Static setter used from the anonymous callbacks to replace the cached bean.
     */
    public static void setAddMeWayBean(AddMeWayActivity addMeWayActivity, AddMeWayBean addMeWayBean) {
        addMeWayActivity.addMeWayBean = addMeWayBean;
    }

    private void getAddMeWayUrl() {
        HttpUtil.addPostRequest("api/auth/getUserAddMethod", new ParamMap(), new DataCallBack<AddMeWayBean>() {
            @Override
            public void onResponse(AddMeWayBean t) {
                if (AddMeWayActivity.this.mActivity == null) {
                    return;
                }
                // Unlike changeAddMeStatus, no progress dialog is shown or dismissed for this
                // initial load.
                AddMeWayActivity.setAddMeWayBean(AddMeWayActivity.this, t);
                AddMeWayActivity.updateSwitchState(AddMeWayActivity.this, t);
            }

            @Override
            public void onErrors(String msg, boolean isNetError) {
                if (AddMeWayActivity.this.mActivity == null) {
                    return;
                }
                RingToast.show(msg);
            }
        }, this.mActivity);
    }

    public static void updateSwitchState(AddMeWayActivity addMeWayActivity, AddMeWayBean addMeWayBean) {
        addMeWayActivity.applySwitchState(addMeWayBean);
    }

    private void applySwitchState(AddMeWayBean addMeWayBean) {
        AddMeWayBean bean = addMeWayBean;
        // A null reply leaves all three switches as they are.
        if (bean == null) {
            return;
        }
        // A switch is on for any value except "0". For example, "1" and null both show as checked,
        // and only "0" shows as unchecked.
        this.mChatIdVerifi.setChecked(!"0".equals(bean.getChatidType()));
        this.mPhoneNumVerifi.setChecked(!"0".equals(addMeWayBean.getMobileType()));
        this.mQrCodeVerifi.setChecked(!"0".equals(addMeWayBean.getQrCodeType()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_me_way;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        // initView dereferences binding, so it fails if onCreate did not build it.
        this.binding.titleBar.getCenterTextView().setText(getString(R.string.addmewayActivity1));
        // The binding's fields are copied into the switch fields that setListener and
        // applySwitchState use.
        this.mPhoneNumVerifi = this.binding.secondSwitch;
        this.mChatIdVerifi = this.binding.firstSwitch;
        this.mQrCodeVerifi = this.binding.thirdSwitch;
        this.mTvAccount = this.binding.descriptionText;
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the current settings once. Until this reply arrives, the switches keep their
        // layout defaults.
        getAddMeWayUrl();
    }

    @Override
    public void onCreate() {
        // Binds the layout by hand and reports the first required view that is missing.
        View rootView = getLayoutInflater().inflate(R.layout.activity_add_me_way, null, false);
        // missingId is advanced to each ID just before that view is looked up. When a lookup
        // returns null, missingId still holds that ID, so the exception names it. For example, a
        // missing phone switch reports add_me_way_page_phone_num_verify.
        int missingId = R.id.add_me_way_page_chat_id_verify;
        SwitchButton chatIdSwitch = (SwitchButton) ViewFinder.findChildViewById(R.id.add_me_way_page_chat_id_verify, rootView);
        if (chatIdSwitch != null) {
            missingId = R.id.add_me_way_page_phone_num_verify;
            SwitchButton phoneNumSwitch = (SwitchButton) ViewFinder.findChildViewById(R.id.add_me_way_page_phone_num_verify, rootView);
            if (phoneNumSwitch != null) {
                missingId = R.id.add_me_way_page_qr_code_verify;
                SwitchButton qrCodeSwitch = (SwitchButton) ViewFinder.findChildViewById(R.id.add_me_way_page_qr_code_verify, rootView);
                if (qrCodeSwitch != null) {
                    missingId = R.id.add_me_way_page_title_bar;
                    CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.add_me_way_page_title_bar, rootView);
                    if (titleBar != null) {
                        missingId = R.id.add_me_way_page_tv_account;
                        TextView accountText = (TextView) ViewFinder.findChildViewById(R.id.add_me_way_page_tv_account, rootView);
                        if (accountText != null) {
                            // The cast requires the layout's root element to be a LinearLayout.
                            LinearLayout rootLayout = (LinearLayout) rootView;
                            this.binding = new SwitchSettingsBinding(rootLayout, chatIdSwitch, phoneNumSwitch, qrCodeSwitch, titleBar, accountText);
                            setContentView(rootLayout);
                            return;
                        }
                    }
                }
            }
        }
        // Gives the resource name of the missing view instead of a bare NullPointerException.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The title bar's left view closes the screen through onBackClick.
        this.binding.titleBar.getLeftCustomView().setOnClickListener(this::onBackClick);
        // Each switch gets its own handler, and each handler posts a different server key.
        this.mPhoneNumVerifi.setOnCheckedChangeListener(this::onPhoneNumSwitchChanged);
        this.mChatIdVerifi.setOnCheckedChangeListener(this::onChatIdSwitchChanged);
        this.mQrCodeVerifi.setOnCheckedChangeListener(this::onQrCodeSwitchChanged);
    }

    public void onBackClick(View v) {
        this.mActivity.finish();
    }
}
