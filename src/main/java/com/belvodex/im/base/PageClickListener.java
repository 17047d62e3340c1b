package com.belvodex.im.base;

import android.view.View;

import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;

/**
 * kind selects the action. target must be the class that branch casts to, or the click throws
 * ClassCastException.
 */
public final class PageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PageClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BBClsMBaseListFragment.onRetryClicked((BBClsMBaseListFragment) obj, view);
                return;
            case 1:
                InstantMessageActivity.closeActivity((InstantMessageActivity) obj);
                return;
            // Kinds other than 0 and 1 toggle the group's pin.
            default:
                GroupInfoActivity.togglePinTop((GroupInfoActivity) obj, view);
                return;
        }
    }
}
