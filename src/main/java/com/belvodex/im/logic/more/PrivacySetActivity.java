/*
 * Shows the user's privacy settings and lets them turn friend-add verification on or off. onCreate
 * inflates the layout and builds the binding; initView, setListener, refreshData and the request
 * callbacks all reach views through it. refreshData copies the cached LUserInfo into the switch
 * and text fields. Toggling the switch posts friendVerification to api/auth/updateUser, and a
 * response carrying a flag is written back to the switch and the cached user. The change-phone
 * dialog's area-code picker result comes back through a launcher registered at construction.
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import databinding.ActivityPrivacySetBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.lines.ActionClickListener;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.DialogActionClickListener;
import com.belvodex.im.logic.DelegatingClickListener;
import com.belvodex.im.logic.NavigationClickListener;
import com.belvodex.im.logic.chat_group.ChatGroupClickListener;
import com.belvodex.im.logic.circlefriend.UiUtils;
import com.belvodex.im.logic.launch.AreaCodeActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.AbstractMap;

/**
 * 描述：隐私设置activity
 */
public class PrivacySetActivity extends HBaseActivity {

    /**
     * 修改手机号码相关
     */
    private ChangePhoneNumDialog changePhoneNumDialog;
    /**
     * Registered in the constructor, before the activity starts, because AndroidX only accepts
     * registrations made before the STARTED state.
     */
    private final ActivityResultLauncher<Intent> changePhoneAreaCodeLauncher;

    /**
     * Stays null until onCreate assigns it, and every method that touches views dereferences it.
     */
    ActivityPrivacySetBinding binding;

    public PrivacySetActivity() {
        // The callback forwards the picker's result code and data to changePhoneNumDialog. If the
        // dialog has not been created yet, the result is dropped.
        changePhoneAreaCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (changePhoneNumDialog != null) {
                        changePhoneNumDialog.deliverAreaCodePickerResult(result.getResultCode(), result.getData());
                    }
                });
    }

    /**
     * AndroidX delivers AreaCodeActivity's result to the callback registered in the constructor,
     * not to this method.
     */
    public void launchChangePhoneAreaCodePicker() {
        changePhoneAreaCodeLauncher.launch(new Intent(this, AreaCodeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_set;
    }

    @Override
    public void initData() {
        super.initData();
        refreshData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        // 返回按钮
        binding.titleBar.getLeftCustomView().setOnClickListener(new ChatGroupClickListener(2, this));

        binding.appName.setText(getString(R.string.app_name2));

        // A single dialog instance is kept and reused. onChangePhoneClick shows or dismisses it,
        // and the launcher callback hands it picker results.
        changePhoneNumDialog = new ChangePhoneNumDialog();

        // 添加我的方式
        binding.addMeWay.setOnClickListener(new NavigationClickListener(4, this));

        // 黑名单
        binding.blackList.setOnClickListener(new DelegatingClickListener(3, this));
    }

    public static void onChangePhoneClick(PrivacySetActivity activity, View view) {
        // Acts as a toggle. A visible dialog is dismissed; otherwise it is shown under the tag
        // LoginAuthCode.
        if (activity.changePhoneNumDialog != null && activity.changePhoneNumDialog.isVisible()) {
            activity.changePhoneNumDialog.dismiss();
        } else {
            activity.changePhoneNumDialog.show(activity.getSupportFragmentManager(), "LoginAuthCode");
        }
    }

    public static void onBlackListClick(PrivacySetActivity activity, View view) {
        activity.mActivity.startActivity(new Intent(activity.mActivity, ContactPersionBlackListActivity.class));
    }

    public static void onBindThirdAccountClick(PrivacySetActivity activity, View view) {
        // When UiUtils.isNormalClick rejects the tap, the method returns before
        // BindThirdAccountActiivity is opened.
        if (!UiUtils.isNormalClick(view)) {
            return;
        }
        BindThirdAccountActiivity.startActivityM(activity.mActivity, "0");
    }

    public static void onBackClick(PrivacySetActivity activity, View view) {
        activity.mActivity.finish();
    }

    public static void onAddMeWayClick(PrivacySetActivity activity, View view) {
        activity.mActivity.startActivity(new Intent(activity.mActivity, AddMeWayActivity.class));
    }

    @Override
    public void onCreate() {
        // With a null parent and attach set to false, the root is built standalone. It becomes the
        // content view only after every required child is found.
        View contentView = this.getLayoutInflater().inflate(R.layout.activity_privacy_set, null, false);
        // id always holds the ID of the lookup in progress, so the exception at the end names the
        // first missing view. For example, if addMeWay is absent, id is privacy_page_add_me_way
        // when the chain stops.
        int id;
        id = R.id.privacy_page_add_me_to_verify;
        SwitchButton addMeToVerify = (SwitchButton) ViewFinder.findChildViewById(R.id.privacy_page_add_me_to_verify, contentView);
        if (addMeToVerify != null) {
            id = R.id.privacy_page_add_me_way;
            RelativeLayout addMeWay = (RelativeLayout) ViewFinder.findChildViewById(R.id.privacy_page_add_me_way, contentView);
            if (addMeWay != null) {
                id = R.id.privacy_page_app_name;
                TextView appName = (TextView) ViewFinder.findChildViewById(R.id.privacy_page_app_name, contentView);
                if (appName != null) {
                    id = R.id.privacy_page_chat_id;
                    TextView chatId = (TextView) ViewFinder.findChildViewById(R.id.privacy_page_chat_id, contentView);
                    if (chatId != null) {
                        id = R.id.privacy_page_chat_id_item;
                        RelativeLayout chatIdItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.privacy_page_chat_id_item, contentView);
                        if (chatIdItem != null) {
                            id = R.id.privacy_page_contact_black_list_btn;
                            RelativeLayout contactBlackListBtn = (RelativeLayout) ViewFinder.findChildViewById(R.id.privacy_page_contact_black_list_btn, contentView);
                            if (contactBlackListBtn != null) {
                                id = R.id.privacy_page_phone;
                                TextView phone = (TextView) ViewFinder.findChildViewById(R.id.privacy_page_phone, contentView);
                                if (phone != null) {
                                    id = R.id.privacy_page_phone_go;
                                    ImageView phoneGo = (ImageView) ViewFinder.findChildViewById(R.id.privacy_page_phone_go, contentView);
                                    if (phoneGo != null) {
                                        id = R.id.privacy_page_phone_item;
                                        RelativeLayout phoneItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.privacy_page_phone_item, contentView);
                                        if (phoneItem != null) {
                                            id = R.id.privacy_page_qq;
                                            TextView qq = (TextView) ViewFinder.findChildViewById(R.id.privacy_page_qq, contentView);
                                            if (qq != null) {
                                                id = R.id.privacy_page_qq_go;
                                                ImageView qqGo = (ImageView) ViewFinder.findChildViewById(R.id.privacy_page_qq_go, contentView);
                                                if (qqGo != null) {
                                                    id = R.id.privacy_page_qq_item;
                                                    RelativeLayout qqItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.privacy_page_qq_item, contentView);
                                                    if (qqItem != null) {
                                                        id = R.id.privacy_set_page_title_bar;
                                                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.privacy_set_page_title_bar, contentView);
                                                        if (titleBar != null) {
                                                            // phoneGo and qqGo must be present to reach this
                                                            // point but are not passed into the binding. The
                                                            // root is cast to LinearLayout for both the binding
                                                            // and setContentView.
                                                            this.binding = new ActivityPrivacySetBinding((LinearLayout) contentView
                                                                    , addMeToVerify, addMeWay, appName, chatId, contactBlackListBtn
                                                                    , phone, phoneItem, qq, qqItem, titleBar);
                                                            this.setContentView((LinearLayout) contentView);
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
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        throw(new NullPointerException("Missing required view with ID: ".concat(
               contentView.getResources().getResourceName(id))));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Calling refreshData here as well as in initData means the switch and fields show the
        // cached user again each time the screen returns to the foreground.
        refreshData();
    }

    public void refreshData() {
        LUserInfo user = UserInforManager.getInstance().getUserInfo();
        // With no cached user, the views keep whatever they last showed.
        if (user == null) {
            return;
        }
        String addMeIsNeedVerifi = user.getAddMeIsNeedVerifi();
        // Any value other than "0" turns the switch on: "0" gives off, "1" gives on, and a null
        // flag also gives on.
        binding.addMeToVerify.setChecked(!"0".equals(addMeIsNeedVerifi));
        // Concatenating with an empty string converts whatever getMobile and getChatId return into
        // text.
        binding.phone.setText("" + user.getMobile());
        binding.chatId.setText("" + user.getChatId());

        String qqNumber = user.getQqNumber();
        // A null or empty QQ number clears the field, so text left from an earlier refresh does
        // not remain.
        if (!TextUtils.isEmpty(qqNumber)) {
            binding.qq.setText(qqNumber);
        } else {
            binding.qq.setText("");
        }
    }

    public static void onFriendVerificationChanged(PrivacySetActivity activity, String friendVerification) {
        activity.userChangeInfo(friendVerification);
    }

    private void userChangeInfo(String friendVerification) {
        // The switch stays disabled while the request is in flight, so no second toggle is sent
        // before this one finishes. Both onErrors and onResponse enable it again.
        binding.addMeToVerify.setEnabled(false);
        final AbstractMap<String, String> parms = new ParamMap();
        parms.put("friendVerification", friendVerification);

        HttpUtil.addPostRequest("api/auth/updateUser", parms,
                new DataCallBack<LUserInfo>() {
                    @Override
                    public void onErrors(String error, boolean netError) {
                        // Both result callbacks return at once when mActivity is null. They then
                        // leave the progress dialog open and the switch disabled.
                        if (mActivity == null) {
                            return;
                        }
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        binding.addMeToVerify.setEnabled(true);
                        RingToast.show(R.string.user_info_update_failure);
                    }

                    @Override
                    public void onStart() {
                        // onStart opens the progress dialog that onErrors and onResponse later
                        // dismiss.
                        DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                    }

                    @Override
                    public void onResponse(LUserInfo result) {
                        if (mActivity == null) {
                            return;
                        }
                        binding.addMeToVerify.setEnabled(true);
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        String addMeIsNeedVerifi = result.getAddMeIsNeedVerifi();
                        // The switch and cache change only when the server sends a non-empty flag;
                        // otherwise the switch keeps the position the user chose. Flag values map
                        // to the switch as in refreshData.
                        if (!TextUtils.isEmpty(addMeIsNeedVerifi)) {
                            binding.addMeToVerify.setChecked(!"0".equals(addMeIsNeedVerifi));
                            // The flag is saved into the cached user so that the next refreshData,
                            // such as on resume, reads the server's value.
                            LUserInfo cachedUser = UserInforManager.getInstance().getUserInfo();
                            cachedUser.setAddMeIsNeedVerifi(addMeIsNeedVerifi);
                            UserInforManager.getInstance().saveUserToCache(cachedUser);
                        }
                    }
                }, mActivity);
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.addMeToVerify.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch's new state becomes the request value: checked sends "1" and
                // unchecked sends "0", which matches how refreshData reads the flag back.
                PrivacySetActivity.onFriendVerificationChanged(PrivacySetActivity.this, isChecked ? ("1") : ("0"));
            }
        });

        binding.phoneItem.setOnClickListener(new ActionClickListener(5, this));
        binding.qqItem.setOnClickListener(new DialogActionClickListener(3, this));
    }
}
