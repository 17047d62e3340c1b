/*
 * Holds one HBaseActivity and casts it to the screen each callback belongs to. Switch changes go
 * to AddMeWayActivity and item long clicks go to GroupInfoActivity.
 */
package com.belvodex.im.logic.group;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.more.AddMeWayActivity;
import com.suke.widget.SwitchButton;

public final class GroupListenerAdapter implements BaseQuickAdapter.OnItemLongClickListener, SwitchButton.OnCheckedChangeListener {
    public final HBaseActivity activity;

    public GroupListenerAdapter(HBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast is unconditional, so using this as a switch listener needs an AddMeWayActivity, or
     * a ClassCastException is thrown.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean checked) {
        ((AddMeWayActivity) activity).onChatIdSwitchChanged(view, checked);
    }

    /**
     * The boolean from onMemberLongClick tells the adapter whether the long click was consumed.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return GroupInfoActivity.onMemberLongClick((GroupInfoActivity) activity, adapter, view, position);
    }
}
