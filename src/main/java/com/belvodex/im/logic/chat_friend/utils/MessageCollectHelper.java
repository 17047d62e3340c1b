/*
 * Turns an item of the image preview into a collect request. It finds the Message behind the item,
 * maps its real type to a collect type, serializes the whole message to JSON and posts both to the
 * collect-add endpoint. Each early exit shows a toast. Otherwise the request shows a progress
 * dialog on the given activity until it answers.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.meta.ChatImagePreviewEntry;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.selsatec.android.widget.HBaseActivity;

/**
 * Collects (favourites) the message behind an item of the image preview, with the same collect
 * types as the chat screens' long-press "collect": text 1, image 2, video 3, file 6.
 */
public class MessageCollectHelper {

    /**
     * previewItem may be a ChatImagePreviewEntry, whose message is taken, or a Message itself.
     * Anything else, null included, leaves message null and ends with the not-supported toast.
     */
    public static void collectFromPreviewItem(Object previewItem, final Context ctx, final HBaseActivity activity) {
        Message message = null;
        if (previewItem instanceof ChatImagePreviewEntry) {
            message = ((ChatImagePreviewEntry) previewItem).message;
        } else if (previewItem instanceof Message) {
            message = (Message) previewItem;
        }
        if (message == null) {
            RingToast.show(ctx.getString(R.string.collect_not_supported));
            return;
        }
        // The sent (to) and received (come) forms of a kind share one collect type; for example a
        // received image, comeImage, gives 2. Any other kind ends with a warning toast and no
        // request.
        int realMsgType = message.getRealMsgType();
        int collectType;
        if (realMsgType == MsgType.toText || realMsgType == MsgType.comeText) {
            collectType = 1;
        } else if (realMsgType == MsgType.toImage || realMsgType == MsgType.comeImage) {
            collectType = 2;
        } else if (realMsgType == MsgType.toShortVideo || realMsgType == MsgType.comeShortVideo) {
            collectType = 3;
        } else if (realMsgType == MsgType.toFile || realMsgType == MsgType.comeFile) {
            collectType = 6;
        } else {
            RingToast.show(ctx.getString(R.string.collect_not_supported), RingToast.WARN);
            return;
        }
        // The content is the JSON of the whole Message object, not only its text or its file
        // reference.
        String content = JSON.toJSONString(message);
        // No request is sent when the JSON is empty or no user uid is logged in.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(UserInforManager.getInstance().getUserUid())) {
            RingToast.show(ctx.getString(R.string.collect_failed), RingToast.ERROR);
            return;
        }
        ParamMap params = new ParamMap();
        params.putEncode("type", String.valueOf(collectType));
        params.putEncode("content", content);
        HttpUtil.addPostRequest(ApiUrls.COLLECT_ADD, params, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(activity);
            }

            @Override
            public void onErrors(String err, boolean isNetError) {
                // Both outcomes dismiss the dialog shown in onStart. An error shows the callback's
                // message as it came.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(err);
            }

            @Override
            public void onResponse(EmptyBean data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(ctx.getString(R.string.collect_success), RingToast.OK);
            }
        }, activity);
    }
}
