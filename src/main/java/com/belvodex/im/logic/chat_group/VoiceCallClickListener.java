/*
 * Starts the group voice call screen with the current group id and call type 1 when the button is
 * tapped.
 */
package com.belvodex.im.logic.chat_group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belvodex.im.logic.voice.VoiceCallActivity;

/**
 * 语音通话点击监听器
 */
class VoiceCallClickListener implements View.OnClickListener {
    private final GroupChatActivity activity;

    VoiceCallClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a group id the tap is ignored, so no call screen opens with an empty group.
        if (!TextUtils.isEmpty(activity.groupId)) {
            Intent intent = new Intent(activity, VoiceCallActivity.class);
            intent.putExtra("group_id", activity.groupId);
            intent.putExtra("call_type", 1);
            activity.startActivity(intent);
        }
    }
}
