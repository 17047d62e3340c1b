/*
 * Serializable description of one media attachment, holding its URL, a numeric type, the owning
 * release id and a user id. Only fastjson annotations appear here. A resourceType of 0, the
 * default when no key is present, is read by ResourceListDeserializer as unknown and replaced by a
 * type guessed from the URL.
 */
package com.belvodex.im.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Resource implements Serializable {
    private String releaseId;
    /**
     * fastjson also accepts "type" or "mediaType" as the key for this field.
     */
    @JSONField(name = "resourceType", alternateNames = {"type", "mediaType"})
    private int resourceType;
    /**
     * Any of the listed key spellings fills this field when fastjson binds the class directly.
     */
    @JSONField(name = "resourceUrl", alternateNames = {"url", "fileUrl", "mediaUrl", "resourceURL", "filePath", "resourcePath"})
    private String resourceUrl;
    /**
     * Unlike the String user ids in the other beans, this id is an int.
     */
    private int userUid;

    public String getReleaseId() {
        return releaseId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getUserUid() {
        return userUid;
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

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }
}
