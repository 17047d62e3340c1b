/*
 * Dispatches clicks by a kind and target fixed at construction, casting the target to the class
 * that kind expects. Kinds 0 to 4 map to list retry, closing the message screen, toggling group
 * pin, changing password and opening the about page. Every other value calls the register screen.
 */
package com.belvodex.im.base;

import android.view.View;

import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.AccountAndSafeActivity;
import com.belvodex.im.logic.more.MoreFragment;
import com.belvodex.im.logic.register.RegisterActivity;

public final class PageClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must match the kind's expected class, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public PageClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BBClsMBaseListFragment.onRetryClicked((BBClsMBaseListFragment) target, view);
                return;
            case 1:
                InstantMessageActivity.closeActivity((InstantMessageActivity) target);
                return;
            case 2:
                GroupInfoActivity.togglePinTop((GroupInfoActivity) target, view);
                return;
            case 3:
                ((AccountAndSafeActivity) target).onChangePasswordClick(view);
                return;
            case 4:
                ((MoreFragment) target).openAboutApp(view);
                return;
            // Every kind other than 0 to 4, including negatives, asks the register screen's code.
            default:
                ((RegisterActivity) target).verifyTelephone();
                return;
        }
    }
}
