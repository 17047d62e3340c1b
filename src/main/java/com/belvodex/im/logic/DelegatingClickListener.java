package com.belvodex.im.logic;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.belvodex.im.logic.group.GroupInfoEditActivity;
import com.belvodex.im.logic.more.ChooseThemeActivity;
import com.belvodex.im.logic.more.PrivacySetActivity;

/**
 * Click listener that dispatches to the handler of its target, chosen by {@code kind}.
 */
public final class DelegatingClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final Object target;

    public DelegatingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                DialogFragment fragment = (SelectGroupsFragment) target;
                fragment.getDialog().dismiss();
                break;
            }
            case 1:
                GroupInfoEditActivity.onClearNameClick((GroupInfoEditActivity) target, v);
                break;
            case 2:
                ChooseThemeActivity.handleClick((ChooseThemeActivity) target, v);
                break;
            default:
                PrivacySetActivity.onBlackListClick((PrivacySetActivity) target, v);
                break;
        }
    }
}
