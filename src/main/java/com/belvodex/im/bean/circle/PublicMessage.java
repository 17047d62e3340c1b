/*
 * Carries one moment between fastjson and the feed views. The JSONField annotations map server
 * keys such as id, nickname, createTime and userUid onto differently named Java fields, and
 * resourceList is built by ResourceListDeserializer rather than by fastjson's default list
 * mapping. The raw resources string and the parsed resourceList are separate fields, each filled
 * from its own key. Implementing Serializable lets a whole moment, with its comment and like
 * lists, be passed where Java serialization is needed.
 */
package com.belvodex.im.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One published moment as the feed lists it: publisher, text, media, location, and the likes
 * and comments shown under it. JSON keys follow the publish request (releaseContent,
 * releasePosition, model) where the field name differs.
 */
public class PublicMessage implements Serializable {
    /**
     * A fixed value, so Java serialization does not derive one from the class's shape.
     */
    private static final long serialVersionUID = 3718265907123984451L;

    private String buddyRemark;

    private int commentCount;

    private List<Comment> comments;

    /**
     * 1 text, 2 images, 3 voice, 4 video, 5 file, 6 link
     */
    private int contentType;

    private String fileName;

    private int isAllowComment;

    private int isPraise;

    /**
     * Read from and written to the releasePosition key; getLocation and setLocation only see the
     * renamed field.
     */
    @JSONField(name = "releasePosition")
    private String location;

    /**
     * The moment's id arrives under the plain key id and is kept as a String.
     */
    @JSONField(name = "id")
    private String messageId;

    @JSONField(name = "nickname")
    private String nickName;

    /**
     * The publisher's device model, taken from the model key.
     */
    @JSONField(name = "model")
    private String phoneModel;

    private int praiseCount;

    private List<Praise> praises;

    @JSONField(name = "releaseContent")
    private String publishContent;

    /**
     * fastjson hands this key to ResourceListDeserializer, so the JSON shapes accepted here are
     * whatever that class handles, not only a plain array of Resource objects.
     */
    @JSONField(deserializeUsing = ResourceListDeserializer.class)
    private List<Resource> resourceList;

    /**
     * The resources as a JSON string, as sent by the publish request.
     */
    private String resources;

    /**
     * 0 for an original post; any other value shows the post in the forwarded (FW) layouts
     */
    private int source;

    /**
     * The createTime key is read into a long; its unit is whatever the server sends.
     */
    @JSONField(name = "createTime")
    private long time;

    /**
     * The publisher's uid comes in under userUid and is kept as a String.
     */
    @JSONField(name = "userUid")
    private String userId;

    public String getBuddyRemark() {
        return buddyRemark;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public int getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The first resource that has a URL, or null.
     */
    @JSONField(serialize = false)
    public Resource getFristRescorceOriginal() {
        // Delegates the lookup to PublicMessageCompat; the serialize = false above stops fastjson,
        // which writes properties found through getters, from emitting this derived value as an
        // extra key.
        return PublicMessageCompat.getFirstResource(this);
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public String getLocation() {
        return location;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public List<Praise> getPraises() {
        return praises;
    }

    public String getPublishContent() {
        return publishContent;
    }

    public List<Resource> getResourceList() {
        return resourceList;
    }

    public String getResources() {
        return resources;
    }

    public int getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public void setBuddyRemark(String buddyRemark) {
        this.buddyRemark = buddyRemark;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public void setPublishContent(String publishContent) {
        this.publishContent = publishContent;
    }

    public void setResourceList(List<Resource> resourceList) {
        this.resourceList = resourceList;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
