/*
 * Holds one default emoji set as plain get/set data: an asset path, a cover picture string and a
 * list of DefaultEmoJiBean entries, with the list bound to the JSON key "emoticons" through Gson's
 * annotation.
 */
package com.ixlefen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaultEmojiData {

    private String assetPath;
    private String  coverPic;

    /**
     * Gson reads and writes this field under the JSON name "emoticons"; renaming the Java field
     * keeps that mapping.
     */
    @SerializedName("emoticons")
    private List<DefaultEmoJiBean> emoticons;


    public String  getAssetPath() {
        return assetPath;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public List<DefaultEmoJiBean> getEmoticons() {
        return emoticons;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setEmoticons(List<DefaultEmoJiBean> emoticons) {
        this.emoticons = emoticons;
    }

}
