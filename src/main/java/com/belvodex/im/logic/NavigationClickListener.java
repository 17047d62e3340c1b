/*
 * Routes a view click to one of six handlers chosen by a fixed actionId. Each handler casts target
 * to the type it needs: a forward adapter, a group chat that forwards selected messages, two
 * dialog or activity click handlers, a privacy screen, or a back press.
 */
package com.belvodex.im.logic;

import com.belvodex.im.logic.chat_group.GroupChatActivity;
import android.view.View;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.group.GroupInfoEditActivity;
import com.belvodex.im.logic.more.ChangePhoneNumDialog;
import com.belvodex.im.logic.more.PrivacySetActivity;
import com.belvodex.im.logic.sns.FriendRemarkActivity;

// 根据 actionId 把点击事件分发给对应的目标对象
public final class NavigationClickListener
        implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    public NavigationClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The creator must pair actionId with a matching target type; a target of another type
        // makes the cast throw ClassCastException only when the click happens.
        switch (actionId) {
            case 0:
                ((ForwardSortFriendAdapter) target).onClick(v);
                break;
            case 1:
                ((GroupChatActivity) target).forwardSelectedMessages();
                break;
            case 2:
                GroupInfoEditActivity.onBackClick((GroupInfoEditActivity) target, v);
                break;
            case 3:
                ChangePhoneNumDialog.onSendCodeClick((ChangePhoneNumDialog) target, v);
                break;
            case 4:
                PrivacySetActivity.onAddMeWayClick((PrivacySetActivity) target, v);
                break;
            // Every actionId other than 0 to 4, negative ones included, lands here, so target must
            // then be a FriendRemarkActivity.
            default: {
                HBaseActivity activity = (FriendRemarkActivity) target;
                activity.onBackPressed();
                break;
            }
        }
    }
}
