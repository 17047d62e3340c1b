/*
 * Serves several host screens from one click listener class, choosing the action by the kind fixed
 * at construction. Kind 0 forwards to the list activity's error-page handler, and kind 1 replaces
 * the group selection dialog on the message activity. Any other kind retries the pay page. Each
 * branch casts the host to the activity class that kind expects, so a mismatched pair throws
 * ClassCastException on click.
 */
package com.belvodex.im.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.GroupSelectionHandler;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.SelectGroupsFragment;
import com.belvodex.im.logic.more.PayWebViewActivity;

public final class HostClickListener implements View.OnClickListener {
    /**
     * Must be an instance of the class the kind's branch casts to.
     */
    public final HBaseActivity activity;
    public final int kind;

    public HostClickListener(HBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseListActivity.onErrorPageClick((BaseListActivity) activity, view);
                return;
            case 1: {
                InstantMessageActivity messageActivity = (InstantMessageActivity) activity;
                Fragment previous = messageActivity.selectGroupsFragment;
                // 先关闭已显示的选择弹窗
                if (previous != null && previous.isAdded()) {
                    try {
                        messageActivity.selectGroupsFragment.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        // ignore dismiss failure
                    }
                }
                // A fresh fragment is built on each click and stored on the activity, so the next
                // click can find and dismiss it. The selection handler is attached before show, so
                // it is set when the dialog appears.
                SelectGroupsFragment fragment = new SelectGroupsFragment();
                messageActivity.selectGroupsFragment = fragment;
                fragment.selectListener = new GroupSelectionHandler(messageActivity);
                fragment.show(messageActivity.getSupportFragmentManager(), SelectGroupsFragment.class.getSimpleName());
                return;
            }
            // Kinds other than 0 and 1 retry the pay page (the register screen has no agreement
            // link or handler for a further branch).
            default:
                ((PayWebViewActivity) activity).retryClick(view);
                return;
        }
    }
}
