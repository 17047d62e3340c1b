/*
 * Builds the smallest frame in this package: only tid and route.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class KeepLiveMsg extends Message {

    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("tid", getTid());
        json.put("route", getRoute());

        return json.toJSONString();
    }

}
