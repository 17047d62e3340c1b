/*
 * Pairs a domain with a time held as text, and orders instances by that time read as a number.
 */
package com.belvodex.im.bean;

public class IpSelectListBean implements Comparable<IpSelectListBean> {
    private String domain;
    private String time;

    public String getDomain() {
        return domain;
    }

    public String getTime() {
        return time;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "IpSelectListBean{" +
                "domain='" + domain + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * Parses both time strings as floats and orders them ascending, so sorting "0.8" and "0.25"
     * puts "0.25" first; a null time throws NullPointerException and non-numeric text throws
     * NumberFormatException.
     */
    @Override
    public int compareTo(IpSelectListBean o) {
        String a = this.time;
        String b = o.getTime();
        float ai = Float.parseFloat(a);
        float bi = Float.parseFloat(b);
        if (ai > bi) {
            return 1;
        } else if (ai < bi) {
            return -1;
        } else {
            return 0;
        }
    }
}
