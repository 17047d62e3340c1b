/*
 * Serializes the basic message fields (addressing, type, txt, fp, time and msgType) into a JSON
 * string, without sender name, avatar or media.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class FristMsg extends Message {
    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("fid", getFid());

        json.put("tid", getTid());

        json.put("gId", getGId());

        json.put("type", getType());

        // isBot is a boolean getter, so its key is present even when the other fields are null.
        json.put("isBot", isBot());

        json.put("route", getRoute());

        json.put("txt", getTxt());

        json.put("fp", getFp());

        json.put("time", getTime());

        json.put("msgType", getMsgType());

        return json.toJSONString();
    }
}
