/*
 * Holds one withdrawal record as text and parses a JSON array into a list of such records. Every
 * field is a String with no JSON annotation, so fastjson binds each one by its own name, and
 * amounts, fees, rates and times reach callers unparsed. The static parser builds the list. The
 * getters and setters do no conversion or defaulting, so a key missing from the JSON leaves its
 * field null.
 */
package com.belvodex.im.bean;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordBean {
        /**
         * Field names must match the JSON keys exactly, since nothing here renames them.
         */
        private String id;
        private String userUid;
        private String tradeNo;
        private String status;
        private String amountReceived;
        private String bankCardNumber;
        private String bankAccountAddress;
        private String bankName;
        private String userName;
        private String createTime;
        private String updateTime;
        private String handlingFee;
        private String withdrawAmount;
        private String withdrawRate;

    /**
     * Passes the Gson TypeToken's generic type to fastjson, so the parsed elements are
     * WithdrawRecordBean objects rather than untyped JSON objects. No empty-list fallback is
     * added, so the caller gets whatever fastjson returns for blank text, and parse errors are not
     * caught here.
     */
    public static List<WithdrawRecordBean> arrayWithdrawRecordBeanFromData(String str){

        List<WithdrawRecordBean> list = JSON.parseObject(str, new TypeToken<ArrayList<WithdrawRecordBean>>(){}.getType());

        return list;
    }

    /**
     * Fee and rate are stored exactly as given, so any numeric work on them needs parsing by the
     * caller.
     */
    public String getHandlingFee() {
        return handlingFee;
    }

    public void setHandlingFee(String handlingFee) {
        this.handlingFee = handlingFee;
    }

    public String getWithdrawRate() {
        return withdrawRate;
    }

    public void setWithdrawRate(String withdrawRate) {
        this.withdrawRate = withdrawRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getAmountReceived() {
        return amountReceived;
    }

    public void setAmountReceived(String amountReceived) {
        this.amountReceived = amountReceived;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankAccountAddress() {
        return bankAccountAddress;
    }

    public void setBankAccountAddress(String bankAccountAddress) {
        this.bankAccountAddress = bankAccountAddress;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Times stay in the JSON's own string form; nothing here parses or formats them.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
