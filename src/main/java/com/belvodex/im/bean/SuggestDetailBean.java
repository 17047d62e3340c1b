/*
 * Holds one complaint record: the complaint text, the processing text, create and update dates as
 * Strings, and the id, user uid and whether value as ints.
 */
package com.belvodex.im.bean;

public class SuggestDetailBean {
    /**
     * complaintContent and processContent are set separately; nothing here ties an update date to
     * a change in processContent.
     */
    private String complaintContent;

    private String createDate;

    private int id;

    private String processContent;

    private String updateDate;

    /**
     * userUid is an int here, while InfoNumberBean uses a long and RechargeRecordBean a String.
     */
    private int userUid;

    /**
     * whether is an int stored as given, with no range check.
     */
    private int whether;

    public String getComplaintContent() {
        return this.complaintContent;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public int getId() {
        return this.id;
    }

    public String getProcessContent() {
        return this.processContent;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public int getUserUid() {
        return this.userUid;
    }

    public int getWhether() {
        return this.whether;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProcessContent(String processContent) {
        this.processContent = processContent;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }

    public void setWhether(int whether) {
        this.whether = whether;
    }
}
