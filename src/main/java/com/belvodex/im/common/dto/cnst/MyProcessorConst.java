/*
 * Integer codes that identify business processors, numbered 1008 to 1016 without gaps; the
 * interface extends SysProcessorConst, so an implementing class sees these codes next to the
 * inherited system ones, and new codes must not clash with those.
 */
package com.belvodex.im.common.dto.cnst;

import com.selsatec.framework.dto.SysProcessorConst;

/**
 * 业务处理器标识对应的编码
 *
 */
public interface MyProcessorConst extends SysProcessorConst
{
	// 业务：逻辑处理器标识编号
	public final static int PROCESSOR_LOGIC = 1008;
	public final static int PROCESSOR_LOGIN$CHECKUPDATE_4A = 1009;

	// 业务：检查是否需要更新
	public final static int PROCESSOR_CHECK_UPDATE_4A = 1010;
	// 业务：上传二进制数据
	public final static int PROCESSOR_UPLOAD_BINARY = 1011;

	// 业务：礼物
	public final static int PROCESSOR_GIFT = 1012;
	// 业务：登录
	public final static int PROCESSOR_LOGIN_4ALL = 1013;
	// 业务：管理
	public final static int PROCESSOR_ADMIN = 1014;
	// 业务：文件传输
	public final static int PROCESSOR_FILE = 1015;
	// 业务：群聊消息
	public final static int PROCESSOR_GROUP_CHAT = 1016;



}
