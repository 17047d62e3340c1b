/*
 * Carries the server's version and configuration reply: upgrade text and address, IM host and
 * port, API and upload URLs, avatar version, withdraw and payment settings, and feature switches.
 * Each annotated field names the same key in @JSONField and @SerializedName, so fastjson and Gson
 * read the same JSON. The class only stores values, and its getters and setters do no checking or
 * conversion.
 */
package com.belvodex.im.bean.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class VersionBean {
    private String androidAddress;//安卓升级地址
    private String androidTitle;//安卓升级描述
    private String androidUpdateContent;//安卓升级内容
    /**
     * Fields without annotations are matched by their own names. A missing int such as
     * versionStatus stays 0.
     */
    private int versionStatus;
    private String imAddr;
    private String apiUrl;
    private String uploadUrl;
    /**
     * The port is kept as a String, not a number.
     */
    private String imPort;
    /**
     * Read from the key avatarVersion, and both annotations must keep that key or one parser stops
     * filling the field. The field is boxed and starts as null, so an absent key stays distinct
     * from version 0.
     */
    @JSONField(name = "avatarVersion")
    @SerializedName("avatarVersion")
    private Long defaultAvatarVersion = null;//默认头像版本号
    @JSONField(name = "withdrawAddress")
    @SerializedName("withdrawAddress")
    private String withdrawAddress;//提现地址
    /**
     * The rate and the minimum amount arrive as strings, so any numeric use must parse them first.
     */
    @JSONField(name = "withdrawRate")
    @SerializedName("withdrawRate")
    private String withdrawRate;
    /**
     * Stays 0 when the reply omits keepalive.
     */
    @JSONField(name = "keepalive")
    @SerializedName("keepalive")
    private int keepalive;
    @JSONField(name = "explore")
    @SerializedName("explore")
    private String explore;
    @JSONField(name = "discovery")
    @SerializedName("discovery")
    private String discovery;
    @JSONField(name = "withdrawMinAmount")
    @SerializedName("withdrawMinAmount")
    private String withdrawMinAmount;
    @JSONField(name = "payAddress")
    @SerializedName("payAddress")
    private String payAddress;//充值地址
    @JSONField(name = "payJump")
    @SerializedName("payJump")
    private String payJump;
    @JSONField(name = "aliyunoss")
    @SerializedName("aliyunoss")
    private String aliyunoss;

    /**
     * Integer flag that is 0 when the key is absent, as is showCode below.
     */
    @JSONField(name = "useMobileRegister")
    @SerializedName("useMobileRegister")
    private int  useMobileRegister;
    @JSONField(name = "showCode")
    @SerializedName("showCode")
    private int showCode;

    /**
     * Unlike the int flags above, this switch is held as a String.
     */
    @JSONField(name = "inviteSwitch")
    @SerializedName("inviteSwitch")
    private String inviteSwitch;

    /**
     * Read from the key redPackBlessing. The field can be renamed freely, but the annotation key
     * must stay.
     */
    @JSONField(name = "redPackBlessing")
    @SerializedName("redPackBlessing")
    private String redPackageHintStr; //  红包祝福语
    @JSONField(name = "ob")
    @SerializedName("ob")
    private String ob;


    /**
     * Each getter returns the stored value unchanged, including null for any string key the reply
     * lacked.
     */
    public String getAliyunoss() {
        return aliyunoss;
    }

    public String getExplore() {
        return explore;
    }

    public String getDiscovery() {
        return discovery;
    }

    public String getWithdrawMinAmount() {
        return withdrawMinAmount;
    }

    public String getPayAddress() {
        return payAddress;
    }

    public String getWithdrawAddress() {
        return withdrawAddress;
    }

    public String getWithdrawRate() {
        return withdrawRate;
    }

    public int getUseMobileRegister() {
        return useMobileRegister;
    }

    public int getShowCode() {
        return showCode;
    }

    public String getInviteSwitch() {
        return inviteSwitch;
    }

    public String getRedPackageHintStr() {
        return redPackageHintStr;
    }

    public String getAndroidTitle() {
        return androidTitle;
    }

    public String getAndroidUpdateContent() {
        return androidUpdateContent;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public String getAndroidAddress() {
        return androidAddress;
    }

    public void setAndroidAddress(String androidAddress) {
        this.androidAddress = androidAddress;
    }

    public void setAndroidTitle(String androidTitle) {
        this.androidTitle = androidTitle;
    }

    public void setAndroidUpdateContent(String androidUpdateContent) {
        this.androidUpdateContent = androidUpdateContent;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getImAddr() {
        return imAddr;
    }

    public void setImAddr(String imAddr) {
        this.imAddr = imAddr;
    }

    public String getImPort() {
        return imPort;
    }

    public void setImPort(String imPort) {
        this.imPort = imPort;
    }

    /**
     * May return null when the reply lacked avatarVersion. Unboxing that result to long would then
     * throw NullPointerException.
     */
    public Long getDefaultAvatarVersion() {
        return defaultAvatarVersion;
    }

    /**
     * Takes a primitive long, so it can never set the field back to null.
     */
    public void setDefaultAvatarVersion(long defaultAvatarVersion) {
        this.defaultAvatarVersion = defaultAvatarVersion;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setAliyunoss(String aliyunoss) {
        this.aliyunoss = aliyunoss;
    }

    public void setExplore(String explore) {
        this.explore = explore;
    }

    public void setDiscovery(String discovery) {
        this.discovery = discovery;
    }

    public void setWithdrawMinAmount(String withdrawMinAmount) {
        this.withdrawMinAmount = withdrawMinAmount;
    }

    public void setPayAddress(String payAddress) {
        this.payAddress = payAddress;
    }

    public String getPayJump() {
        return payJump;
    }

    public void setPayJump(String payJump) {
        this.payJump = payJump;
    }

    public void setWithdrawAddress(String withdrawAddress) {
        this.withdrawAddress = withdrawAddress;
    }

    public void setWithdrawRate(String withdrawRate) {
        this.withdrawRate = withdrawRate;
    }

    public void setUseMobileRegister(int useMobileRegister) {
        this.useMobileRegister = useMobileRegister;
    }

    public void setShowCode(int showCode) {
        this.showCode = showCode;
    }

    public void setInviteSwitch(String inviteSwitch) {
        this.inviteSwitch = inviteSwitch;
    }

    public void setRedPackageHintStr(String redPackageHintStr) {
        this.redPackageHintStr = redPackageHintStr;
    }

    /**
     * A result of 0 means either that the reply did not set the key or that it set it to 0.
     */
    public int getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(int keepalive) {
        this.keepalive = keepalive;
    }


    public String getOb() {
        return ob;
    }

    public void setOb(String ob) {
        this.ob = ob;
    }

}
