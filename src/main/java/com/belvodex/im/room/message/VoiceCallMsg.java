/*
 * Serializes a voice call signalling frame with action, actionVal, device, lang, retryCount, seq
 * and showCus alongside the usual addressing fields. It writes keys in alphabetical order and has
 * no txt, avatar or media.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class VoiceCallMsg extends Message {

    @Override
    public String toJSONString() {

        JSONObject json = new JSONObject();
        json.put("action", getAction());
        // A null actionVal is sent as 0 rather than being dropped, so the receiver always finds
        // the key.
        json.put("actionVal", getActionVal() != null ? getActionVal() : 0);
        // The key here is "bot", not the "isBot" that the other messages in this package use, so a
        // receiver must read each under its own name.
        json.put("bot", isBot());
        json.put("device", getDevice());
        json.put("fid", getFid());
        json.put("fp", getFp());
        json.put("gId", getGId());
        json.put("lang", getLang());
        json.put("msgType", getMsgType());
        json.put("name", getName());
        json.put("retryCount", getRetryCount());
        json.put("route", getRoute());
        json.put("seq", getSeq());
        json.put("showCus", getShowCus());
        json.put("tid", getTid());
        json.put("time", getTime());
        json.put("type", getType());
        return json.toJSONString();
    }
}
