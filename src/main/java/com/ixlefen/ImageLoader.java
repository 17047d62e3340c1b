package com.ixlefen;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载器
 */
public interface ImageLoader {

    /**
     * 图片加载
     */
    void displayImage(Context context, String path, ImageView imageView);
}
