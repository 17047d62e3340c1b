/*
 * Binds one group member per row of a member list: it loads the avatar by user uid, shows the
 * in-group nickname, then sets four indicators from the member's data: a self flag, a mute status
 * badge, a role tag and a combined FlagView. Each step sets its view both ways because
 * RecyclerView reuses holders, which would otherwise keep the previous member's state. The
 * FlagView and name-alignment step has to run last, since it reads back the visibility that the
 * self-flag and role steps left behind.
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
import com.belvodex.im.http.logic.dto.GroupMemberMuteDisplay;

public final class GroupMemberAdapter extends BaseRecyclerAdapter<GroupMemberEntity> {

    public GroupMemberAdapter(Context context) {
        super(context,  R.layout.item_shutup_groupmember);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        // mData is the list held by BaseRecyclerAdapter, and position must be a valid index into
        // it.
        GroupMemberEntity groupMemberEntity = mData.get(position);



        ImageView iv = (ImageView)holder.getView(R.id.groupchat_groupmember_list_item_imageView);

        groupMemberEntity.getUserAvatarFileName();
        AvatarLoader.loadUserAvatar(iv, groupMemberEntity.getUser_uid());

        holder.setText(R.id.user_list_item_name_view,groupMemberEntity.getNickname_ingroup());
        // The self flag follows the result of CurrentUserChecks.isMe for this member's uid.
        if (androidx.recyclerview.widget.CurrentUserChecks.isMe(groupMemberEntity.getUser_uid())){
            holder.setGone(R.id.groupchat_groupmember_list_item_myselfFlagView,true);
        }else {
            holder.setGone(R.id.groupchat_groupmember_list_item_myselfFlagView,false);
        }

        // A muted member gets badge text built by GroupMemberMuteDisplay from the app resources
        // and this entity; an unmuted row only calls setGone with false and leaves any older text
        // in place.
        if (groupMemberEntity.getMemberBannedState()) {
            holder.setText(R.id.status, GroupMemberMuteDisplay.badgeText(mContext.getResources(), groupMemberEntity));
            holder.setGone(R.id.status, true);
        } else {
            holder.setGone(R.id.status, false);
        }

        // Roles "0" and "1" each get their own label string and background drawable; any other
        // role, null included, falls to the last branch, because TextUtils.equals is false when
        // only one side is null.
        if (TextUtils.equals(groupMemberEntity.getRole(),"0")){
            holder.setGone(R.id.groupchat_groupmember_list_item_ownerFlagView,true);

            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,mContext.getString(R.string.CallListAdapter1));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView,R.drawable.bg_role1);
        }else if(TextUtils.equals(groupMemberEntity.getRole(),"1")){
            holder.setGone(R.id.groupchat_groupmember_list_item_ownerFlagView,true);
            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,mContext.getString(R.string.CallListAdapter2));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView,R.drawable.bg_role2);
        }else{
            holder.setGone(R.id.groupchat_groupmember_list_item_ownerFlagView,false);
        }

        // If either the role tag or the self flag ended up VISIBLE, FlagView gets true and the
        // name loses CENTER_VERTICAL; otherwise FlagView gets false and the name is centred again.
        if(holder.getView(R.id.groupchat_groupmember_list_item_ownerFlagView).getVisibility() == View.VISIBLE ||holder.getView(R.id.groupchat_groupmember_list_item_myselfFlagView).getVisibility() == View.VISIBLE){
            holder.setGone(R.id.FlagView,true);
            // The params object is edited in place, so the rule must be both added and removed: a
            // recycled row still carries the params of its previous binding.
            RelativeLayout.LayoutParams tagLayoutParams =(RelativeLayout.LayoutParams)holder.getView(R.id.user_list_item_name_view).getLayoutParams();
            tagLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        }else{
            holder.setGone(R.id.FlagView,false);
            RelativeLayout.LayoutParams tagLayoutParams =(RelativeLayout.LayoutParams)holder.getView(R.id.user_list_item_name_view).getLayoutParams();
            tagLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }





    }

}
