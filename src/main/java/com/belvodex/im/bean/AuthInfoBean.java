package com.belvodex.im.bean;

/**
 * The identity a user has already verified: real name and ID card number.
 */
public class AuthInfoBean {

    private String idCard;

    private String name;

    public String getIdCard() {
        return this.idCard;
    }

    public String getName() {
        return this.name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }
}
