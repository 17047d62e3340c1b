/*
 * Keeps one statement row as plain strings. Each field binds to the JSON key of the same name,
 * since no field carries an annotation. getAccountDynamics is the only getter that changes its
 * value: it turns the raw code into a sign, so callers get "+" or "-" rather than the code itself.
 * All other accessors pass values through unchanged, leaving money, balances and times for the
 * caller to parse.
 */
package com.belvodex.im.bean.account.redpacket;

import android.text.TextUtils;

/**
 * 获取钱包中的收入支出记录返回的流水数据
 */
public class WalletRecord {
    String accountDynamics;//账号动态，0加，其余为减
    String amountRefund; // 退款金額
    String beginBalance;//交易前余额
    String endBalance;//交易后余额
    String money;//交易金额
    String payType;//交易方式
    String toUserUId;// 对方UID
    String tradeNo;//交易单号
    String tradeStatus;//交易状态
    String tradeTime;//交易时间
    String type;//交易类型
    String typeName;//交易类型名称

    String userUid;

    /**
     * Only "0" yields "+". For example "1" gives "-", and null or an empty string also give "-".
     */
    public String getAccountDynamics() {
        if (TextUtils.equals(accountDynamics, "0")) {
            return "+";
        }
        return "-";
    }

    public String getAmountRefund() {
        return amountRefund;
    }

    public String getBeginBalance() {
        return beginBalance;
    }

    public String getEndBalance() {
        return endBalance;
    }

    public String getMoney() {
        return money;
    }

    public String getPayType() {
        return payType;
    }

    public String getToUserUId() {
        return toUserUId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserUid() {
        return userUid;
    }

    /**
     * The setter stores the raw code, so setAccountDynamics("0") followed by getAccountDynamics()
     * returns "+", not "0".
     */
    public void setAccountDynamics(String accountDynamics) {
        this.accountDynamics = accountDynamics;
    }

    public void setAmountRefund(String amountRefund) {
        this.amountRefund = amountRefund;
    }

    public void setBeginBalance(String beginBalance) {
        this.beginBalance = beginBalance;
    }

    public void setEndBalance(String endBalance) {
        this.endBalance = endBalance;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setToUserUId(String toUserUId) {
        this.toUserUId = toUserUId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
