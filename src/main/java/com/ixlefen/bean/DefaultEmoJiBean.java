package com.ixlefen.bean;

/**
 * One default emoji from assets/emoji/emoji.json: the text tag it stands for in a message (such as
 * "[smile]"), its description and its image under assets/emoji/default/.
 */
public class DefaultEmoJiBean extends BaseEmojiBean {

    private String tag;
    private String desc;
    private String image;
    private String assetPath;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }
}
