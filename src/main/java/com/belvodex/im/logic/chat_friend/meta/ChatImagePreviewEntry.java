/*
 * Pairs a stored chat Message with the index of one media item inside it, for opening that image
 * in a viewer.
 */
package com.belvodex.im.logic.chat_friend.meta;

import com.belvodex.im.room.entity.Message;

/**
 * 聊天图片查看实体
 * 
 */
public class ChatImagePreviewEntry
{
	public final Message message;
	public final int mediaIndex;

	public ChatImagePreviewEntry(Message message, int mediaIndex)
	{
		this.message = message;
		this.mediaIndex = mediaIndex;
	}
}
