/*
 * Holds a single certify id as text, with only a getter and a setter.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class CertifyIdBean implements Serializable {

    private String certifyId;

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }


}
