/*
 * Confirms an incoming friend request. The page reads the requester's uid from the intent, lets
 * the user type a remark, and posts an agree request when the title bar's confirm button is
 * tapped. The button stays disabled while the request is pending and is enabled again only on
 * error.
 */
package com.belvodex.im.logic.sns;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.databinding.SingleInputBarBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import views.ViewFinder;

/**
 * 好友验证确认页：填写备注后同意对方的好友申请。
 * */
public class VertifiSureActivity extends HBaseActivity {

    public static final int DEFAULT_FLAG = 0x00 ;

    public String         friendUid;

    public SingleInputBarBinding binding;

    public Button         confirmButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_verify_friend;
    }

    @Override
    public final void onCreate() {
        // The remark field is checked before the title bar; missingId always names the first one
        // absent, and that resource name goes into the exception.
        super.onCreate();
        View view = getLayoutInflater().inflate(R.layout.activity_verify_friend, null, false);
        int missingId = R.id.verify_friend_page_remark;
        EditText remarkEdit = (EditText) ViewFinder.findChildViewById(R.id.verify_friend_page_remark, view);
        if (remarkEdit != null) {
            missingId = R.id.verify_friend_page_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.verify_friend_page_title_bar, view);
            if (titleBar != null) {
                LinearLayout rootLayout = (LinearLayout) view;
                this.binding = new SingleInputBarBinding(rootLayout, remarkEdit, titleBar);
                setContentView(rootLayout);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {
        // 好友UID
        this.friendUid = getIntent().getStringExtra("friendUserUid");
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBar.getLeftCustomView().setOnClickListener(v -> mActivity.finish());
        // The confirm button lives inside the title bar's right custom view, so it is looked up
        // there rather than in the page layout.
        this.confirmButton = binding.titleBar.getRightCustomView().findViewById(R.id.verify_friend_page_title_bar_confirm_btn);
        this.confirmButton.setOnClickListener(v -> sendAgreeRequest());
    }

    public void sendAgreeRequest() {
        // The button is disabled first so that repeated taps cannot post the same agreement twice
        // while the request is in flight.
        confirmButton.setEnabled(false);

        final String fUid = this.friendUid;
        // The remark is sent as typed and may be empty; desc is always sent empty.
        final String remark = binding.inputField.getText().toString();

        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("desc", "");
        paramMap.putEncode("buddyRemark", remark);
        paramMap.putEncode("friendUid", fUid);
        // Results arrive through DataCallBack: onErrors for failures, and onResponse with the
        // parsed Friend.
        HttpUtil.addPostRequest("api/friend/agreeAddFriend", paramMap, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String errmsg, boolean is) {
                RingLog.i("同意好友请求失败--"+errmsg);
                RingToast.show(errmsg);
                // Re-enabling the button after the error message lets the user retry.
                if (confirmButton != null) {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onResponse(Friend response) {
                RingLog.i("同意好友请求成功---");
                // The local roster and the chat alert are updated only when the response carries a
                // user uid; then the result goes back to the request page. Otherwise MainActivity
                // is brought forward.
                if (response != null && !TextUtils.isEmpty(response.getUserUid())) {
                    RingLog.i("新好友Http"+response.getBuddyRemark()+"("+response.getUserUid()+")"+"已成功添加在好友列表中，可以聊天了！");
                    Log.e("debug11"," 更新会话本地 gid000 "+response.getChatId());

                    // 刷新好友列表
                    MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(response);

                    // 添加好友成功的会话提醒
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.
                            addChatMsgAlarmForAddSuccess(MyApplication.getInstance().getApplicationContext(), response);
                    // The request page removes the accepted request from its list on this result.
                    setResult(RESULT_OK);
                    // Finishing after setResult delivers RESULT_OK to the page that started this
                    // one for a result.
                    finish();
                }
                else {
                    // On a reply without a uid the button stays disabled. FLAG_ACTIVITY_CLEAR_TOP
                    // means that if MainActivity already runs in this task, the activities above
                    // it, this page included, are closed.
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }, this);
    }
}
