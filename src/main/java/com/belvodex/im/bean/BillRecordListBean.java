/*
 * Holds the bill records under a single content field, which stays null until set.
 */
package com.belvodex.im.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：账单记录列表对象
 */
public class BillRecordListBean implements Serializable {

    private List<BillRecordBean> content;

    public List<BillRecordBean> getContent() {
        return content;
    }

    public void setContent(List<BillRecordBean> content) {
        this.content = content;
    }
}
