/*
 * Dispatches a click by the action code given at construction, casting target to the type that
 * code expects. Action 0 opens a bottom sheet for a ChatBottomView, built from the view's group,
 * friend and red packet data and wired with its collect and contact send callbacks. Codes 1 to 4
 * forward the click to handlers on other screens, and any other code goes to a RedDialog.
 */
package com.belvodex.im.custom.view.bottomview;

import com.belvodex.im.logic.group.GroupNickNameFragment;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodex.im.logic.alarm.ChooseForWardSessionActivity;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.sns.SearchFriendActivity;
import com.belvodex.im.utils.RedDialog;

public class ChatBottomClickListener2 implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ChatBottomClickListener2(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ChatBottomView chatBottomView = (ChatBottomView) target;
                // When speaking is disabled the click does nothing, and no sheet is created.
                if (chatBottomView.speakEnabled) {
                    ChatBottomSheetDialogFragment fragment = new ChatBottomSheetDialogFragment(chatBottomView.groupId,
                            chatBottomView.groupEntity, chatBottomView.friendId, chatBottomView.redPackResultCallBack, 0);
                    // Each click made while speaking is enabled replaces the view's stored sheet
                    // with a new instance.
                    chatBottomView.sheetFragment = fragment;
                    fragment.collectCallBack = chatBottomView.collectSendCallBack;
                    fragment.contactCallBack = chatBottomView.contactSendCallBack;
                    Context context = chatBottomView.context;
                    // The cast assumes the view's context is an AppCompatActivity; any other
                    // context throws ClassCastException here, after the callbacks have already
                    // been attached to the fragment.
                    fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "BottomSheet");
                    Log.i("chat bottom vied", context.getClass().toString());
                }
                break;
            }
            case 1:
                ((ChooseForWardSessionActivity) target).onClick(view);
                break;
            case 2:
                ((PrivateChatActivity) target).onMultiSelectCancel(view);
                break;
            case 3:
                ((GroupNickNameFragment) target).dismissDialog(view);
                break;
            case 4:
                SearchFriendActivity.handleClick((SearchFriendActivity) target);
                break;
            default:
                RedDialog.handleViewClick((RedDialog) target, view);
                break;
        }
    }
}
