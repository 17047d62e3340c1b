/*
 * Dispatches a click by type: 0 to the grid adapter's add action, 1 to the group-creation step-two
 * handler, anything else to the new-password screen's back handler.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import com.belvodex.im.logic.group.GroupCreateStepTwoActivity;
import com.belvodex.im.logic.launch.SetNewPwdActivity;

public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public MultiClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            // Types 0 and 1 call static methods that take the target as an argument, whereas the
            // fallback calls an instance method.
            GridImageAdapter.onAddClick((GridImageAdapter) this.target, view);
        } else if (i == 1) {
            GroupCreateStepTwoActivity.handleClick((GroupCreateStepTwoActivity) this.target, view);
        } else {
            ((SetNewPwdActivity) this.target).handleBackClick(view);
        }
    }
}
