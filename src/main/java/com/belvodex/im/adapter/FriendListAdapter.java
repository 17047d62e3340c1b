/*
 * Shows a sorted friend list where each row holds a BaseSortModel wrapping a Friend; rows of type
 * 2 also show their section letter. Binding tags the avatar with the Friend and routes avatar
 * clicks through DispatchClickListener back to onClick here, which reads the tag and starts a
 * friend query by uid. getPositionForSection maps a letter to the first row of its section.
 */
package com.belvodex.im.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvodex.im.R;
import com.belvodex.im.base.BaseFooterAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.BaseSortModel;

public final class FriendListAdapter extends BaseFooterAdapter<BaseSortModel<Friend>> implements View.OnClickListener {

    public FriendListAdapter(Activity mContext) {
        super(mContext, R.layout.friend_page_list_item);
    }

    /**
     * pos is compared with a char, so it is a character code: for 'B' (66) it returns the index of
     * the first non-null row whose upper-cased first letter starts with B, or -1 if none does.
     */
    public int getPositionForSection(int pos) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i) != null && mData.get(i).getFirstLetter().toUpperCase().charAt(0) == pos) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        final BaseSortModel<Friend> inviteFriends = mData.get(position);

        // Both branches set title_letter and line so a recycled holder doesn't keep the header
        // state of its previous row.
        if (inviteFriends.getType() == 2) {
            // letter header
            holder.setGone(R.id.title_letter, true);
            holder.setText(R.id.title_letter,inviteFriends.getFirstLetter());
            holder.setGone(R.id.line, false);
        } else {
            // user item
            holder.setGone(R.id.title_letter, false);
            holder.setGone(R.id.line, true);
        }

        final Friend friends = inviteFriends.getBean();
        ImageView imageView = (ImageView) holder.getView(R.id.avatar_img);
        friends.getAvatarUrl();
        AvatarLoader.loadUserAvatar(imageView, friends.getUserUid());
        // A new listener is made on each bind; the friend itself travels in the view tag set next,
        // not in the listener.
        holder.setOnClickListener(imageView, new DispatchClickListener(DispatchClickListener.KIND_FRIEND_LIST, this));

        imageView.setTag(R.id.tag_first, friends);
        holder.setText(R.id.title_name, TextUtils.isEmpty(friends.getBuddyRemark()) ? friends.getRemark() : friends.getBuddyRemark());
        if (!friends.isOnline()) {
            holder.getView(R.id.live_status).setEnabled(false);
            holder.setText(R.id.live_status, mContext.getString(R.string.general_offline));
        } else {
            holder.getView(R.id.live_status).setEnabled(true);
            holder.setText(R.id.live_status, mContext.getString(R.string.general_online));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is set in convert, so this reads the Friend bound to the clicked avatar.
        Friend friends = (com.belvodex.im.room.entity.Friend) v.getTag(R.id.tag_first);

        QueryFriendAsyc queryFriendAsyc = new QueryFriendAsyc(mContext);
        queryFriendAsyc.queryFriend(friends.getUserUid(),false);
    }


}
