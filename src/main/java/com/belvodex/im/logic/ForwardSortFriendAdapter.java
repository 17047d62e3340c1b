package com.belvodex.im.logic;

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

public final class ForwardSortFriendAdapter extends BaseFooterAdapter<BaseSortModel<Friend>> implements View.OnClickListener {

    public ForwardSortFriendAdapter(Activity context) {
        super(context, R.layout.item_forward_sort_friend);
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, int position) {
        BaseSortModel<Friend> item = mData.get(position);

        //索引项显示首字母标题
        if (item.getType() == 2) {
            holder.setGone(R.id.title_letter, true);
            holder.setText(R.id.title_letter, item.getFirstLetter());
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.title_letter, false);
            holder.setGone(R.id.line, true);
        }

        Friend bean = item.getBean();
        if (bean == null) return;

        ImageView headIv = (ImageView) holder.getView(R.id.avatar_img);

        bean.getAvatarUrl();

        AvatarLoader.loadUserAvatar(headIv, bean.getUserUid());

        holder.setOnClickListener(headIv, new NavigationClickListener(0, this));
        headIv.setTag(R.id.tag_first, bean);

        holder.setGone(R.id.live_status, false);

        final String displayName = TextUtils.isEmpty(bean.getBuddyRemark()) ? bean.getRemark() : bean.getBuddyRemark();
        holder.setText(R.id.title_name, displayName);
    }

    @Override
    public final void onClick(View view) {
        Friend friend = (Friend) view.getTag(R.id.tag_first);
        if (friend == null || TextUtils.isEmpty(friend.getUserUid()))
            return;

        QueryFriendAsyc queryFriendAsyc = new QueryFriendAsyc(mContext);
        queryFriendAsyc.queryFriend(friend.getUserUid(), false);
    }
}
