/*
 * Routes a view click to one handler chosen by an integer id, so that one listener class can serve
 * several screens and dialogs. The constructor fixes the id and the object to act on. onClick
 * casts that object to the type its branch expects and calls the matching handler. Ids 0 to 5 each
 * forward to one handler, and every other id opens a chat from a friend-info screen.
 */
package com.belvodex.im.bean.lines;

import android.text.TextUtils;
import android.view.View;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.chat_friend.impl.RosterProvider;
import com.belvodex.im.logic.group.GroupAddMemberActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.ChangePhoneNumDialog;
import com.belvodex.im.logic.more.PrivacySetActivity;
import com.belvodex.im.logic.sns.FriendInfoActivity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.IntentFactory;

/**
 * Click listener that dispatches to the handler selected by the action id.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Read only in onClick. Ids 0 to 5 each pick a fixed handler, and any other value runs the
     * friend-chat branch.
     */
    public final int actionId;
    /**
     * Must be an instance of the class that the chosen branch casts to, or the click throws
     * ClassCastException.
     */
    public final Object target;

    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                ((RouterChooseDialog) target).onCloseClick(v);
                return;
            case 1:
                ((PrivateChatActivity) target).exitOrFinish(v);
                return;
            case 2:
                ((GroupAddMemberActivity) target).onBackClicked(v);
                return;
            case 3:
                GroupInfoActivity.openGroupEdit((GroupInfoActivity) target, v);
                return;
            case 4:
                ChangePhoneNumDialog.onCloseClick((ChangePhoneNumDialog) target, v);
                return;
            case 5:
                PrivacySetActivity.onChangePhoneClick((PrivacySetActivity) target, v);
                return;
            default:
                // Reached for every id outside 0 to 5, for example 6 or -1, so those ids need a
                // FriendInfoActivity target.
                FriendInfoActivity activity = (FriendInfoActivity) target;
                // Nothing happens when no friend is loaded or when isSpecialUser returns true.
                if (activity.friend != null && !activity.isSpecialUser()) {
                    String userUid = activity.friend.getUserUid();
                    boolean isClickValid;
                    // A temporary chat with oneself is not allowed
                    if (userUid.equals(IMClientManager.getCurrentUser().getUser_uid())) {
                        // Shows a warning and leaves isClickValid false, so no chat is started.
                        WidgetUtils.showObjectToast(activity.getString(R.string.sns_friend_info_form_tempchat_self_tip), WidgetUtils.ToastType.WARN);
                        isClickValid = false;
                    } else {
                        isClickValid = true;
                    }
                    if (isClickValid) {
                        RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
                        Friend friendInfoByUid;
                        // Without a roster provider the lookup is skipped, and the group id then
                        // comes only from the shown friend.
                        if (rosterProvider != null) {
                            friendInfoByUid = rosterProvider.getFriendInfoByUid(activity.friend.getUserUid());
                        } else {
                            friendInfoByUid = null;
                        }
                        // Prefer the group id stored in the roster, fall back to the shown friend's one
                        activity.startActivity(IntentFactory.createChatIntent(activity, activity.friend.getUserUid(),
                                friendInfoByUid != null && !TextUtils.isEmpty(friendInfoByUid.getGId())
                                        ? friendInfoByUid.getGId() : activity.friend.getGId()));
                    }
                }
        }
    }
}
