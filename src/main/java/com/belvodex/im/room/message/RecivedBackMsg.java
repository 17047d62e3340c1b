/*
 * Builds the acknowledgement frame from tid, route, ack and type; it sends no sender, time or
 * content fields.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class RecivedBackMsg extends Message {

    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("tid", getTid());

        json.put("route", getRoute());

        json.put("ack", getAck());

        json.put("type", getType());

        return json.toJSONString();
    }

}
