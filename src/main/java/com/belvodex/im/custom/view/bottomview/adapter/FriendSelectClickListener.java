/*
 * Forwards a click to one of three owners chosen by the action code; FriendSelectAdapter uses code
 * 0 for avatar taps, which reach the adapter's own onClick.
 */
package com.belvodex.im.custom.view.bottomview.adapter;

import com.belvodex.im.logic.more.WalletActivity;
import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import android.view.View;


/**
 * action 0 needs a FriendSelectAdapter, 1 a DiscoverFragment; any other value treats target as a
 * WalletActivity (its back button).
 */
public class FriendSelectClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public FriendSelectClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // A target of the wrong type for its code makes the cast throw ClassCastException only
        // when the click happens, not at construction.
        switch (action) {
            case 0:
                ((FriendSelectAdapter) target).onClick(view);
                break;
            case 1:
                ((DiscoverFragment) target).onClick(view);
                break;
            default:
                ((WalletActivity) target).onBackClick(view);
                break;
        }
    }
}
