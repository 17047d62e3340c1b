/*
 * Holds one recharge order record with every value, amounts and dates included, as a String, and
 * adds a static helper that parses JSON array text into a list of these records.
 */
package com.belvodex.im.bean;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RechargeRecordBean {

    private String id;

    /**
     * orderAmount is text, so any arithmetic needs parsing by the caller; this class never
     * converts it.
     */
    private String orderAmount;

    /**
     * The order's date and time sit in two separate String fields, and nothing here combines them.
     */
    private String orderDate;

    private String orderTime;

    /**
     * Payment type and payment way each have a code and a name field, set independently; nothing
     * keeps a code and its name in step.
     */
    private String payTypeCode;

    private String payTypeName;

    private String payWayCode;

    private String payWayName;

    private String status;

    private String tradeNo;

    private String userUid;

    private String channelNo;


    /**
     * Builds the generic type ArrayList<RechargeRecordBean> through an anonymous Gson TypeToken
     * subclass, which keeps the element type that erasure would otherwise drop, then hands that
     * Type to fastjson's JSON.parseObject; for example the text [{"id":"1","status":"0"}] yields
     * one bean with id "1" and status "0".
     */
    public static List<RechargeRecordBean> arrayRechargeRecordBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<RechargeRecordBean>>() {
        }.getType();

        return JSON.parseObject(str, listType);
    }


    public String getChannelNo() {
        return channelNo;
    }

    public String getId() {
        return this.id;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public String getPayTypeCode() {
        return this.payTypeCode;
    }

    public String getPayTypeName() {
        return this.payTypeName;
    }

    public String getPayWayCode() {
        return this.payWayCode;
    }

    public String getPayWayName() {
        return this.payWayName;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public String getUserUid() {
        return this.userUid;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
