/*
 * Serializes the login frame: sender fid, device, token, tid, route and lang. A null token or
 * device drops its key from the fastjson output.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class LoginMsg extends Message {

    @Override
    public String toJSONString() {
        JSONObject json = new JSONObject();

        json.put("fid", getFid());

        json.put("device", getDevice());

        json.put("token", getToken());

        json.put("tid", getTid());

        json.put("route", getRoute());

        json.put("lang", getLang());

        return json.toJSONString();
    }

}
