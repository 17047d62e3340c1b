/*
 * Holds one saved bank card and turns a JSON array into a list of cards. Card identity is the card
 * number alone: equals and hashCode read only bankCardNumber. So two beans with the same number
 * count as one card in sets and in list lookups, whatever their id, names or times.
 */
package com.belvodex.im.bean;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BankCardBean {

    private long addTime;
    private String bankAccountAddress;
    private String bankCardAvatar;
    private String bankCardNumber;
    private String bankCardTailNumber;
    private String bankCode;
    private String bankName;
    private int id;
    private int isNotDel;
    private long updateTime;
    private String userName;
    private int userUid;

    /**
     * The anonymous TypeToken subclass keeps the ArrayList element type at runtime, and that type
     * is passed to fastjson, which does the parsing.
     */
    public static List<BankCardBean> arrayBankCardBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<BankCardBean>>() {
        }.getType();

        return JSON.parseObject(str, listType);
    }

    @Override
    public boolean equals(Object obj) {
        // Two null numbers count as equal, and an object that is not a BankCardBean, null
        // included, never is. Example: beans with ids 1 and 2 that both hold number 123 compare
        // equal.
        if (obj instanceof BankCardBean) {
            BankCardBean bean = (BankCardBean) obj;
            String number = getBankCardNumber();
            return number == null ? bean.getBankCardNumber() == null : number.equals(bean.getBankCardNumber());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, with 0 for a null number, so equal cards always
        // give equal hash codes.
        String number = getBankCardNumber();
        return number == null ? 0 : number.hashCode();
    }

    public long getAddTime() {
        return addTime;
    }

    public String getBankAccountAddress() {
        return bankAccountAddress;
    }

    public String getBankCardAvatar() {
        return bankCardAvatar;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankCardTailNumber() {
        return bankCardTailNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public int getId() {
        return id;
    }

    public int getIsNotDel() {
        return isNotDel;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserUid() {
        return userUid;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBankAccountAddress(String bankAccountAddress) {
        this.bankAccountAddress = bankAccountAddress;
    }

    public void setBankCardAvatar(String bankCardAvatar) {
        this.bankCardAvatar = bankCardAvatar;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBankCardTailNumber(String bankCardTailNumber) {
        this.bankCardTailNumber = bankCardTailNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNotDel(int isNotDel) {
        this.isNotDel = isNotDel;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }
}
