/*
 * Serializes a file message to JSON: the shared fields plus the file's local path, remote
 * reference, name, MD5, length and secondary send status. The method only reads inherited getters,
 * so calling it does not change the message.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class FileMsg extends Message {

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

        // The local mediaFilePath is sent together with the remote media, so both appear in the
        // frame when both are set.
        json.put("mediaFilePath", getMediaFilePath());

        json.put("media", getMedia());

        json.put("mediaName", getMediaName());

        json.put("mediaMd5", getMediaMd5());

        json.put("mediaFileLength", getMediaFileLength());

        json.put("sendStatusSecondary", getSendStatusSecondary());

        return json.toJSONString();
    }
}
