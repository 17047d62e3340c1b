/*
 * Builds a tab icon view for the emotion panel by inflating R.layout.emotion_tab into itself and
 * filling its ivIcon image. A drawable resource is shown and styled through ImageViewStyler, while
 * a URL is handed to the ImageLoader configured in EmojiConfig.
 */
package com.ixlefen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.im.R;

import styling.ImageViewStyler;

public class EmotionTab extends RelativeLayout {
    
    public ImageView iconView;
    public String iconUrl;
    /**
     * Field initializers run before the constructor bodies, so the URL constructor keeps this
     * default, which initView uses only when the URL is empty.
     */
    public int iconRes = R.drawable.emoji_ic_tab_add;

    public EmotionTab(Context context, int iconRes) {
        super(context);
        this.iconRes = iconRes;
        initView(context);
    }

    public EmotionTab(Context context, String iconUrl) {
        super(context);
        this.iconUrl = iconUrl;
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.emotion_tab, this);
        iconView = (ImageView) findViewById(R.id.ivIcon);

        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setImageResource(iconRes);
            ImageViewStyler.applyStyle(iconView);
        }else {
            ImageLoader imageViewLoader = EmojiConfig.imageLoader;
            if (imageViewLoader == null) {
                throw new RuntimeException("you should use setImageLoader() in your App onCreate()");
            }
            imageViewLoader.displayImage(context, iconUrl, iconView);
        }

    }
}
