/*
 * Routes a click to one of three screens by the action code fixed at construction, casting target
 * to the type that code expects, so a mismatched target throws ClassCastException on click. Action
 * 0 validates the friend red-packet form and opens the pay-password dialog, whose input continues
 * in SendRedPackPasswordListener; action 1 and every other code forward to activity handlers.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.SearchChatActivity;
import com.belvodex.im.logic.group.GroupCreateStepTwoActivity;
import com.belvodex.im.utils.PayPasswordVerifyDialog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.StringUtils;

public final class CancelClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public CancelClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ChatBottomRedPackFriendFragment fragment = (ChatBottomRedPackFriendFragment) target;
                EditText editText = fragment.amountInput;
                // amountInput is only assigned in onCreateView, so a click before then does
                // nothing.
                if (editText != null) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        RingToast.show(fragment.getString(R.string.SendMcRedpacketFragmentM5));
                    } else if (StringUtils.toFloat(fragment.amountInput.getText().toString(), 0.0f) <= 0.0f) {
                        RingToast.show(fragment.getString(R.string.SendMcRedpacketFragmentM8));
                    } else if (TextUtils.isEmpty(fragment.friendId)) {
                        RingToast.show(fragment.getString(R.string.collect_failed));
                    } else {
                        // The amount is captured once here, so edits after the dialog opens do not
                        // change what is sent.
                        String obj = fragment.amountInput.getText().toString();
                        PayPasswordVerifyDialog payPasswordVerifyDialog = new PayPasswordVerifyDialog(fragment.requireActivity());
                        payPasswordVerifyDialog.setAction(fragment.getString(R.string.SendMcRedpacketFragmentM9));
                        payPasswordVerifyDialog.setMoney(obj);
                        payPasswordVerifyDialog.setOnInputFinishListener(new SendRedPackPasswordListener(fragment, obj));
                        payPasswordVerifyDialog.show();
                    }
                }
                break;
            case 1:
                ((SearchChatActivity) target).onCancelClick(view);
                break;
            default:
                GroupCreateStepTwoActivity.handleClick((GroupCreateStepTwoActivity) target, view);
                break;
        }
    }
}
