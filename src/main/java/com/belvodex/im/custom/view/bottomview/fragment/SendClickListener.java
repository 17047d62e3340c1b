/*
 * Routes a click by the action code fixed at construction, casting target to the type that code
 * expects. Action 0 sends the contact selected in ChatBottomContactFragment through its send
 * callback, action 1 forwards to GroupCreateStepOneActivity.handleNextClick, and any other code
 * calls DataDownloadActivity.onBackPressed.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.view.View;

import com.belvodex.im.callback.ContactSendCallBack;
import com.belvodex.im.logic.group.GroupCreateStepOneActivity;
import com.belvodex.im.logic.launch.DataDownloadActivity;
import com.belvodex.im.room.entity.Friend;

public final class SendClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SendClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ChatBottomContactFragment fragment = (ChatBottomContactFragment) target;
                // Nothing is sent unless the send button is enabled, a friend is selected and a
                // callback is set; each missing piece ends the click silently.
                if (fragment.binding.contactSendButton.isEnabled()) {
                    Friend friend = fragment.adapter.getSelectedFriend();
                    if (friend != null) {
                        ContactSendCallBack sendCallBack = fragment.sendCallBack;
                        if (sendCallBack != null) {
                            sendCallBack.sendContact(friend);
                        }
                    }
                }
                break;
            case 1:
                GroupCreateStepOneActivity.handleNextClick((GroupCreateStepOneActivity) target, view);
                break;
            default:
                ((DataDownloadActivity) target).onBackPressed();
                break;
        }
    }
}
