/*
 * Loads one avatar per grid item by user uid; items must be BaseSortModel objects wrapping a
 * GroupMemberEntity, or the casts in convert throw ClassCastException.
 */
package com.belvodex.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.utils.sortlist.BaseSortModel;

public class ShowFriendsPicAdapter extends BaseQuickAdapter {
    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        BaseSortModel baseSortModel = (BaseSortModel) item;
        ImageView mImageView = (ImageView) holder.getView(R.id.mImg);

        ((GroupMemberEntity) baseSortModel.getBean()).getUserAvatarFileName();
        AvatarLoader.loadUserAvatar(mImageView, ((GroupMemberEntity) baseSortModel.getBean()).getUser_uid());
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; every instance uses
     * the itme_friend_info_pic layout.
     */
    protected ShowFriendsPicAdapter() {
        super(R.layout.itme_friend_info_pic);
    }
}
