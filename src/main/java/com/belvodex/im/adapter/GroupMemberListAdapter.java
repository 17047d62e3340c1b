/*
 * Binds one group member per row using the same layout as the call member list: avatar by user
 * uid, in-group nickname, a self flag for the current user, and a role label. Every role value
 * gets a label and background, and the method then reads both flags' visibility to decide whether
 * the name stays vertically centered.
 */
package com.belvodex.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;

/**
 *列表适配器
 *
 */
public final class GroupMemberListAdapter extends BaseRecyclerAdapter<GroupMemberEntity> {


    public GroupMemberListAdapter(Context mContext) {
        super(mContext, R.layout.item_call_groupmember);
    }
    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        GroupMemberEntity bean = mData.get(position);
        ImageView userHeadImage = (ImageView) holder.getView(R.id.groupchat_groupmember_list_item_imageView);
        bean.getUserAvatarFileName();
        AvatarLoader.loadUserAvatar(userHeadImage, bean.getUser_uid());
        holder.setText(R.id.user_list_item_name_view, bean.getNickname_ingroup());
        // Both branches call setGone so a recycled row does not keep the self flag state of an
        // earlier member.
        if (androidx.recyclerview.widget.CurrentUserChecks.isMe(bean.getUser_uid())) {
            holder.setGone(R.id.groupchat_groupmember_list_item_myselfFlagView, true);
        } else {
            holder.setGone(R.id.groupchat_groupmember_list_item_myselfFlagView, false);
        }

        // Only "0" and "1" get dedicated labels; any other role, null included, falls to the third
        // label and background. No setGone call is made on the owner flag here, so its visibility
        // is whatever the layout or earlier binds left.
        if (TextUtils.equals(bean.getRole(), "0")) {
            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,mContext.getString(R.string.GroupManagerAdapter1));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView, R.drawable.bg_role1);
        } else if (TextUtils.equals(bean.getRole(), "1")) {
            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,mContext.getString(R.string.GroupManagerAdapter2));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView, R.drawable.bg_role2);
        } else {
            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,mContext.getString(R.string.GroupManagerAdapter3));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView, R.drawable.bg_role3);
        }

        // Visibility is read after the steps above; if either flag is VISIBLE the name loses
        // CENTER_VERTICAL, otherwise it regains it, so recycled holders get the rule set
        // explicitly.
        if (holder.getView(R.id.groupchat_groupmember_list_item_ownerFlagView).getVisibility()
                == View.VISIBLE || holder.getView(R.id.groupchat_groupmember_list_item_myselfFlagView)
                .getVisibility() == View.VISIBLE) {
            holder.setGone(R.id.FlagView, true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                    .getView(R.id.user_list_item_name_view).getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            holder.setGone(R.id.FlagView, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                    .getView(R.id.user_list_item_name_view).getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

}
