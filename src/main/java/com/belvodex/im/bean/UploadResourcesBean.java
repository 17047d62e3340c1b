package com.belvodex.im.bean;

/**
 * One uploaded file of a moment, sent in the "resources" JSON array of the publish request.
 */
public class UploadResourcesBean {

    private String resourceUrl;

    public String getResourceUrl() {
        return this.resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
