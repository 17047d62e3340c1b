/*
 * Serializable page of Message records together with an int total and a boolean last flag.
 */
package com.belvodex.im.bean;

import com.belvodex.im.room.entity.Message;

import java.io.Serializable;
import java.util.List;

public class OfflineResult implements Serializable {
    List<Message> content;
    /**
     * The boolean is read through the isLast getter form rather than getLast.
     */
    boolean last;
    int total;

    public List<Message> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public boolean isLast() {
        return last;
    }

    public void setContent(List<Message> content) {
        this.content = content;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
