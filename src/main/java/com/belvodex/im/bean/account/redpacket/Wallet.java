/*
 * Holds one balance value: the JSON key "balance" is read into money by both the fastjson and the
 * Gson annotation.
 */
package com.belvodex.im.bean.account.redpacket;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * 红包返回的钱包信息
 */
public class Wallet {
    @JSONField(name = "balance")
    @SerializedName("balance")
    String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
