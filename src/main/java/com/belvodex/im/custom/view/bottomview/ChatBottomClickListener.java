/*
 * Routes clicks from three screens through one listener, chosen by action. Action 0 toggles the
 * chat input between text and voice modes. Action 1 delegates to GroupInfoEditActivity's save
 * handler, and any other value delegates to FriendReqProcessActivity. The target must be of the
 * type its action casts to, or the click throws a ClassCastException.
 */
package com.belvodex.im.custom.view.bottomview;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.databinding.ChatInputBinding2;

import com.belvodex.im.R;
import com.belvodex.im.logic.group.GroupInfoEditActivity;
import com.belvodex.im.logic.sns.FriendReqProcessActivity;

public final class ChatBottomClickListener implements View.OnClickListener {
    public final int action;
    public final KeyEvent.Callback target;

    public ChatBottomClickListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        EditText editText;
        switch (this.action) {
            case 0: {
                ChatBottomView chatBottomView = (ChatBottomView) this.target;
                ChatInputBinding2 binding = chatBottomView.binding;
                editText = binding.chatBottomMsgEdit;
                // A gone speak button means text mode is active, so this branch switches to voice:
                // the keyboard icon appears, the edit box hides and the function panel is reset.
                if (binding.chatBottomSpeak.getVisibility() == View.GONE) {
                    int keyboardImg = R.mipmap.im_keyboard_nor;
                    ChatBottomView.setTintedImage(binding.chatBottomVoice, keyboardImg);
                    editText.setVisibility(View.GONE);
                    binding.chatBottomSpeak.setVisibility(View.VISIBLE);
                    chatBottomView.resetFunctionState();
                } else {
                    // Back to text mode: the talk icon returns, the edit box reappears and the
                    // keyboard opens on it.
                    int talkImg = R.mipmap.talk;
                    ChatBottomView.setTintedImage(binding.chatBottomVoice, talkImg);
                    chatBottomView.binding.chatBottomMsgEdit.setVisibility(View.VISIBLE);
                    chatBottomView.binding.chatBottomSpeak.setVisibility(View.GONE);
                    BottomViewHelper.showKeyboard(editText);
                }
                break;
            }
            case 1:
                GroupInfoEditActivity.onSaveClick((GroupInfoEditActivity) this.target, view);
                break;

            // Reached by every action other than 0 and 1.
            default:
                FriendReqProcessActivity.handleClick((FriendReqProcessActivity) this.target);
                break;
        }
    }
}
