/*
 * Serializes a logout frame with sender, target, time, msgType and route, leaving out content and
 * group fields.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class LogOutMsg extends Message {

    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("fid", getFid());
        json.put("tid", getTid());
        json.put("time", getTime());
        json.put("msgType", getMsgType());

        json.put("route", getRoute());

        return json.toJSONString();
    }
}
