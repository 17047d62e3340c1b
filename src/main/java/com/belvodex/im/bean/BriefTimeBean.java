/*
 * Serializable holder of four Strings: an id, a success value and two times. The times are text,
 * so any arithmetic on them needs parsing first. The fields are package-private, so code in the
 * same package can read them without the getters.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class BriefTimeBean implements Serializable {

    String briefSuceess;
    String currTime;
    String id;
    String readTime;

    public String getBriefSuceess() {
        return briefSuceess;
    }

    public String getCurrTime() {
        return currTime;
    }

    public String getId() {
        return id;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setBriefSuceess(String briefSuceess) {
        this.briefSuceess = briefSuceess;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
