/*
 * Serializes a recall message: the shared fields plus sourceFp, which carries a fingerprint
 * separate from the frame's own fp.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class ReCallMsg extends Message {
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

        // sourceFp and fp are separate keys, so the receiver can tell the recall frame's own
        // fingerprint from the one it refers to.
        json.put("sourceFp", getSourceFp());

        return json.toJSONString();
    }

}
