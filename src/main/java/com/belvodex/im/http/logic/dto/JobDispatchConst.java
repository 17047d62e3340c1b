/*
 * Integer codes for logic categories, declared as interface constants so they are implicitly
 * public static final. Each value is distinct, but the range is sparse: no constant uses 6–9 or
 * 11–20.
 */
package com.belvodex.im.http.logic.dto;

public interface JobDispatchConst {
	public static final int LOGIC_REGISTER = 1; // 注册
	public static final int LOGIC_ROSTER = 2; // Roster
	public static final int LOGIC_SNS = 3; // 朋友圈
	public static final int LOGIC_GET_OFFLINE_ADD$FRIENDS$REQ = 4; // 获取离线的加好友请求
	public static final int LOGIC_DELETE$FRIEND = 5;
	public static final int LOGIC_MGR$PROFILE = 10;
	public static final int LOGIC_GIFTANDSCORE = 21;
	public static final int LOGIC_MSG$PUSH = 22; // 消息推送
	public static final int LOGIC_FILE_MGR = 23; // 文件管理
	public static final int LOGIC_GROUP_BASE_MGR = 24; // 群基础管理
	public static final int LOGIC_GROUP_QUERY_MGR = 25; // 群组通用
	public static final int LOGIC_COMMON_QUERY_MGR = 26; // 通用
}
