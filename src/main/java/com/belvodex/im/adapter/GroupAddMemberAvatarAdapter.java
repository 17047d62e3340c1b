/*
 * Shows the members picked so far in an add-to-group screen as a strip of avatars with nicknames.
 * Each entry is a BaseSortModel whose bean is a GroupMemberEntity.
 */
package com.belvodex.im.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.R;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.utils.sortlist.BaseSortModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 选中头像的Adapter
 */
public class GroupAddMemberAvatarAdapter extends BaseQuickAdapter<BaseSortModel, BaseViewHolder> {

    /**
     * The list is a raw ArrayList; its elements must be BaseSortModel, or convert fails with a
     * ClassCastException.
     */
    public GroupAddMemberAvatarAdapter(@Nullable ArrayList data) {
        super(R.layout.adapter_group_add_member_avatar, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, BaseSortModel item) {
        final CircleImageView avatarImageView = helper.getView(R.id.group_add_member_avatar);
        TextView nickname = helper.getView(R.id.group_add_member_nickname);

        // getBean() must hold a GroupMemberEntity; any other bean type throws when cast.
        nickname.setText(((GroupMemberEntity)item.getBean()).getNickname());
        String userAvatarFileName = ((GroupMemberEntity) item.getBean()).getUserAvatarFileName();
        // The avatar is found by the member's uid through AvatarLoader, not by the file name read
        // on the line above.
        AvatarLoader.loadUserAvatar(avatarImageView,((GroupMemberEntity)item.getBean()).getUser_uid());
    }
}
