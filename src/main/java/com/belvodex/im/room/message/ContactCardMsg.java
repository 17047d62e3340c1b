/*
 * Builds the JSON frame for a contact card message: the shared addressing and sender fields, the
 * card's uid, txt and media, and an optional reply reference. Keys whose getter returns null are
 * left out of the fastjson output.
 */
package com.belvodex.im.room.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class ContactCardMsg extends Message {

    @Override
    public String toJSONString() {

        JSONObject json = new JSONObject();

        json.put("fid", getFid());

        json.put("tid", getTid());

        json.put("gId", getGId());

        json.put("type", getType());

        json.put("name", getName());

        json.put("isBot", isBot());

        json.put("avatar", getAvatar());

        json.put("route", getRoute());

        json.put("txt", getTxt());

        // "uid" is a separate key from "fid" and "tid", so the card target is sent apart from the
        // sender and receiver.
        json.put("uid", getUid());

        json.put("media", getMedia());

        json.put("fp", getFp());

        json.put("time", getTime());

        json.put("msgType", getMsgType());

        // replyFp is written only when non-empty, so an empty string is dropped as well as null,
        // and the receiver sees no reply key at all.
        if (!TextUtils.isEmpty(getReplyFp())){
            json.put("replyFp", getReplyFp());
        }

        return json.toJSONString();
    }
}
