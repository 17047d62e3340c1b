/*
 * Serializable record for one bill's detail view, covering recharge, withdrawal, transfer and red
 * packet cases in one flat set of fields. Which fields matter depends on type, but the class never
 * checks that, so fields for other cases can stay null. Every field is a String or an int, so the
 * whole record serializes without extra work, for example when put in an Intent or Bundle. It only
 * stores and returns values through getters and setters.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class BillDetailResultBean implements Serializable {

    /**
     * Amounts, like every field except type, are Strings, so a value such as 10.50 must be parsed
     * before any arithmetic. Nothing here checks the format.
     */
    private String amountReceived;                      //实际款项
    /**
     * amountRefund and refund carry the same note, but they are separate fields and nothing here
     * copies one into the other or keeps them in step.
     */
    private String amountRefund;                        //退还金额
    private String bankCardNumber;                       //提现银行卡号
    private String bankName;                             //题现银行名称
    private String carrier;
    private String context;
    private String handlingFee;                          //手续费
    private String id;                                   //充值id
    private String money;                              //交易金额
    private String name;                                 //提现人
    private String orderTime;
    /**
     * Status and kind codes such as payStatus, payType, redStatus and redType are text, so a check
     * compares strings such as "1", not ints.
     */
    private String payStatus;                            //充值状态：0失败 1成功
    private String payType;                              // 支付方式 1支付宝 2Paytm
    private String payTypeName;                          //支付方式名称
    private String redCount;
    private String redStatus;                            //红包状态 10:未领完  20:已领完  30:过期
    private String redType;                              //红包类型  0普通红包     1拼手气
    private String refund;                               //退还金额
    private String tradeNo;
    private String tradeStatus;                          //交易状态
    /**
     * The only int field. An unset value reads as 0, which none of the listed codes 1 to 5 use.
     */
    private int type;                                 //类型 1:取红包退款 2:发红包中奖 3:转账收款 4:充值 5:提现
    private String typeName;                             //类型名称
    private String userUid;
    private String withdrawStatus;                       //提现状态

    public String getAmountReceived() {
        return amountReceived;
    }

    public String getAmountRefund() {
        return amountRefund;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getContext() {
        return context;
    }

    public String getHandlingFee() {
        return handlingFee;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getRedCount() {
        return redCount;
    }

    public String getRedStatus() {
        return redStatus;
    }

    public String getRedType() {
        return redType;
    }

    public String getRefund() {
        return refund;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setAmountReceived(String amountReceived) {
        this.amountReceived = amountReceived;
    }

    public void setAmountRefund(String amountRefund) {
        this.amountRefund = amountRefund;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setHandlingFee(String handlingFee) {
        this.handlingFee = handlingFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setRedCount(String redCount) {
        this.redCount = redCount;
    }

    public void setRedStatus(String redStatus) {
        this.redStatus = redStatus;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
