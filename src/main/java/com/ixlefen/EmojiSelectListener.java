/*
 * Callback reporting a tapped sticker or emoji, or a delete tap.
 */
package com.ixlefen;

import com.ixlefen.bean.BaseEmojiBean;

public interface EmojiSelectListener {

    /**
     * @param type 5001为点击贴图，5002为点击删除
     */
    void onEmojiSelected(int type, BaseEmojiBean mEmojiBean);
}
