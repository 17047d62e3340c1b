package com.belvodex.im.bean;

import java.util.List;

/**
 * One category of sticker packs: its name, the type code that lists all its packs, and the packs
 * shown in the preview row.
 */
public class EmotionSetMainBean {

    private List<EmotionSinglePacketBean> data;

    private String name;

    private int type;

    public List<EmotionSinglePacketBean> getData() {
        return this.data;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public void setData(List<EmotionSinglePacketBean> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
