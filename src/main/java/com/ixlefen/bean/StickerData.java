/*
 * Serializable container for one sticker set: a cover picture string and its list of StickerBean
 * items, which Gson maps from the JSON key "emoticons".
 */
package com.ixlefen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StickerData implements Serializable {

    private String coverPic;
    /**
     * Gson uses "emoticons" as the JSON key, independent of the field's Java name.
     */
    @SerializedName("emoticons")
    private List<StickerBean> emoticons;

    public String getCoverPic() {
        return this.coverPic;
    }

    public List<StickerBean> getEmoticons() {
        return this.emoticons;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setEmoticons(List<StickerBean> emoticons) {
        this.emoticons = emoticons;
    }

}
