/*
 * Serializable holder for one emoji set: name, image and id as Strings, type, download count and
 * the whether value as ints, and a creation time kept as text. Implementing Serializable lets
 * instances go through Java object serialization.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class EmotionSinglePacketBean implements Serializable {

    /**
     * createTime stays a String; nothing here parses or validates its format.
     */
    private String createTime;

    /**
     * downloadTimes is a plain int, and its setter enforces no lower bound.
     */
    private int downloadTimes;

    private String emojiSetImage;

    private String emojiSetName;

    private int emojiSetType;

    private String id;

    /**
     * whether is an int stored as given; no allowed values are checked here.
     */
    private int whether;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDownloadTimes() {
        return this.downloadTimes;
    }

    public String getEmojiSetImage() {
        return this.emojiSetImage;
    }

    public String getEmojiSetName() {
        return this.emojiSetName;
    }

    public int getEmojiSetType() {
        return this.emojiSetType;
    }

    public String getId() {
        return this.id;
    }

    public int getWhether() {
        return this.whether;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDownloadTimes(int downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setEmojiSetImage(String emojiSetImage) {
        this.emojiSetImage = emojiSetImage;
    }

    public void setEmojiSetName(String emojiSetName) {
        this.emojiSetName = emojiSetName;
    }

    public void setEmojiSetType(int emojiSetType) {
        this.emojiSetType = emojiSetType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWhether(int whether) {
        this.whether = whether;
    }
}
