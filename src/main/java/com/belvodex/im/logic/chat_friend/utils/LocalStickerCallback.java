/*
 * Turns a sticker-collect success into a call to StickerCollectHelper.handleLocalAddSuccess. It
 * carries the batch state captured when the callback was created: the source list, the position in
 * it, the context and activity, the completion runnable and the shared BatchResult.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;

import com.ixlefen.bean.StickerBean;
import com.selsatec.android.widget.HBaseActivity;

import java.util.List;

public final class LocalStickerCallback implements StickerCollectHelper.StickerCallback {
    public final Runnable onCollectSuccess;
    public final Context context;
    public final StickerCollectHelper.BatchResult result;
    public final HBaseActivity activity;
    public final List sources;
    public final int index;

    public LocalStickerCallback(List sources, int index, Context context, HBaseActivity activity, Runnable onCollectSuccess, StickerCollectHelper.BatchResult result) {
        super();
        this.sources = sources;
        this.index = index;
        this.context = context;
        this.activity = activity;
        this.onCollectSuccess = onCollectSuccess;
        this.result = result;
    }

    /**
     * Forwards the delivered StickerBean with every captured field unchanged; the helper decides
     * what index and result mean.
     */
    @Override
    public final void onSuccess(StickerBean stickerBean) {

        StickerCollectHelper.handleLocalAddSuccess(this.result, this.sources, this.index, this.context, this.activity, this.onCollectSuccess, stickerBean);
    }
}
