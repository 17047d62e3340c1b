/*
 * Watches the group chat input and opens the member picker for the current group when exactly one
 * '@' is typed at the end of the text.
 */
package com.belvodex.im.logic.chat_group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.belvodex.im.logic.group.GroupMemberCallActivity;

/**
 * 输入框末尾输入@时打开群成员选择界面
 */
class MentionTextWatcher implements TextWatcher {
    private final GroupChatActivity activity;

    MentionTextWatcher(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A count of 1 with start at the last index means one character was appended, e.g. typing
        // "hi@" gives length 3 and start 2. Pasting several characters or inserting '@' before the
        // end does not trigger.
        if (count == 1) {
            if (start == s.length() - 1) {
                if (s.charAt(start) == '@') {
                    Intent intent = new Intent(activity, GroupMemberCallActivity.class);
                    intent.putExtra("groupId", activity.groupId);
                    // Request code 3 identifies the picker's result to the activity.
                    activity.startActivityForResult(intent, 3);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
