/*
 * Mutable holder for one album entry, with ids and URL as Strings, the resource type as an int and
 * two long time fields; identity rests on id alone through equals and hashCode.
 */
package com.belvodex.im.bean;

public class CircleAlbumBean {
    private long createDate;

    private long createTime;

    private String id;

    private String releaseId;

    private int resourceType;

    private String resourceUrl;

    private String userUid;

    /**
     * Equal only to another CircleAlbumBean with an equal id, whatever the other fields hold; the
     * receiver's id is dereferenced, so it must be set first, while a null id on the argument
     * simply gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleAlbumBean)
            return getId().equals(((CircleAlbumBean) o).getId());
        return false;
    }

    /**
     * Agrees with equals by hashing id alone, with 0 for a null id; for example two beans with id
     * "7" but different URLs end up as one element in a HashSet.
     */
    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getReleaseId() {
        return this.releaseId;
    }

    public int getResourceType() {
        return this.resourceType;
    }

    public String getResourceUrl() {
        return this.resourceUrl;
    }

    public String getUserUid() {
        return this.userUid;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
