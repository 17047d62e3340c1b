package com.belvodex.im.bean;

/**
 * One bill type offered by the filter dialog: the code sent as "type" and its display name.
 */
public class BillTypeDialogBean {

    private String type;

    private String typeName;

    public String getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
