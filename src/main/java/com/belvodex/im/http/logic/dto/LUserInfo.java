/*
 * Models a user profile as a Serializable object, with each field bound to a JSON key for both
 * fastjson and Gson, covering tokens, profile text and online status. Online status changes go
 * through setLiveStatus, which notifies one class-wide Observer; online and offline are shortcuts
 * to it. Two getters derive a value and cache it in their field. getRemark falls back to the
 * nickname, and getUserAvatarLocalFileName takes the last path segment of the avatar URL. clone
 * makes a new instance and fills it through copyProperties, which copies only part of the fields.
 */
package com.belvodex.im.http.logic.dto;

import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Observer;

/**
 * <li>我的信息&&好友会员信息
 */
public class LUserInfo implements Serializable {

	/**
	 * Has no JSON annotation, so it maps under its own name, balance.
	 */
	protected	String balance;//余额

	public String getUserAvatarLocalFileName() {
		// Derived once and cached. With no avatar URL the field becomes the literal "empty".
		// Otherwise it takes the text after the last '/', so "a/b/c.png" gives "c.png". A URL with
		// no '/' is kept whole because lastIndexOf returns -1. A later setUserAvatarUrl does not
		// refresh the cached name unless setUserAvatarLocalFileName clears it.
		if(TextUtils.isEmpty(userAvatarLocalFileName)){
			if(TextUtils.isEmpty(userAvatarUrl)){
				userAvatarLocalFileName="empty";
			}else{
				userAvatarLocalFileName=userAvatarUrl.substring(userAvatarUrl.lastIndexOf("/")+1);
			}
		}
		return userAvatarLocalFileName;
	}

	/**
	 * 相对文件名
	 */
	protected	 String  userAvatarLocalFileName;

	public static final String DEFAULT_INVALID_UID_VALUE = "-1";
	/** 离线状态 */
	public static final int LIVE_STATUS_OFFLINE = 0;
	/** 在线状态 */
	public static final int LIVE_STATUS_ONLINE = 1;
	/**
	 * 在线状态变化监听器
	 */
	protected static transient Observer liveStatusChangeObs = null;
	public static final String SEX_MAN = "1";
	public static final String SEX_WOMAN = "0";

	public static Observer getLiveStatusChangeObs() {
		return liveStatusChangeObs;
	}

	public static void setLiveStatusChangeObs(
			Observer liveStatusChangeObs) {
		LUserInfo.liveStatusChangeObs = liveStatusChangeObs;
	}

	@JSONField(name = "areaCode")
	@SerializedName("areaCode")
	protected String areaCode;

	@JSONField(name = "authStatus")
	@SerializedName("authStatus")
	protected String authStatus;

	@JSONField(name = "chatid")
	@SerializedName("chatid")
	protected String chatId;

	@JSONField(name = "registerTime")
	@SerializedName("registerTime")
	protected String register_time;

	/**
	 * Defaults to 0, which equals LIVE_STATUS_OFFLINE.
	 */
	@JSONField(name = "liveStatus")
	@SerializedName("liveStatus")
	protected int liveStatus = 0;

	@JSONField(name = "buddyRemark")
	@SerializedName("buddyRemark")
	protected String remark;

	/**
	 * Read from either the accessToken or the token key, and written as accessToken.
	 */
	@JSONField(name = "accessToken",alternateNames = "token")
	@SerializedName(value = "accessToken",alternate = "token")
	protected String token = null;

	/**
	 * Holds the value from the userAvatarFileName key; getUserAvatarLocalFileName derives its
	 * cached name from it.
	 */
	@JSONField(name = "userAvatarFileName")
	@SerializedName("userAvatarFileName")
	protected String userAvatarUrl;

	@JSONField(name = "userDesc")
	@SerializedName("userDesc")
	protected String userDesc;

	@JSONField(name = "userType")
	@SerializedName("userType")
	protected String userType;

	/**
	 * Sent as the third element of the observer payload in setLiveStatus.
	 */
	@JSONField(name = "userUid")
	@SerializedName("userUid")
	protected String user_uid;

	@JSONField(name = "user_mail")
	@SerializedName("user_mail")
	protected String user_mail;

	/**
	 * Used as the toString value, as the first element of the observer payload, and as getRemark's
	 * fallback.
	 */
	@JSONField(name = "nickname")
	@SerializedName("nickname")
	protected String nickname;

	@JSONField(name = "userSex")
	@SerializedName("userSex")
	protected String user_sex;

	@JSONField(name = "ex1")
	@SerializedName("ex1")
	protected String ex1;

	@JSONField(name = "ex10")
	@SerializedName("ex10")
	protected String ex10;

	@JSONField(name = "ex11")
	@SerializedName("ex11")
	protected String ex11;

	@JSONField(name = "ex12")
	@SerializedName("ex12")
	protected String ex12;

	@JSONField(name = "ex13")
	@SerializedName("ex13")
	protected String ex13;

	@JSONField(name = "ex14")
	@SerializedName("ex14")
	protected String ex14;

	@JSONField(name = "ex15")
	@SerializedName("ex15")
	protected String ex15;

	@JSONField(name = "mustVersion4A")
	@SerializedName("mustVersion4A")
	protected String mustVersion4A;

	@JSONField(name = "mustVersionDesc4A")
	@SerializedName("mustVersionDesc4A")
	protected String mustVersionDesc4A;

	@JSONField(name = "whatsUp")
	@SerializedName("whatsUp")
	protected String whatsUp;

	/**
	 * A plain long taken from expiresIn; it stays 0 when the JSON omits the key.
	 */
	@JSONField(name = "expiresIn")
	@SerializedName("expiresIn")
	protected long expiresIn;

	@JSONField(name = "refreshToken")
	@SerializedName("refreshToken")
	protected String refreshToken;

	@JSONField(name = "refreshExpiresIn")
	@SerializedName("refreshExpiresIn")
	protected long refreshExpiresIn;

	@JSONField(name = "latestLoginIp")
	@SerializedName("latestLoginIp")
	protected String latest_login_ip;

	@JSONField(name = "latestLoginTime")
	@SerializedName("latestLoginTime")
	protected String latest_login_time;

	@JSONField(name = "mobile")
	@SerializedName("mobile")
	protected String mobile;

	/**
	 * Defaults to "1" until the JSON or setAddMeIsNeedVerifi sets it.
	 */
	@JSONField(name = "friendVerification")
	@SerializedName("friendVerification")
	protected String addMeIsNeedVerifi = "1";
	@JSONField(name = "maxFriend")
	@SerializedName("maxFriend")
	protected String maxFriend;
	@JSONField(name = "isCert")
	@SerializedName("isCert")
	protected int isCert;
	/**
	 * Carries no JSON annotation, unlike its neighbours.
	 */
	protected String friendCircleCoverUrl;
	@JSONField(name = "mailboxUrl")
	@SerializedName("mailboxUrl")
	protected String mailboxUrl;
	// 头像版本号
	@JSONField(name = "avatarVersion")
	@SerializedName("avatarVersion")
	protected long avatarVersion = 1;

	@JSONField(name = "publicId")
	@SerializedName("publicId")
	protected String publicId;

	@JSONField(name = "payPassword")
	@SerializedName("payPassword")
	protected String payPassword;

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	@JSONField(name = "qqNumber")
	@SerializedName("qqNumber")
	protected String qqNumber;
	@JSONField(name = "wxNumber")
	@SerializedName("wxNumber")
	protected String wxNumber;

	@JSONField(name = "selfInviteCode")
	@SerializedName("selfInviteCode")
	protected String selfInviteCode;

	public String getSelfInviteCode() {
		return selfInviteCode;
	}

	public void setSelfInviteCode(String selfInviteCode) {
		this.selfInviteCode = selfInviteCode;
	}

	public String getAddMeIsNeedVerifi() {
		return addMeIsNeedVerifi;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public long getAvatarVersion() {
		return avatarVersion;
	}

	public String getChatId() {
		return chatId;
	}

	public String getEx1() {
		return ex1;
	}

	public String getEx10() {
		return ex10;
	}

	public Object getEx11() {
		return ex11;
	}

	public String getEx12() {
		return ex12;
	}

	public String getEx13() {
		return ex13;
	}

	public String getEx14() {
		return ex14;
	}

	public String getEx15() {
		return ex15;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getFriendCircleCoverUrl() {
		return friendCircleCoverUrl;
	}

	public int getIsCert() {
		return isCert;
	}

	public String getLatest_login_ip() {
		return latest_login_ip;
	}

	public String getLatest_login_time() {
		return latest_login_time;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public String getMailboxUrl() {
		return mailboxUrl;
	}

	public String getMaxFriend() {
		return maxFriend;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMustVersion4A() {
		return mustVersion4A;
	}

	public String getMustVersionDesc4A() {
		return mustVersionDesc4A;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	/**
	 * Returns the raw remark, possibly null or empty, without the nickname fallback that getRemark
	 * applies.
	 */
	public String getRealRemark() {
		return remark;
	}

	/**
	 * @return the refreshExpiresIn
	 */
	public long getRefreshExpiresIn() {
		return refreshExpiresIn;
	}

	/**
	 * @return the refreshToken
	 */
	public String getRefreshToken() {
		return refreshToken;
	}

	public String getRegister_time() {
		return register_time;
	}

	public String getRemark() {
		// The fallback is stored, so it sticks. If remark is null and nickname is "Bo", remark
		// becomes "Bo" and getRealRemark then also returns "Bo". A later nickname change no longer
		// shows here.
		if(TextUtils.isEmpty(remark)){
			remark=getNickname();
		}
		return remark;
	}

	public String getToken() {
		return token;
	}

	public String getUserAvatarUrl() {
		return userAvatarUrl;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public String getUserType() {
		return userType;
	}

	public String getUser_mail() {
		return user_mail;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getUser_uid() {
		return user_uid;
	}

	public String getWhatsUp() {
		return whatsUp;
	}

	public String getWxNumber() {
		return wxNumber;
	}

	public boolean isMan() {
		// True only for exactly "1"; null, "0" or any other value counts as not male.
		return SEX_MAN.equals(user_sex);
	}

	public boolean isOnline() {
		// Only status 1 counts as online; any other number is treated as not online.
		return liveStatus == LIVE_STATUS_ONLINE;
	}

	/** 切换到离线状态 */
	public void offline() {
		// Goes through setLiveStatus, so the observer fires just as for a direct status change.
		setLiveStatus(LIVE_STATUS_OFFLINE);
	}

	/** 切换到在线状态 */
	public void online() {
		setLiveStatus(LIVE_STATUS_ONLINE);
	}

	public void setAddMeIsNeedVerifi(String addMeIsNeedVerifi) {
		this.addMeIsNeedVerifi = addMeIsNeedVerifi;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setAvatarVersion(long avatarVersion) {
		this.avatarVersion = avatarVersion;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBalance() {
		return balance;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setEx1(String ex1) {
		this.ex1 = ex1;
	}

	public void setEx10(String ex10) {
		this.ex10 = ex10;
	}

	public void setEx11(String ex11) {
		this.ex11 = ex11;
	}

	public void setEx12(String ex12) {
		this.ex12 = ex12;
	}

	public void setEx13(String ex13) {
		this.ex13 = ex13;
	}

	public void setEx14(String ex14) {
		this.ex14 = ex14;
	}

	public void setEx15(String ex15) {
		this.ex15 = ex15;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setFriendCircleCoverUrl(String friendCircleCoverUrl) {
		this.friendCircleCoverUrl = friendCircleCoverUrl;
	}

	public void setIsCert(int isCert) {
		this.isCert = isCert;
	}

	public void setLatest_login_ip(String latest_login_ip) {
		this.latest_login_ip = latest_login_ip;
	}

	public void setLatest_login_time(String latest_login_time) {
		this.latest_login_time = latest_login_time;
	}

	/**
	 * If an observer is set, it is called synchronously on every call, even when the status is
	 * unchanged. It receives a null observable and a three-element array: nickname, the value
	 * NetworkChecks.concat builds from the status, and user_uid. Returns this for chaining.
	 */
	public LUserInfo setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
		if (getLiveStatusChangeObs() != null)
			getLiveStatusChangeObs().update(null, new String[] { nickname,
					NetworkChecks.concat("", liveStatus), user_uid });
		return this;
	}

	public void setMailboxUrl(String mailboxUrl) {
		this.mailboxUrl = mailboxUrl;
	}

	public void setMaxFriend(String maxFriend) {
		this.maxFriend = maxFriend;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMustVersion4A(String mustVersion4A) {
		this.mustVersion4A = mustVersion4A;
	}

	public void setMustVersionDesc4A(String mustVersionDesc4A) {
		this.mustVersionDesc4A = mustVersionDesc4A;
	}

	/**
	 * Returns this, like the other setters typed LUserInfo, so calls can be chained.
	 */
	public LUserInfo setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	/**
	 * @param refreshExpiresIn
	 *            the refreshExpiresIn to set
	 */
	public void setRefreshExpiresIn(long refreshExpiresIn) {
		this.refreshExpiresIn = refreshExpiresIn;
	}

	/**
	 * @param refreshToken
	 *            the refreshToken to set
	 */
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserAvatarLocalFileName(String userAvatarLocalFileName) {
		this.userAvatarLocalFileName = userAvatarLocalFileName;
	}

	public void setUserAvatarUrl(String userAvatarUrl) {
		this.userAvatarUrl = userAvatarUrl;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public LUserInfo setUser_mail(String user_mail) {
		this.user_mail = user_mail;
		return this;
	}

	public LUserInfo setUser_sex(String user_sex) {
		this.user_sex = user_sex;
		return this;
	}

	public LUserInfo setUser_uid(String user_uid) {
		this.user_uid = user_uid;
		return this;
	}

	public void setWhatsUp(String whatsUp) {
		this.whatsUp = whatsUp;
	}

	public void setWxNumber(String wxNumber) {
		this.wxNumber = wxNumber;
	}

	@Override
	public String toString() {
		// Shows the nickname, so it returns null when the nickname is unset.
		return nickname;
	}

	/**
	 * 拷贝属性
	 * 
	 * @param orig
	 *            数据源
	 */
	private void copyProperties(LUserInfo orig) {

		// Copies only the fields listed here. areaCode, authStatus, refreshToken, expiresIn,
		// refreshExpiresIn, avatarVersion, latest_login_ip, addMeIsNeedVerifi, isCert,
		// friendCircleCoverUrl, mailboxUrl, payPassword, qqNumber, wxNumber and
		// userAvatarLocalFileName keep their declared defaults on the target.
		setEx1(orig.getEx1());
		setEx10(orig.getEx10());
		// Reads the field directly because getEx11 is typed Object while setEx11 takes a String.
		setEx11(orig.ex11);
		setEx12(orig.getEx12());
		setEx13(orig.getEx13());
		setEx14(orig.getEx14());
		setEx15(orig.getEx15());
		setMustVersion4A(orig.getMustVersion4A());
		setMustVersionDesc4A(orig.getMustVersionDesc4A());
		setUserAvatarUrl(orig.getUserAvatarUrl());
		setWhatsUp(orig.getWhatsUp());
		setMaxFriend(orig.getMaxFriend());
		setUserDesc(orig.getUserDesc());
		setUserType(orig.getUserType());
		setUser_uid(orig.getUser_uid());
		setUser_mail(orig.getUser_mail());
		setNickname(orig.getNickname());
		// Takes the raw remark, so a null source remark stays null instead of being filled with
		// the nickname.
		setRemark(orig.getRealRemark());
		setUser_sex(orig.getUser_sex());
		setRegister_time(orig.getRegister_time());
		setLatest_login_time(orig.getLatest_login_time());
		// Goes through setLiveStatus, so cloning notifies the observer the way any status change
		// does.
		setLiveStatus(orig.getLiveStatus());
		setMobile(orig.getMobile());
		setToken(orig.getToken());
		setBalance(orig.getBalance());
		setChatId(orig.getChatId());
		setPublicId(orig.getPublicId());
		setSelfInviteCode(orig.getSelfInviteCode());
	}


	/**
	 * Leaves every field at its declared default.
	 */
	public LUserInfo() {

	}


	@Override
	public Object clone() {
		// Builds a fresh LUserInfo instead of calling Object.clone, so cloning a subclass instance
		// still yields a plain LUserInfo.
		LUserInfo newLUserInfo = new LUserInfo();
		newLUserInfo.copyProperties(this);
		return newLUserInfo;
	}
}
