/*
 * Plays the same role as the local callback, but for a sticker tied to stickerUrl. On success it
 * passes that URL, the list, index, context, activity, completion runnable and shared BatchResult
 * to StickerCollectHelper.handleRemoteAddSuccess.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;

import com.ixlefen.bean.StickerBean;
import com.selsatec.android.widget.HBaseActivity;

import java.util.List;

public final class RemoteStickerCallback implements StickerCollectHelper.StickerCallback {
    public final List sources;
    public final int index;
    public final Context context;
    public final HBaseActivity activity;
    public final Runnable onCollectSuccess;
    public final StickerCollectHelper.BatchResult result;
    /**
     * This is the only field the local variant lacks, and it reaches the helper unaltered.
     */
    public final String stickerUrl;


    public RemoteStickerCallback(List sources, int index, Context context, HBaseActivity activity, Runnable onCollectSuccess, StickerCollectHelper.BatchResult result, String stickerUrl) {
        super();
        this.sources = sources;
        this.index = index;
        this.context = context;
        this.activity = activity;
        this.onCollectSuccess = onCollectSuccess;
        this.result = result;
        this.stickerUrl = stickerUrl;
    }

    /**
     * Here stickerUrl comes first in the argument order, ahead of result, while in the local
     * variant result leads.
     */
    @Override
    public final void onSuccess(StickerBean stickerBean) {

        StickerCollectHelper.handleRemoteAddSuccess(this.stickerUrl, this.result, this.sources, this.index, this.context, this.activity, this.onCollectSuccess, stickerBean);
    }
}
