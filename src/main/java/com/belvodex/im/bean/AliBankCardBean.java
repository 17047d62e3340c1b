package com.belvodex.im.bean;

/**
 * The answer of the card-number check: the card number as checked (key) and the code of the
 * issuing bank (bank).
 */
public class AliBankCardBean {

    private String bank;

    private String key;

    public String getBank() {
        return this.bank;
    }

    public String getKey() {
        return this.key;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
