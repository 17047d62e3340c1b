/*
 * Binds one collage image's position to a click listener, so a single OnImageClickListener can
 * serve every image and still learn which one was tapped.
 */
package com.belvodex.im.custom.view.chat;

import android.view.View;

/**
 * 把点击转发给 OnImageClickListener，并带上图片位置。
 */
public final class ImageClickHandler implements View.OnClickListener {

    public final MultiImageCollageLayout.OnImageClickListener imageClickListener;
    public final int position;

    public ImageClickHandler(MultiImageCollageLayout.OnImageClickListener listener, int position) {
        imageClickListener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A null listener makes the click a no-op instead of throwing.
        if (imageClickListener != null) {
            imageClickListener.onImageClick(position);
        }
    }
}
