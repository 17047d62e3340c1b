/*
 * Groups album entries under one creation time, with a flag saying whether the year is shown
 * beside that time.
 */
package com.belvodex.im.bean;

import java.util.List;

public class AlbumTimeBean {

    private long createTime; //相册时间

    /**
     * Starts at 0 until a setter changes it.
     */
    private int yearTimeIsShow = 0; //是否显示年份时间

    /**
     * Null until set, since the constructor creates no list.
     */
    private List<CircleAlbumBean> resource; // 数据列表

    public AlbumTimeBean() {

    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getYearTimeIsShow() {
        return yearTimeIsShow;
    }

    public void setYearTimeIsShow(int yearTimeIsShow) {
        this.yearTimeIsShow = yearTimeIsShow;
    }

    public List<CircleAlbumBean> getResource() {
        return resource;
    }

    public void setResource(List<CircleAlbumBean> resource) {
        this.resource = resource;
    }
}
