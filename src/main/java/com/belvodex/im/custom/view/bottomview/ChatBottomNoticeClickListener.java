/*
 * Handles clicks by an action code fixed at construction, casting target to the type that code
 * needs. Action 0 drops the pending quote on a ChatBottomView and hides its reply bar. Codes 1 and
 * 2 forward to a group notice screen and a user info screen. Any other code opens QRCodeActivity
 * from a SearchFriendActivity.
 */
package com.belvodex.im.custom.view.bottomview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvodex.im.logic.group.GroupNoticeFragment;
import com.belvodex.im.logic.more.QRCodeActivity;
import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.logic.sns.SearchFriendActivity;

public class ChatBottomNoticeClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ChatBottomNoticeClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ChatBottomView chatBottomView = (ChatBottomView) target;
                // The quote is cleared even when the reply bar binding is null; only the hiding
                // step is skipped.
                chatBottomView.quoteMessage = null;
                View quoteLayout = chatBottomView.binding.chatBottomReplyBar;
                if (quoteLayout != null) {
                    quoteLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 1:
                GroupNoticeFragment.handleViewClick((GroupNoticeFragment) target, view);
                break;
            case 2:
                ((UserInfoActivity) target).openWebPage(view);
                break;
            default: {
                // The activity itself serves as the Context that starts the QR screen.
                Context context = (SearchFriendActivity) target;
                context.startActivity(new Intent(context.getApplicationContext(), QRCodeActivity.class));
                break;
            }
        }
    }
}
