/*
 * Binds group members to grid cells showing avatar, nickname, an owner or admin label and a mute
 * badge. Role strings decide the label, and GroupMemberMuteDisplay decides the badge text, or null
 * for no badge. Each bind installs a new GroupInfoTouchListener that receives this adapter. The
 * public touch coordinates are not written anywhere in this class.
 */
package com.belvodex.im.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.GroupMemberMuteDisplay;

import java.util.List;

public class GroupInfoMemeberAdapter extends BaseQuickAdapter<GroupMemberEntity, BaseViewHolder> {
    /**
     * Public raw touch coordinates; nothing in this class assigns them after they start at 0.
     */
    public int touchRawX = 0;
    public int touchRawY = 0;

    public GroupInfoMemeberAdapter(@Nullable List<GroupMemberEntity> data) {
        super(R.layout.group_info_member_list_item, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, GroupMemberEntity item) {

        ImageView imageView = helper.getView(R.id.mImg);

        //用户名
        TextView mhintName = helper.getView(R.id.mTvName);

        //群主/管理员
        TextView mhintGroup = helper.getView(R.id.mTvGroup);

        //禁言徽章
        TextView mMuteBadge = helper.getView(R.id.mTvMuteBadge);

        // Every bind logs the member serialized to JSON.
        Log.i("group member", JSON.toJSONString(item));

        // The divider is only ever shown here, and only when the load-more view position is 0.
        if(getLoadMoreViewPosition()==0){
            helper.setGone(R.id.line,true);
        }

        //群成员角色只有为0(群主)或1(管理员)时才显示
        if (!TextUtils.equals(item.getRole(), "0") && !TextUtils.equals(item.getRole(), "1")) {
            // Any other role value, including null, hides the label.
            helper.setGone(R.id.mTvGroup, false);
        } else {
            helper.setGone(R.id.mTvGroup, true);
            // Role "0" takes the owner string and role "1" the admin string, both read from the
            // adapter's context resources.
            if (TextUtils.equals(item.getRole(), "0")) {//获取群主
                mhintGroup.setText(this.mContext.getResources().getString(R.string.CallListAdapter1));
            } else {
                mhintGroup.setText(this.mContext.getResources().getString(R.string.CallListAdapter2));

            }
        }

        // A null label hides the badge; the visibility is set on both paths so recycled cells stay
        // correct.
        String muteLabel = GroupMemberMuteDisplay.badgeText(this.mContext.getResources(), item);
        if (muteLabel != null) {
            mMuteBadge.setText(muteLabel);
            helper.setGone(R.id.mTvMuteBadge, true);
        } else {
            helper.setGone(R.id.mTvMuteBadge, false);
        }
        AvatarLoader.loadUserAvatar(imageView, item.getUser_uid());
        mhintName.setText(item.getNickname());
        // A new listener is made on each bind and replaces any listener left on the recycled row.
        GroupInfoTouchListener groupInfoTouchListener = new GroupInfoTouchListener(this);
        helper.itemView.setOnTouchListener(groupInfoTouchListener);
    }

}
