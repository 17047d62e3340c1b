/*
 * Each method returns its JSON argument unchanged, so callers get back the same real-time voice
 * string they passed in for the request, end, accept, reject and abort cases.
 */
package com.belvodex.im.logic.chat_friend.utils;

public class RealTimeVoiceMessageHelper {
	
	public static String pareseRealTimeVoiceRequest$Requestting_from$a(String realTimeVoiceRequestObjJson) {
		return realTimeVoiceRequestObjJson;
	}

	public static String pareseRealTimeVoice$EndChatting_from$a(String realTimeVoiceRequestObjJson) {
		return realTimeVoiceRequestObjJson;
	}

	public static String pareseRealTimeVoiceRequest$Accept_to$a(String realTimeVoiceRequestObjJson) {
		return realTimeVoiceRequestObjJson;
	}

	public static String pareseRealTimeVoiceRequest$Reject_to$a(String realTimeVoiceRequestObjJson) {
		return realTimeVoiceRequestObjJson;
	}

	public static String pareseRealTimeVoiceRequest$Abort_from$a(String realTimeVoiceRequestObjJson) {
		return realTimeVoiceRequestObjJson;
	}
}
