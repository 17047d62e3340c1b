/*
 * Forwards a tap on one image of a multi-image message to the adapter's preview routine, together
 * with the message and view holder captured when the listener was made.
 */
package com.belvodex.im.logic.chat_friend;

import com.belvodex.im.custom.view.chat.MultiImageCollageLayout;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.entity.Message;

public final class ImageClickHandler implements MultiImageCollageLayout.OnImageClickListener {
    public final ChatListAdapter adapter;
    public final Message message;
    public final ChatDataHelper.ViewHolder holder;

    public ImageClickHandler(ChatListAdapter adapter, Message message, ChatDataHelper.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onImageClick(int index) {
        // The tapped index comes straight from the collage layout and is passed on unchecked, so
        // the preview routine picks which image opens first.
        ChatListAdapter.showImagePreviewAt(index, adapter, holder, message);
    }
}
