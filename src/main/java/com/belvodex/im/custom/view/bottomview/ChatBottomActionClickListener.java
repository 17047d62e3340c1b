/*
 * Routes one shared click callback to several unrelated screens. The action code fixed at
 * construction decides which type target is cast to and which handler runs. A caller must pair
 * each code with an object of that type, or onClick throws ClassCastException at click time.
 */
package com.belvodex.im.custom.view.bottomview;

import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import android.view.View;

import com.belvodex.im.logic.alarm.ForwardActivity;
import com.belvodex.im.logic.group.GroupsListActivity;
import com.belvodex.im.logic.sns.SearchFriendActivity;

public class ChatBottomActionClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ChatBottomActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ((ChatBottomView) target).handleActionClick();
                break;
            case 1:
                ForwardActivity.handleViewClick((ForwardActivity) target, view);
                break;
            case 2:
                ((DiscoverFragment) target).onClick(view);
                break;
            case 3:
                GroupsListActivity.handleViewClick((GroupsListActivity) target, view);
                break;
            // Every code outside 0 to 3, negative ones included, clears the search box of a
            // SearchFriendActivity target.
            default:
                ((SearchFriendActivity) target).searchEdit.setText("");
                break;
        }
    }
}
