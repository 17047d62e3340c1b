package com.belvodex.im.logic;

import com.belvodex.im.logic.group.GroupAddMemberActivity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.more.ChangePhoneNumDialog;
import com.belvodex.im.logic.more.PrivacySetActivity;
import com.belvodex.im.logic.sns.FriendInfoActivity;
import com.belvodex.im.utils.IosActionSheetHelper;

// 根据 actionId 把点击事件分发给对应的目标对象
public final class DialogActionClickListener
        implements View.OnClickListener {

    /**
     * target must be the type its actionId expects; any other type throws ClassCastException on
     * click.
     */
    public final int actionId;
    public final Object target;

    public DialogActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0: {
                // Action 0 serves the back button of SelectFriendFragment.
                DialogFragment fragment = (SelectFriendFragment) target;
                fragment.getDialog().dismiss();
                break;
            }
            case 1:   ((GroupAddMemberActivity) target).onNextStepClicked(v); break;
            case 2:   ChangePhoneNumDialog.onLoginClick((ChangePhoneNumDialog) target, v); break;
            case 3:   PrivacySetActivity.onBindThirdAccountClick((PrivacySetActivity) target, v); break;
            case 4: {
                FriendInfoActivity activity = (FriendInfoActivity) target;
                // The mute toggle runs first. toneOpen is then read back from this session's alarm
                // record, or from null when there is no session, and both views follow it.
                // The current tone state is read from this friend's session record (or the
                // friend's own flags when there is none); the request then asks for the opposite,
                // and the views follow once the server accepts.
                boolean toneOpen = ChatDataHelper.resolveSingleChatToneOpen(activity,
                        activity.friend == null ? null
                                : MyApplication.getInstance().getIMClientManager().alarmsProvider
                                        .getAlarmMessage(activity.friend.getGId(), AlarmMessageType.reviceMessage),
                        activity.friend);
                activity.setUPNonotify(!toneOpen);
                break;
            }
            // Any id other than 0 to 4 treats target as a BottomSheetDialog.
            default:
                IosActionSheetHelper.onChoiceCancelClick(
                        (BottomSheetDialog) target, v);
                break;
        }
    }

}
