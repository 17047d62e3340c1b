/*
 * Carries one sticker's fields as a serializable bean with plain getters and setters, and defines
 * identity by the integer id alone, so collections treat stickers with the same id as one item.
 */
package com.ixlefen.bean;

import java.io.Serializable;

public class StickerBean extends BaseEmojiBean implements Serializable {
    private String createDate;
    private long createTime;
    private String desc;
    private int emojiSetId;
    private int favoriteType;
    private String favoriteUrl;
    private int id;
    private String image;
    private int sort;
    private int userUid;
    public String getCreateDate() {
        return this.createDate;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getEmojiSetId() {
        return this.emojiSetId;
    }

    public int getFavoriteType() {
        return this.favoriteType;
    }

    public String getFavoriteUrl() {
        return this.favoriteUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public int getSort() {
        return this.sort;
    }

    public int getUserUid() {
        return this.userUid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmojiSetId(int emojiSetId) {
        this.emojiSetId = emojiSetId;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public void setFavoriteUrl(String favoriteUrl) {
        this.favoriteUrl = favoriteUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }


    /**
     * Two stickers are equal when their ids match, whatever their other fields hold; e.g. two
     * beans with id 7 but different image strings count as the same, so a list's contains or
     * remove finds a sticker by id. Any other type, and null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if( obj instanceof StickerBean ) {
            return getId()==((StickerBean)obj).getId();
        }
        else {
            return false;
        }
    }

    /**
     * Returns the id itself so equal stickers hash alike, as HashSet and HashMap require; e.g. id
     * 7 hashes to 7. Changing the id while the bean sits in such a set moves it to a different
     * bucket.
     */
    @Override
    public int hashCode() {
        return getId();
    }
}
