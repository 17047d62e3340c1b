/*
 * Shows a single incoming friend request and lets the user accept it, reject it, or open the
 * requester's details. onCreate builds the binding, and initView then fills it from the
 * ChatSession parsed out of the intent. The session's user id drives the avatar, the gender and
 * certification icons, and every button handler. Accepting opens VertifiSureActivity with request
 * code 999. A RESULT_OK reply from it, or a successful reject request, closes this screen with
 * RESULT_OK and the requester's uid under "__friendInfoForInit__". Each click handler does nothing
 * while chatSession is null.
 */
package com.belvodex.im.logic.sns;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.ChatBottomClickListener;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import app.databinding.ProfileBinding2;
import views.ViewFinder;

/**
 * 处理好友请求界面
 */

public class FriendReqProcessActivity extends HBaseActivity {

    /**
     * Assigned in onCreate. initView and setListener both read it, so onCreate must have finished
     * first.
     */
    public ProfileBinding2 binding;
    /**
     * Stays null when the intent carries no session. Every click handler then returns without
     * acting.
     */
    public ChatSession chatSession = null;

    /**
     * Static helper that closes the screen through the base class's mActivity reference.
     */
    public static void handleClick(FriendReqProcessActivity activity) {
        activity.mActivity.finish();
    }

    /**
     * Exposes mActivity as the context for the details query in setListener.
     */
    public static HBaseActivity getActivity(FriendReqProcessActivity activity) {
        return activity.mActivity;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_friend_request_process;
    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public final void initView() {
        // Takes the first item the intent parser returns and casts it to ChatSession; a null
        // result is handled below.
        chatSession = (ChatSession) IntentFactory.parseFriendReqProcessIntent(getIntent()).get(0);
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        binding.titleBar.getLeftCustomView().setOnClickListener(new ChatBottomClickListener(FriendReqProcessActivity.this, 2));

        // With no session it warns and returns, leaving the avatar and both icons in their layout
        // defaults.
        if (null != chatSession) {
            binding.descriptionView.setText(chatSession.getName());

            binding.countView.setText(chatSession.getChatId());
            // The message is turned into text with String.valueOf. The name view is replaced only
            // when the message is non-null and CommonUtils.isStringEmpty rejects the text;
            // otherwise the view keeps its layout text.
            if (chatSession.getMsg() != null && !CommonUtils.isStringEmpty(String.valueOf(chatSession.getMsg()))) {
                binding.nameView.setText(String.valueOf(chatSession.getMsg()));
            }
        } else {
            WidgetUtils.showToast(getString(R.string.app_data_empty), WidgetUtils.ToastType.WARN);
            return;
        }

        String currentUserId = chatSession.getUId();

        // 加载头像
        AvatarLoader.loadUserAvatar(binding.avatarView, currentUserId);

        //获取申请方的好友信息
        Friend friend = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAddFriendInfo(chatSession.getUId());
        // The requester's profile may be absent locally. In that case both the gender icon and the
        // certification icon are hidden.
        if (friend != null) {
            //根据对方性别显示图标
            boolean man = friend.isMan();
            int icon = man ? R.drawable.sns_friend_list_form_item_male_img : R.drawable.sns_friend_list_form_item_female_img;
            binding.coverImage.setImageResource(icon);
            binding.coverImage.setVisibility(View.VISIBLE);
            //判断对方是否是认证用户,认证展示认证图标
            if (friend.getIsCert() == 1) {//是认证用户
                binding.backgroundImage.setVisibility(View.VISIBLE);
            } else {
                binding.backgroundImage.setVisibility(View.GONE);
            }
        } else {
            binding.coverImage.setVisibility(View.GONE);
            binding.backgroundImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 999 matches the request code used by the accept button, and that button only launches
        // when chatSession is non-null, so chatSession is set here. Any other request or a
        // cancelled result leaves the screen open.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // 设置Intent来传递数据
            Intent resultIntent = new Intent();
            // Uses the same result key and value as the reject path, so the caller handles accept
            // and reject alike.
            resultIntent.putExtra("__friendInfoForInit__", chatSession.getUId());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The root is cast to LinearLayout below, so the layout's root must be a LinearLayout.
        View inflate = getLayoutInflater().inflate(R.layout.activity_friend_request_process, null, false);
        // id always holds the view id currently being looked up, so the exception names the first
        // missing view in this chain.
        int id;
        // Eleven views are checked in a fixed order and ten are passed to the binding; the origin
        // text view is only checked for presence.
        id = R.id.bb_mImgCert;
        ImageView certImage = (ImageView) ViewFinder.findChildViewById(R.id.bb_mImgCert, inflate);
        if (certImage != null) {
            id = R.id.bb_mTvOrigin;
            TextView originText = (TextView) ViewFinder.findChildViewById(R.id.bb_mTvOrigin, inflate);
            if (originText != null) {
                id = R.id.friend_info_gender;
                ImageView genderImage = (ImageView) ViewFinder.findChildViewById(R.id.friend_info_gender, inflate);
                if (genderImage != null) {
                    id = R.id.friend_request_process_page_avatar;
                    CircleImageView circleImageView = (CircleImageView) ViewFinder.findChildViewById(R.id.friend_request_process_page_avatar, inflate);
                    if (circleImageView != null) {
                        id = R.id.friend_request_process_page_form_agreeBtn;
                        Button agreeButton = (Button) ViewFinder.findChildViewById(R.id.friend_request_process_page_form_agreeBtn, inflate);
                        if (agreeButton != null) {
                            id = R.id.friend_request_process_page_form_bzView;
                            TextView bzView = (TextView) ViewFinder.findChildViewById(R.id.friend_request_process_page_form_bzView, inflate);
                            if (bzView != null) {
                                id = R.id.friend_request_process_page_form_nicknameView;
                                TextView nameView = (TextView) ViewFinder.findChildViewById(R.id.friend_request_process_page_form_nicknameView, inflate);
                                if (nameView != null) {
                                    id = R.id.friend_request_process_page_form_rejectBtn;
                                    Button rejectButton = (Button) ViewFinder.findChildViewById(R.id.friend_request_process_page_form_rejectBtn, inflate);
                                    if (rejectButton != null) {
                                        id = R.id.friend_request_process_page_form_uid;
                                        TextView uidView = (TextView) ViewFinder.findChildViewById(R.id.friend_request_process_page_form_uid, inflate);
                                        if (uidView != null) {
                                            id = R.id.friend_request_process_page_person_info_LL;
                                            LinearLayout personInfoLL = (LinearLayout) ViewFinder.findChildViewById(R.id.friend_request_process_page_person_info_LL, inflate);
                                            if (personInfoLL != null) {
                                                id = R.id.friend_request_process_page_title_bar;
                                                CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.friend_request_process_page_title_bar, inflate);
                                                if (titleBar != null) {
                                                    LinearLayout rootView = (LinearLayout) inflate;
                                                    this.binding = new ProfileBinding2(rootView, certImage, genderImage, circleImageView,
                                                            agreeButton, bzView, nameView, rejectButton, uidView, personInfoLL, titleBar);
                                                    setContentView(rootView);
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
        // Reached only when one lookup returned null; the resource name of id identifies that
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * Wires up three handlers: accept opens confirmation, reject posts a refusal, and the info row
     * opens the requester's details.
     */
    @Override
    public final void setListener() {
        //同意添加好友
        binding.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs on every tap, before the null check on chatSession.
                UserInforManager.getInstance().getUserInfo();
                if (chatSession == null) {
                    return;
                }
                int flag = VertifiSureActivity.DEFAULT_FLAG;
                String uid = chatSession.getUId();
                Intent intent = new Intent(FriendReqProcessActivity.this, VertifiSureActivity.class);
                intent.putExtra("friendUserUid", uid);
                // The result arrives in onActivityResult under request code 999.
                startActivityForResult(intent, 999);

            }
        });
        //拒绝添加好友
        binding.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatSession == null) {
                    return;
                }
                ParamMap paramMap = new ParamMap();
                // The refusal is sent with an empty description, together with the requester's
                // uid.
                paramMap.putEncode("desc", "");
                paramMap.putEncode("friendUid", chatSession.getUId());
                HttpUtil.addPostRequest("api/friend/refuseAddFriend", paramMap, new DataCallBack<EmptyBean>() {

                    @Override
                    public void onErrors(String errors, boolean isForceExit) {
                        // On failure the screen stays open and the server's error text is shown.
                        RingLog.i("拒绝好友请求失败--" + errors);
                        RingToast.show(errors);
                    }

                    @Override
                    public void onResponse(EmptyBean response) {
                        RingLog.i("拒绝好友请求成功---");
                        String uid = chatSession.getUId();
                        // The pending-request counter is updated only when the uid is non-empty.
                        if (!TextUtils.isEmpty(uid)) {
                            MyApplication.getInstance().getIMClientManager().alarmsProvider.removeFriendsReqNum(uid);
                        }
                        FriendReqProcessActivity activity = FriendReqProcessActivity.this;
                        Intent resultIntent = new Intent();
                        // Same result shape as the accept path in onActivityResult.
                        resultIntent.putExtra("__friendInfoForInit__", activity.chatSession.getUId());
                        activity.setResult(RESULT_OK, resultIntent);
                        activity.finish();
                    }
                }, FriendReqProcessActivity.this);
            }
        });

        //好友详情
        binding.infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatSession == null) {
                    return;
                }
                //查询后台数据。
                QueryFriendAsyc friendClient = new QueryFriendAsyc(getActivity(FriendReqProcessActivity.this));
                friendClient.queryFriend(chatSession.getUId(), false);
            }
        });


    }
}
