/*
 * Collects a greeting and a remark for a friend request and posts them to "api/friend/addFriend".
 * launchForResult packs the friend's uid, public id, nickname and scan flag into the intent, and
 * initView reads them back into fields. initView then shows the nickname in the prompt and wires
 * the submit button. The submit handler validates the target, builds the parameter map, and sends
 * the request. On success it returns RESULT_OK to the launcher and closes. The nested
 * SendLoverRequestUIWrapper offers the same greeting input as a dialog and hands the typed text to
 * a subclass's sendRequest.
 */
package com.belvodex.im.logic.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.app.AlertDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.more.PayOrAddFriendClickListener;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.MessageFormat;

/**
 * 这是发送认识好友表单的form
 */

public class AddFriendSureActivity extends HBaseActivity {

    @BindView(R.id.add_friend_sure_page_title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.bb_mTvseeMore)
    TextView mTvseeMore;
    @BindView(R.id.bb_mEditText)
    EditText mEditText;
    @BindView(R.id.bb_mEditTextBz)
    EditText mEditTextBz;
    @BindView(R.id.bb_submit)
    Button submit;

    /**
     * Filled in initView from the extras that launchForResult writes; fromScanCode is false when
     * the extra is absent.
     */
    public String friendUid;
    public String friendPublicId;
    public String friendNickName;
    public boolean fromScanCode;

    @Override
    public final int getLayoutId() {
        return R.layout.sns_add_friend_info;
    }
    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {

        friendUid = getIntent().getStringExtra("friendUserUid");
        friendPublicId = getIntent().getStringExtra("friendPublicId");
        friendNickName = getIntent().getStringExtra("friendUserNickName");
        getIntent().getIntExtra("maxFriend", 1);
        fromScanCode = getIntent().getBooleanExtra("isScanCode", false);


        // The same formatted text fills both the label and the message box hint, with the nickname
        // in the string's placeholder. MessageFormat renders a missing nickname as the text
        // "null".
        mTvseeMore.setText(MessageFormat
                .format(getString(R.string.sns_friend_request_send_form_request_saysomething_hint),
                        friendNickName));
        mEditText.setHint(MessageFormat
                .format(getString(R.string.sns_friend_request_send_form_request_saysomething_hint),
                        friendNickName));
        // 设置加粗
        titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        titleBar.getLeftCustomView().setOnClickListener(new PayOrAddFriendClickListener(this,1));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uidOfBeingAdded = friendUid;
                String friendPublicId = AddFriendSureActivity.this.friendPublicId;
                String nickName = friendNickName;
                // Both inputs are read at click time, so whatever the user typed last is what gets
                // sent.
                String formContent =  androidx.fragment.app.InputText.trimmed(mEditText);
                String remark= androidx.fragment.app.InputText.trimmed(mEditTextBz);
                boolean isScanCodeAdd = fromScanCode;
                String publicID = friendPublicId;
                // Three checks run in order, and each stops the submit with a warning toast:
                // missing public id, adding oneself, and already a friend. A request goes out only
                // when all three pass.
                if(TextUtils.isEmpty(publicID)){
                    WidgetUtils.showObjectToast(AddFriendSureActivity.this
                            . getString(R.string.sns_friend_info_form_need_public_id), WidgetUtils.ToastType.WARN);
                    return;
                }
                LUserInfo currentUser =  CurrentUser.getUserInfo();
                // The match is by uid or by public id, and each side is skipped when its id is
                // empty. For example, a form opened with public id "abc" while the current user's
                // public id is "abc" is refused even if friendUid is null.
                if(currentUser != null &&
                        (!TextUtils.isEmpty(uidOfBeingAdded) && uidOfBeingAdded.equals(currentUser.getUser_uid())
                                || !TextUtils.isEmpty(currentUser.getPublicId()) && publicID.equals(currentUser.getPublicId()))){

                    WidgetUtils.showObjectToast(AddFriendSureActivity.this
                            .getString(R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
                    return;
                }
                // The roster lookup needs the uid, so a form opened with only a public id skips
                // this check.
                if((!TextUtils.isEmpty(uidOfBeingAdded) && MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(uidOfBeingAdded))){
                    WidgetUtils.showObjectToast(MessageFormat.format(AddFriendSureActivity.this
                            .getString(R.string.sns_friend_info_form_has_friend_tip), nickName), WidgetUtils.ToastType.WARN);
                    return;
                }
                // dto buddyRemark朋友备注 desc消息内容
                ParamMap params = new ParamMap();
                // desc and buddyRemark are sent even when empty, as empty strings.
                params.put("friendPublicId", publicID);
                params.put("desc", formContent);
                params.put("buddyRemark", remark);
                // 扫码添加时type为1
                if(isScanCodeAdd){
                    // For a non-scan add the type key is left out of the map entirely rather than
                    // sent with another value.
                    params.put("type", "1");
                }
                //网络请求，发起好友请求
                HttpUtil.addPostRequest("api/friend/addFriend", params, new DataCallBack<EmptyBean>() {
                    @Override
                    public void onErrors(String errorMessage, boolean isErrors) {
                        // The progress dialog opened in onStart is dismissed here and again in
                        // onResponse. The activity stays open after an error, so the user can
                        // submit again.
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        RingLog.i("请求添加好友失败--" + errorMessage);
                        DialogExplainUtils.getInstance().showCustomDialog(AddFriendSureActivity.this,
                                DialogExplainUtils.getInstance().getMap(MyApplication.getInstance().getString(R.string.general_tip),errorMessage,null,MyApplication.getInstance().getString(R.string.general_ok)));
                    }
                    @Override
                    public void onStart() {
                        // Progress is shown before the request runs, which keeps the form behind a
                        // dialog until one of the two outcome callbacks closes it.
                        DialogProgressUtils.getInstance().showProgressDialog(AddFriendSureActivity.this);
                    }

                    @Override
                    public void onResponse(EmptyBean response) {
                        RingLog.i("请求查询好友成功onResponse--" + response);
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                        RingToast.show(MyApplication.getInstance().getString( R.string.sns_friend_info_form_request_success));
                        // RESULT_OK is set before finish, so the caller started by launchForResult
                        // under request code 998 can tell a sent request from a back press.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, AddFriendSureActivity.this);
            }
        });
    }

    /**
     * Finishes through the mActivity reference inherited from HBaseActivity, not by calling finish
     * on the argument directly.
     */
    public static void finishActivity(AddFriendSureActivity activity) {
        activity.mActivity.finish();
    }

    /**
     * 发送验证form的弹出框的ui
     *
     */
    public static abstract class SendLoverRequestUIWrapper {

        private Activity activity = null;
        private TextView editSaySomething = null;
        private boolean isScanCode;

        private View layout = null;
        private String nickNameOfFriend;

        /**
         * initViews runs inside the constructor, so the form view and its hint already exist when
         * show is called. Subclasses only supply sendRequest.
         */
        public SendLoverRequestUIWrapper(Activity activity, String nickNameOfFriend) {
            super();
            this.activity = activity;
            this.nickNameOfFriend = nickNameOfFriend;
            this.isScanCode = false;
            // 初始化所有ui组件
            initViews();
        }

        private void initViews() {
            // LayoutInflater attaches the form to the container when the activity holds
            // sns_friend_request_send_form_LL, and then returns that container. When the container
            // is absent, the form is inflated on its own, and layout holds the form's root.
            layout = activity.getLayoutInflater().inflate(R.layout.sns_friend_request_send_form,
                    (LinearLayout) activity.findViewById(R.id.sns_friend_request_send_form_LL));
            editSaySomething = (TextView) layout
                    .findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
            editSaySomething.setHint(MessageFormat
                    .format(activity.getString(R.string.sns_friend_request_send_form_request_saysomething_hint),
                            nickNameOfFriend));
        }

        /**
         * 子类应该实现的方法，发起加好友请求
         */
        public abstract void sendRequest(String saySomething);


        /**
         * 显示加好友的申请表单
         */
        public void show() {
            // A positive click reads the greeting and passes it to the subclass's sendRequest. A
            // negative click only dismisses the dialog, and nothing is sent.
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.sns_friend_info_form_info_add_friend)).setView(layout)
                    .setPositiveButton(activity.getString(R.string.sns_friend_request_send_form_submit_btn_txt), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SendLoverRequestUIWrapper wp = SendLoverRequestUIWrapper.this;
                            // The text is passed untrimmed, unlike the activity's own form, which
                            // trims both inputs.
                            String saySomething = String.valueOf(SendLoverRequestUIWrapper.getSaySomethingView(wp).getText());
                            sendRequest(saySomething);
                        }
                    }).setNegativeButton(activity.getString(R.string.general_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        /**
         * Static accessor used by show's click handler to reach the private input field of a
         * wrapper instance.
         */
        public static TextView getSaySomethingView(SendLoverRequestUIWrapper sendRequestUIWrapper) {
            return sendRequestUIWrapper.editSaySomething;
        }
    }

    /**
     * 从FriendInfoActivity启动本页面并等待结果
     */
    public static void launchForResult(FriendInfoActivity parentActivity, String friendUserUid, String friendPublicId, String friendUserNickName, int maxFriend, boolean isScanCode) {
        // The extra keys written here must match those read in initView. The "maxFriend" value
        // travels along but does not affect the form.
        Intent intent = new Intent(parentActivity, AddFriendSureActivity.class);
        intent.putExtra("friendUserUid", friendUserUid);
        intent.putExtra("friendPublicId", friendPublicId);
        intent.putExtra("friendUserNickName", friendUserNickName);
        intent.putExtra("maxFriend", maxFriend);
        intent.putExtra("isScanCode", isScanCode);
        parentActivity.startActivityForResult(intent, 998);
    }
}
