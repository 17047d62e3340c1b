/*
 * Routes a click to one of several screens by an integer type fixed at construction. The stored
 * target is cast to the type each case needs.
 */
package com.belvodex.im.logic.group;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvodex.im.logic.more.CircleAlbumActivity;
import com.belvodex.im.logic.sns.FriendRemarkActivity;
import com.belvodex.im.utils.IosActionSheetHelper;

public final class SheetActionClickListener implements android.view.View.OnClickListener {
    public final int actionType;
    public final Object target;

    public SheetActionClickListener(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // 0 goes to GroupInfoEditActivity, 1 to CircleAlbumActivity and 2 to FriendRemarkActivity.
        // Any other value, e.g. 5, treats the target as a BottomSheetDialog, and a target of
        // another type throws ClassCastException.
        switch (actionType) {
            case 0:
                GroupInfoEditActivity.openDelaySendDialog((GroupInfoEditActivity) target, view);
                break;
            case 1:
                ((CircleAlbumActivity) target).onBackClick(view);
                break;
            case 2:
                FriendRemarkActivity.submitRemark((FriendRemarkActivity) target);
                break;
            default:
                IosActionSheetHelper.onConfirmCancelClick((BottomSheetDialog) target, view);
                break;
        }
    }
}
