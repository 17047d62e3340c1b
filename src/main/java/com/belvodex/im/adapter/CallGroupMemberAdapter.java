/*
 * Binds one group member per row of a RecyclerView: the avatar is loaded by user uid, the name
 * shows the in-group nickname, and two flag views depend on whether the member is the current user
 * and on the member's role string. After the flags are set, the method reads back their actual
 * visibility to decide whether the name keeps vertical centering, so the flag steps must run
 * before the layout step.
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

public final class CallGroupMemberAdapter extends BaseRecyclerAdapter<GroupMemberEntity> {


    public CallGroupMemberAdapter(Context mContext) {
        super(mContext, R.layout.item_call_groupmember);
    }
    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        GroupMemberEntity bean = mData.get(position);
        ImageView userHeadImage = (ImageView) holder.getView(R.id.groupchat_groupmember_list_item_imageView);
        bean.getUserAvatarFileName();
        AvatarLoader.loadUserAvatar(userHeadImage, bean.getUser_uid());
        holder.setText(R.id.user_list_item_name_view, bean.getNickname_ingroup());
        // Both branches call setGone so a recycled row never keeps the self flag state of the
        // member it showed before.
        if (androidx.recyclerview.widget.CurrentUserChecks.isMe(bean.getUser_uid())) {
            holder.setGone(R.id.groupchat_groupmember_list_item_myselfFlagView, true);
        } else {
            holder.setGone(R.id.groupchat_groupmember_list_item_myselfFlagView, false);
        }

        // Role "0" and "1" each get their own label and background drawable; any other role goes
        // to the else branch, including null, since TextUtils.equals treats null as unequal to
        // "0".
        if (TextUtils.equals(bean.getRole(), "0")) {
            holder.setGone(R.id.groupchat_groupmember_list_item_ownerFlagView, true);
            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,userHeadImage.getContext().getString(R.string.CallListAdapter1));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView, R.drawable.bg_role1);
        } else if (TextUtils.equals(bean.getRole(), "1")) {
            holder.setGone(R.id.groupchat_groupmember_list_item_ownerFlagView, true);
            holder.setText(R.id.groupchat_groupmember_list_item_ownerFlagView,userHeadImage.getContext().getString(R.string.CallListAdapter2));
            holder.setBackgroundResource(R.id.groupchat_groupmember_list_item_ownerFlagView, R.drawable.bg_role2);
        } else {
            holder.setGone(R.id.groupchat_groupmember_list_item_ownerFlagView, false);
        }

        // This reads visibility after the setGone calls above rather than recomputing it from the
        // member. When either flag is VISIBLE the name drops CENTER_VERTICAL; otherwise the rule
        // is added back, so each bind sets the rule explicitly for a recycled holder.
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
