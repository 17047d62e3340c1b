/*
 * Serializes a voice message to JSON: the shared fields, sender name and avatar, the media
 * reference, its runtime and the secondary send status.
 */
package com.belvodex.im.room.message;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class VoiceMsg extends Message {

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

		// mediaRuntime is sent next to media, but no mediaName, MD5 or length is included, unlike
		// FileMsg and VideoMsg.
		json.put("mediaRuntime", getMediaRuntime());

		json.put("sendStatusSecondary", getSendStatusSecondary());

		return json.toJSONString();
	}
}
