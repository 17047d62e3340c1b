/*
 * Serializable row for one bill list entry, holding a type code, amounts as text and a trade time
 * as a long. It only has getters and setters, and no field is derived from another.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class BillRecordBean implements Serializable {

    /**
     * An int, unlike the money fields, which are Strings.
     */
    private int accountDynamics;
    /**
     * amountRefund and refund carry the same note, but they are stored separately and nothing here
     * keeps them in step.
     */
    private String amountRefund;            //退还金额
    private String beginBalance;
    private String context;
    private String id;                  //充值id
    private String money;               //交易金额
    private String orderTime;
    private String refund;              //退还金额
    /**
     * tradeTime is a number while orderTime is text, so the two times need different handling when
     * shown or sorted.
     */
    private long tradeTime;
    /**
     * An unset type reads as 0, which none of the listed codes 1 to 5 use.
     */
    private int type;                   //类型 1:取红包退款 2:发红包中奖 3:转账收款 4:充值 5:提现
    private String typeName;            //类型名称

    public int getAccountDynamics() {
        return accountDynamics;
    }

    public String getAmountRefund() {
        return amountRefund;
    }

    public String getBeginBalance() {
        return beginBalance;
    }

    public String getContext() {
        return context;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getRefund() {
        return refund;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAccountDynamics(int accountDynamics) {
        this.accountDynamics = accountDynamics;
    }

    public void setAmountRefund(String amountRefund) {
        this.amountRefund = amountRefund;
    }

    public void setBeginBalance(String beginBalance) {
        this.beginBalance = beginBalance;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
