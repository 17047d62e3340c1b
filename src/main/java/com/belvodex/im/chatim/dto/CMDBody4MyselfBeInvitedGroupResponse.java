/*
 * Gives the Group fields a distinct subtype so that fastjson parsing yields this class, and adds
 * the uid and nickname of the invited user. copyFrom converts a Group into this type, and the
 * chained setters then fill the two extra fields.
 */
package com.belvodex.im.chatim.dto;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.room.entity.Group;

/**
 * "我被拉进群"的cmd协议，其实本类等价于{@link Group}，之所以另外新建一份，是为了使用
 * <pre>
 *  JSON.parseObject(jsonStr, CMDBody4MyselfBeInvitedGroupResponse.class);
 * </pre>时得到的是期望的子类型.
 *
 */
public class CMDBody4MyselfBeInvitedGroupResponse extends Group
{
	private String inviteBeUid = null;

	private String initveBeNickName = null;

	/**
	 * Returns null for a null group. Otherwise it serializes the group to JSON and parses it back,
	 * so only what fastjson writes for the group reaches the copy; the two extra fields stay null.
	 */
	public static CMDBody4MyselfBeInvitedGroupResponse copyFrom(Group group)
	{
		return group != null?
				JSON.parseObject(JSON.toJSONString(group), CMDBody4MyselfBeInvitedGroupResponse.class):
					null;
	}

	public String getInitveBeNickName() {
		return initveBeNickName;
	}

	public String getInviteBeUid() {
		return inviteBeUid;
	}

	public CMDBody4MyselfBeInvitedGroupResponse setInitveBeNickName(
			String initveBeNickName) {
		this.initveBeNickName = initveBeNickName;
		return this;
	}

	public CMDBody4MyselfBeInvitedGroupResponse setInviteBeUid(String inviteBeUid) {
		this.inviteBeUid = inviteBeUid;
		return this;
	}



}
