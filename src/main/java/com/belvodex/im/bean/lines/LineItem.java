/*
 * Describes one selectable server line: a default name, the per-language names that
 * LineItemAdapter picks for en-US, zh-CN, vi-VN and in-ID, the API URL, the upload URL, and the IM
 * address and port. Its package-private string fields are filled through the setters when fastjson
 * parses a LineResult. It is Serializable so it can travel inside a LineResult in a Bundle.
 */
package com.belvodex.im.bean.lines;

import java.io.Serializable;

public class LineItem implements Serializable {


    String name;
    String enname;
    String viname;
    String idname;
    String zhname;
    String apiUrl;
    String imAddr;
    String uploadUrl;
    /**
     * Kept as a string; LineUtils.setLine accepts it only if Integer.parseInt succeeds, and then
     * passes on the unparsed string.
     */
    String imPort;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getEnname() {
        return enname;
    }

    public String getIdname() {
        return idname;
    }

    public String getImAddr() {
        return imAddr;
    }

    public String getImPort() {
        return imPort;
    }

    public String getName() {
        return name;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getViname() {
        return viname;
    }

    public String getZhname() {
        return zhname;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setIdname(String idname) {
        this.idname = idname;
    }

    public void setImAddr(String imAddr) {
        this.imAddr = imAddr;
    }

    public void setImPort(String imPort) {
        this.imPort = imPort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setViname(String viname) {
        this.viname = viname;
    }

    public void setZhname(String zhname) {
        this.zhname = zhname;
    }
}
