/*
 * Maps a resource record from snake_case JSON keys onto String fields, annotating each field for
 * both fastjson and Gson so that either library binds the same key names.
 */
package com.belvodex.im.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class UserResource {
    /**
     * Field names differ from their keys: view_count fills count, and further down res_human_size
     * fills size, create_time fills time and res_file_name fills url.
     */
    @JSONField(name = "view_count")
    @SerializedName("view_count")
    String count;
    @SerializedName("resource_id")
    @JSONField(name = "resource_id")
    String id;
    /**
     * resSize and size stay separate: res_size and res_human_size arrive as two keys, and neither
     * is computed from the other here.
     */
    @SerializedName("res_size")
    @JSONField(name = "res_size")
    String resSize;
    @SerializedName("res_human_size")
    @JSONField(name = "res_human_size")
    String size;
    @JSONField(name = "create_time")
    @SerializedName("create_time")
    String time;
    @JSONField(name = "res_file_name")
    @SerializedName("res_file_name")
    String url;

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getResSize() {
        return resSize;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResSize(String resSize) {
        this.resSize = resSize;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
