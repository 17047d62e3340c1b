/*
 * Gives the outer wrapper's send-request dialog a concrete action that validates the target user
 * and then posts an add-friend request. sendRequest runs when the user submits the message text. A
 * warning toast is shown, and nothing is sent, when the public id is empty, when the target is the
 * current user, or when the uid is already in the roster. Otherwise the request's onStart shows a
 * progress dialog, and onErrors or onResponse dismisses it before showing an error dialog or a
 * success toast.
 */
package com.belvodex.im.logic.sns;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.text.MessageFormat;

class AddFriendRequestUIWrapper extends FriendInfoActivity.SendLoverRequestUIWrapper {

    final Activity requestActivity;
    final String friendPublicId;
    final String friendUserNickName;
    final String friendUserUid;
    final boolean isScanCode;
    final int maxFriend;

    /**
     * The first two arguments go to the outer wrapper, whose constructor inflates the request form
     * from that activity. requestActivity is the one used for every toast, dialog and request
     * context in sendRequest.
     */
    public AddFriendRequestUIWrapper(Activity activity, String nickNameOfFriend, Activity requestActivity, String friendUserUid, String friendPublicId, String friendUserNickName, int maxFriend, boolean isScanCode) {
        super(activity, nickNameOfFriend);
        this.requestActivity = requestActivity;
        this.friendUserUid = friendUserUid;
        this.friendPublicId = friendPublicId;
        this.friendUserNickName = friendUserNickName;
        this.maxFriend = maxFriend;
        this.isScanCode = isScanCode;
    }

    @Override
    public void sendRequest(String s) {
        Context context = this.requestActivity;
        // The server request is keyed by friendPublicId, so an empty or null id ends the method
        // before any check or network call.
        if (TextUtils.isEmpty(friendPublicId)) {
            WidgetUtils.showObjectToast(context.getString(R.string.sns_friend_info_form_need_public_id), WidgetUtils.ToastType.WARN);
            return;
        }
        // When no cached user info exists, the self check below is skipped and only the roster
        // check can stop the request.
        LUserInfo userInfo = CurrentUser.getUserInfo();
        // the user may neither add himself nor someone who is already in the roster
        if (userInfo != null && (!TextUtils.isEmpty(friendUserUid) && friendUserUid.equals(userInfo.getUser_uid())
                || !TextUtils.isEmpty(userInfo.getPublicId()) && friendPublicId.equals(userInfo.getPublicId()))) {
            WidgetUtils.showObjectToast(context.getString(R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
        } else if (!TextUtils.isEmpty(friendUserUid) && MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(friendUserUid)) {
            // MessageFormat fills the friend's nickname into the placeholder of the
            // already-a-friend tip.
            WidgetUtils.showObjectToast(MessageFormat.format(context.getString(R.string.sns_friend_info_form_has_friend_tip), friendUserNickName),
                    WidgetUtils.ToastType.WARN);
        } else {
            ParamMap paramMap = new ParamMap();
            paramMap.put("friendPublicId", friendPublicId);
            paramMap.put("desc", s);
            // The "type" key is sent as "1" only for adds that came from a scanned code; otherwise
            // the key is left out of the request entirely.
            if (isScanCode) {
                paramMap.put("type", "1");
            }
            // The callback receives onStart before the request and then one of onErrors or
            // onResponse. Both of those dismiss the progress dialog opened in onStart.
            HttpUtil.addPostRequest("api/friend/addFriend", paramMap, new DataCallBack<EmptyBean>() {
                @Override
                public void onErrors(String message, boolean isCache) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    RingLog.i("请求添加好友失败--" + message);
                    // Failures are shown in a one-button explanation dialog carrying the server's
                    // message, rather than as a transient toast.
                    DialogExplainUtils.getInstance().showCustomDialog(requestActivity,
                            DialogExplainUtils.getInstance().getMap(MyApplication.getInstance().getString(R.string.general_tip), message, null,
                                    MyApplication.getInstance().getString(R.string.general_ok)));
                }

                @Override
                public void onStart() {
                    DialogProgressUtils.getInstance().showProgressDialog(requestActivity);
                }

                @Override
                public void onResponse(EmptyBean response) {
                    RingLog.i("请求查询好友成功onResponse--" + response);
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    RingToast.show(MyApplication.getInstance().getString(R.string.sns_friend_info_form_request_success));
                }
            }, context);
        }
    }
}
