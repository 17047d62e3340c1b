/*
 * Holds a user's add-me options as one string field per way of being found, plus the record id and
 * user uid. It only stores and returns values through getters and setters.
 */
package com.belvodex.im.bean;

public class AddMeWayBean {
    /**
     * Like uidType, each of these type fields is a String, so a flag such as 0 or 1 arrives as
     * text rather than an int.
     */
    private String chatidType;
    private String id;

    private String mobileType;
    private String qrCodeType;
    /**
     * Uid是否可以被搜索(0:不可以,1:可以)
     */
    private String uidType;
    private String userUid;

    public String getChatidType() {
        return chatidType;
    }

    public String getId() {
        return id;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getQrCodeType() {
        return qrCodeType;
    }

    public String getUidType() {
        return uidType;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setChatidType(String chatidType) {
        this.chatidType = chatidType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public void setUidType(String uidType) {
        this.uidType = uidType;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
