package com.belvodex.im.http.logic.dto;

import java.io.Serializable;

/**
 * One extra entry of a group's "more" panel, sent with the group info ("menus"): an id, an icon
 * URL, the page path it opens, a type label and a title.
 */
public class GroupMenu implements Serializable {
    private int id;
    private String icon;
    private String path;
    private String type;
    private String title;

    public GroupMenu() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
