/*
 * Serializes a Message subclass into a fastjson object carrying the routing, identity and timing
 * fields plus an "action" value. The result is a compact JSON string. fastjson leaves out keys
 * whose values are null by default, so unset fields do not appear.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class ActionMsg extends Message {

    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("fid", getFid());
        json.put("tid", getTid());
        json.put("gId", getGId());
        json.put("type", getType());
        json.put("isBot", isBot());
        json.put("route", getRoute());
        json.put("fp", getFp());
        json.put("time", getTime());
        json.put("msgType", getMsgType());

        // "action" is the only key here that the text-style messages in this package do not send.
        json.put("action", getAction());


        return json.toJSONString();
    }

}
