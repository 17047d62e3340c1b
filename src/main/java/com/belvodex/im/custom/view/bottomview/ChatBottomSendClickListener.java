/*
 * Dispatches send-style clicks by the action code given at construction. For a ChatBottomView
 * (action 0), it passes the trimmed input text to the view's chatBottomListener. Codes 1 to 4 call
 * handlers on the forward, nickname, collect list and user info screens, and any other code starts
 * a friend search.
 */
package com.belvodex.im.custom.view.bottomview;

import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.logic.more.CollectListActivity;
import com.belvodex.im.logic.group.GroupNickNameFragment;
import android.text.TextUtils;
import android.view.View;

import app.databinding.ChatInputBinding2;

import com.belvodex.im.logic.alarm.ChooseForWardSessionActivity;
import com.belvodex.im.logic.sns.SearchFriendActivity;

public class ChatBottomSendClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ChatBottomSendClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ChatBottomView chatBottomView = (ChatBottomView) target;
                // Nothing is sent when no listener is set or speaking is disabled.
                if (chatBottomView.chatBottomListener != null && chatBottomView.speakEnabled) {
                    ChatInputBinding2 binding = chatBottomView.binding;
                    // only non-blank input is sent
                    if (!TextUtils.isEmpty(binding.chatBottomMsgEdit.getText().toString().trim())) {
                        // The text is read and trimmed a second time here, so an input of "  hi "
                        // reaches the listener as "hi". This code does not clear the edit box.
                        chatBottomView.chatBottomListener.sendTextMessage(binding.chatBottomMsgEdit.getText().toString().trim());
                    }
                }
                break;
            }
            case 1:
                ((ChooseForWardSessionActivity) target).onClick(view);
                break;
            case 2:
                ((GroupNickNameFragment) target).saveNickname(view);
                break;
            case 3:
                ((CollectListActivity) target).onBackClick(view);
                break;
            case 4:
                ((UserInfoActivity) target).onBackClick(view);
                break;
            // Any code outside 0 to 4 expects a SearchFriendActivity target.
            default:
                ((SearchFriendActivity) target).startSearch();
                break;
        }
    }
}
