/*
 * Holds withdrawal figures (fee, rate, amounts and status) as Strings, plus a static helper that
 * parses a JSON array into a list of these beans.
 */
package com.belvodex.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WithdrawRateInfoBean {

    /**
     * Fee, rate and amounts are text and this class does no arithmetic, so the net amount is read
     * from data rather than computed from withdrawAmount and handlingFee.
     */
    private String handlingFee;

    private String status;

    private String userUid;

    private String withdrawAmount;

    private String withdrawMinAmount;

    private String withdrawRate;
    /**
     * The JSON key is amountReceived rather than the field name: Gson binds it through
     * SerializedName on the field, and fastjson through JSONField, which also sits on the setter.
     */
    @JSONField(name = "amountReceived")
    @SerializedName("amountReceived")
    private String withdrawNetAmount;//实际到手金额

    /**
     * Works like the RechargeRecordBean helper: a Gson TypeToken captures
     * ArrayList<WithdrawRateInfoBean> and fastjson parses the text into it, so [{"status":"1"}]
     * gives one bean with status "1" and every other field null.
     */
    public static List<WithdrawRateInfoBean> arrayWithdrawRateInfoBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<WithdrawRateInfoBean>>() {
        }.getType();

        return JSON.parseObject(str, listType);
    }


    /**
     * The getter and setter for withdrawNetAmount are named AmountNetAmount, which matches neither
     * the field nor its JSON key.
     */
    public String getAmountNetAmount() {
        return this.withdrawNetAmount;
    }

    public String getHandlingFee() {
        return this.handlingFee;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUserUid() {
        return this.userUid;
    }

    public String getWithdrawAmount() {
        return this.withdrawAmount;
    }

    public String getWithdrawMinAmount() {
        return this.withdrawMinAmount;
    }

    public String getWithdrawRate() {
        return withdrawRate;
    }

    @JSONField(name = "amountReceived")
    public void setAmountNetAmount(String withdrawNetAmount) {
        this.withdrawNetAmount = withdrawNetAmount;
    }

    public void setHandlingFee(String handlingFee) {
        this.handlingFee = handlingFee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setWithdrawMinAmount(String withdrawMinAmount) {
        this.withdrawMinAmount = withdrawMinAmount;
    }

    public void setWithdrawRate(String withdrawRate) {
        this.withdrawRate = withdrawRate;
    }
}
