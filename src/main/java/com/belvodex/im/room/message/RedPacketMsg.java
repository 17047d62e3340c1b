/*
 * Serializes a red packet message: the shared message and sender fields plus media, the packet id
 * and type, and its status and receive flag.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class RedPacketMsg extends Message {
    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("fid", getFid());

        json.put("tid", getTid());

        json.put("gId", getGId());

        json.put("type", getType());

        json.put("isBot", isBot());

        json.put("route", getRoute());

        json.put("txt", getTxt());

        json.put("fp", getFp());

        json.put("time", getTime());

        json.put("msgType", getMsgType());

        json.put("name", getName());

        json.put("avatar", getAvatar());

        json.put("media", getMedia());

        json.put("redId", getRedId());

        json.put("redPackType", getRedPackType());

        // status and isReceive go in the same frame, so the receiver gets the packet's state along
        // with its identity.
        json.put("status", getStatus());
        json.put("isReceive", getIsReceive());
        return json.toJSONString();
    }

}
