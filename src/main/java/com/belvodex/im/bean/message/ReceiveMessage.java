/*
 * Maps an incoming message from JSON keys from, dataContent, typeu and fp into plain fields, with
 * matching annotations for both fastjson and Gson.
 */
package com.belvodex.im.bean.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class ReceiveMessage {

    /**
     * Fields have package access, so code in this package can read them without the getters.
     */
    @JSONField(name = "from")
    @SerializedName("from") //发送人
    String userid;
    @JSONField(name = "dataContent")
    @SerializedName("dataContent") //文本消息体
    String dataContent;
    @JSONField(name = "typeu")
    @SerializedName("typeu")
    int typeu;
    @JSONField(name = "fp")
    @SerializedName("fp") //指纹码
    String fingerPrintOfProtocal;

    //region Get / Set
    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getFingerPrintOfProtocal() {
        return fingerPrintOfProtocal;
    }

    public void setFingerPrintOfProtocal(String fingerPrintOfProtocal) {
        this.fingerPrintOfProtocal = fingerPrintOfProtocal;
    }

    public int getTypeu() {
        return typeu;
    }

    public void setTypeu(int typeu) {
        this.typeu = typeu;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
    //endregion


}
