/*
 * Serializes a text message to JSON: addressing, sender name and avatar, txt, fp, time and
 * msgType, and optionally a reply reference and a remind list.
 */
package com.belvodex.im.room.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.room.entity.Message;

public class TextMsg extends Message {

	@Override
	public String toJSONString() {
		JSONObject json = new JSONObject();
		
		json.put("fid", getFid());
		
		json.put("tid", getTid());
		
		json.put("gId", getGId());
		
		json.put("type", getType());

		json.put("name", getName());
		
		// isBot comes from a boolean getter, so the key is always written, unlike the null-valued
		// fields that fastjson leaves out.
		json.put("isBot", isBot());
		
		json.put("avatar", getAvatar());
		
		json.put("route", getRoute());
		
		json.put("txt", getTxt());
		
		json.put("fp", getFp());

		json.put("time", getTime());

		json.put("msgType", getMsgType());

		// The isEmpty check also drops an empty replyFp, so only a real reference reaches the
		// frame.
		if (!TextUtils.isEmpty(getReplyFp())){
			json.put("replyFp", getReplyFp());
		}
		// A group text's @-mentioned uids ("-1" for all); the members' apps read it from the frame.
		if (!TextUtils.isEmpty(getRemind())){
			json.put("remind", getRemind());
		}
		
		return json.toJSONString();
	}
	
}
