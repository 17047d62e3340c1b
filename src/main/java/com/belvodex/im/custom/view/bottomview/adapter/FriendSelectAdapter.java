/*
 * Binds a friend list that has letter section headers and an optional single-selection mark.
 * convert draws each row from mData: it shows the header when a row starts a section, then the
 * name and online state, and, when selectable is set, a check that is on only for the row whose
 * uid equals selectedUid. indexOfUid and getSelectedFriend look up rows by uid. Tapping an avatar
 * queries that friend through QueryFriendAsyc.
 */
package com.belvodex.im.custom.view.bottomview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.logic.group.GroupCreateStepOneActivity;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.BaseSortModel;

public class FriendSelectAdapter extends BaseRecyclerAdapter<BaseSortModel<Friend>> implements View.OnClickListener {

    /**
     * Uid of the one chosen friend; when it is null or empty, getSelectedFriend returns null.
     */
    public String selectedUid;

    public FriendSelectAdapter(Context context) {
        //构造函数中传入item布局文件
        super(context, R.layout.friend_page_list_item_select);
    }

    /**
     * When this is false, convert hides each row's select icon and resets it to unselected.
     */
    public boolean selectable;

    /**
     * Returns the position of the first row whose friend has this uid. It returns -1 for an empty
     * uid, a null list or no match, and it skips rows that have no friend.
     */
    public int indexOfUid(String uid) {
        if (TextUtils.isEmpty(uid) || mData == null) {
            return -1;
        }

        for (int index = 0; index < mData.size(); index++) {
            BaseSortModel<Friend> item = mData.get(index);
            if (item == null || item.getBean() == null) {
                continue;
            }
            if (TextUtils.equals(item.getBean().getUserUid(), uid)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        BaseSortModel<Friend> model = mData.get(position);

        // type 2 rows start a new letter section
        if (model.getType() == 2) {
            holder.setGone(R.id.title_letter, true);
            holder.setText(R.id.title_letter, model.getFirstLetter());
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.title_letter, false);
            holder.setGone(R.id.line, true);
        }

        Friend friend = model.getBean();
        // A row without a friend still has its section header set above, but its avatar, name and
        // status keep whatever the reused holder last showed.
        if (friend == null) {
            return;
        }

        ImageView iconImg = holder.getView(R.id.avatar_img);
        friend.getAvatarUrl();
        AvatarLoader.loadUserAvatar(iconImg, friend.getUserUid());
        // The listener sends the tap back to this adapter's onClick, which reads the friend from
        // the tag set on the next line.
        holder.setOnClickListener(iconImg, new FriendSelectClickListener(0, this));
        iconImg.setTag(R.id.tag_first, friend);

        //优先显示好友备注
        String friendName = friend.getRemark();
        // A non-empty buddy remark overrides the remark; otherwise the remark is shown, even when
        // it is empty.
        if (!TextUtils.isEmpty(friend.getBuddyRemark())) {
            friendName = friend.getBuddyRemark();
        }

        holder.setText(R.id.title_name, friendName);

        if (!friend.isOnline()) {
            holder.getView(R.id.live_status).setEnabled(false);
            holder.setText(R.id.live_status, mContext.getString(R.string.general_offline));
        } else {
            holder.getView(R.id.live_status).setEnabled(true);
            holder.setText(R.id.live_status, mContext.getString(R.string.general_online));
        }

        ImageView selectIconView = holder.getView(R.id.contact_select_icon);
        if (selectable) {
            selectIconView.setVisibility(View.VISIBLE);
            // The icon is marked only when selectedUid equals this friend's uid; TextUtils.equals
            // also treats two nulls as equal.
            GroupCreateStepOneActivity.updateMemberSelectIcon(selectIconView, TextUtils.equals(selectedUid, friend.getUserUid()));
        } else {
            selectIconView.setVisibility(View.GONE);
            GroupCreateStepOneActivity.updateMemberSelectIcon(selectIconView, false);
        }
    }

    /**
     * Scans mData in order and returns the first friend whose uid matches selectedUid, or null
     * when nothing is selected or no row matches.
     */
    public Friend getSelectedFriend() {
        if (TextUtils.isEmpty(selectedUid)) {
            return null;
        }

        for (BaseSortModel<Friend> item : mData) {
            Friend friend = item.getBean();
            if (friend == null) {
                continue;
            }

            if (TextUtils.equals(friend.getUserUid(), selectedUid)) {
                return friend;
            }
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        // Reads the friend that convert stored on the avatar; with no tag or an empty uid, the tap
        // does nothing.
        Friend friend = (Friend) view.getTag(R.id.tag_first);
        if (friend != null && !TextUtils.isEmpty(friend.getUserUid())) {
            QueryFriendAsyc async = new QueryFriendAsyc(mContext);
            async.queryFriend(friend.getUserUid(), false);
        }
    }
}
