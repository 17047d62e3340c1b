package com.belvodex.im.bean.lines;

import android.view.View;

import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.PayWebViewActivity;
import com.belvodex.im.logic.sns.FriendAddRequestActivity;

/**
 * One listener class shared by several screens. action picks the method, and target must be of the
 * matching type, or the cast throws ClassCastException at click time.
 */
public final class ClickDispatcher implements View.OnClickListener {

  // Selects which click action this instance performs.
  public final int action;

  // The object the click action is performed on.
  public final Object target;

  public ClickDispatcher(int action, Object target) {
    this.action = action;
    this.target = target;
  }

  /**
   * The switch statement enumerates the actions, and the cases of the switch statement may call
   * methods as needed. Operations are denoted by their index, not by value.
   */
  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0: {
        ((RouterChooseDialog) target).onSureClick(v);
        break;
      }
      case 1: {
        ((PrivateChatActivity) target).queryFriendOnClick(v);
        break;
      }
      case 2: {
        ((GroupInfoActivity) target).onAddMemberClick(v);
        break;
      }
      case 3: {
        ((PayWebViewActivity) target).closeClick(v);
        break;
      }
      // Any action other than 0 to 3 treats target as a FriendAddRequestActivity.
      default: {
        FriendAddRequestActivity.finishActivity((FriendAddRequestActivity) target);
        break;
      }
    }
  }
}
