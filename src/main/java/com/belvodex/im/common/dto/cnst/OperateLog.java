/*
 * Holds one operation-log record as a mutable bean of string fields, along with the type codes "1"
 * to "5" meant for opr_type. The three-argument constructor fills type, user and content, while
 * id, description, remark and time stay null until their setters run; getters and setters do no
 * checks.
 */
package com.belvodex.im.common.dto.cnst;

public class OperateLog {
	// 操作日志：需要更新
	public static final String OPERATE_LOG_TYPE_NEED_UPDATE = "1";
	// 操作日志：登录失败
	public static final String OPERATE_LOG_TYPE_LOGIN_FALIURE = "2";
	// 操作日志：登录成功
	public static final String OPERATE_LOG_TYPE_LOGIN_SUCCESS = "3";
	// 操作日志：退出IM服务器
	public static final String OPERATE_LOG_TYPE_LOGOUT_IM_SERVER = "4";
	// 操作日志：退出http登录
	public static final String OPERATE_LOG_TYPE_LOGOUT_HTTP_LOGIN = "5";
	
	// 主键ID
	private String log_id;

	// 用户ID
	private String user_uid;
	// 操作类型
	private String opr_type;
	// 操作说明
	private String opr_desc;
	// 操作内容，文本型
	private String opr_content;

	// 操作备注描述
	private String opr_bz;
	// 操作日志记录时间
	private String opr_time;
	
	
	
	/**
	 * Leaves every field null; values arrive only through the setters.
	 */
	public OperateLog(){}
	/**
	 * Argument order is type, user, content, which differs from the field order, so swapping the
	 * first two compiles but stores the wrong values.
	 */
	public OperateLog(String _opr_type , String _user_uid , String _opr_content) {
		this.user_uid = _user_uid;
		this.opr_type = _opr_type;
		this.opr_content = _opr_content;
	}
	
	
	
	
	
	public String getLog_id() {
		return log_id;
	}
	public String getOpr_bz() {
		return opr_bz;
	}
	public String getOpr_content() {
		return opr_content;
	}
	public String getOpr_desc() {
		return opr_desc;
	}
	public String getOpr_time() {
		return opr_time;
	}
	public String getOpr_type() {
		return opr_type;
	}
	public String getUser_uid() {
		return user_uid;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	public void setOpr_bz(String opr_bz) {
		this.opr_bz = opr_bz;
	}
	public void setOpr_content(String opr_content) {
		this.opr_content = opr_content;
	}
	public void setOpr_desc(String opr_desc) {
		this.opr_desc = opr_desc;
	}
	public void setOpr_time(String opr_time) {
		this.opr_time = opr_time;
	}
	public void setOpr_type(String opr_type) {
		this.opr_type = opr_type;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
	
	
	
	
	
}
