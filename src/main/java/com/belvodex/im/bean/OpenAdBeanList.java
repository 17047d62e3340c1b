/*
 * Serializable wrapper around a list of OpenAdBean held in data.
 */
package com.belvodex.im.bean;

import java.io.Serializable;
import java.util.List;

public class OpenAdBeanList implements Serializable {
    private List<OpenAdBean> data;

    public OpenAdBeanList() {
    }

    /**
     * Keeps the given list reference as is; the no-arg constructor leaves data null.
     */
    public OpenAdBeanList(List<OpenAdBean> data) {
        this.data = data;
    }

    public List<OpenAdBean> getData() {
        return data;
    }

    public void setData(List<OpenAdBean> data) {
        this.data = data;
    }

    /**
     * Printing data delegates to the list's toString, which calls OpenAdBean.toString for each
     * element.
     */
    @Override
    public String toString() {
        return "OpenAdBeanList{" +
                "data=" + data +
                '}';
    }
}
