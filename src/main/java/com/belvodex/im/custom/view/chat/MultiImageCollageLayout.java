/*
 * Provides a FrameLayout container for a multi-image collage that clips its children to its
 * bounds. A static helper gives an ImageView rounded corners through outline clipping.
 * findImageByIndex finds the ImageView for a media index by reading view tags.
 * OnImageClickListener is the callback that ImageClickHandler invokes with a position.
 */
package com.belvodex.im.custom.view.chat;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvodex.im.R;

/**
 * 多图拼图容器布局。
 *
 * <p>圆角通过 {@link ViewOutlineProvider} + {@link View#setClipToOutline(boolean)} 实现。
 */
public class MultiImageCollageLayout extends FrameLayout {

    public static final int DEFAULT_TAG = 0;



    /**
     * Children are clipped to this layout's bounds while padding does no clipping; both
     * constructors apply the same setting.
     */
    public MultiImageCollageLayout(@NonNull Context context) {
        super(context);
        setClipToPadding(false);
        setClipChildren(true);
    }

    public MultiImageCollageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setClipChildren(true);
    }



    /**
     * The outline is computed from the view's current size each time it is queried, so it follows
     * later resizes; an OutlineUpdateListener is also added as a layout-change listener on each
     * call.
     */
    public static void setRoundCorners(ImageView imageView, float radiusPx) {
        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        imageView.addOnLayoutChangeListener(new OutlineUpdateListener());
    }



    /**
     * 查找容器中指定索引的 ImageView。
     */
    @Nullable
    public final ImageView findImageByIndex(int index) {
        // Only direct FrameLayout children carrying an Integer under tag_media_index are matched;
        // the first ImageView found inside a matching container wins, and null means no match.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FrameLayout) {
                Object tag = child.getTag(R.id.tag_media_index);
                if (tag instanceof Integer && ((Integer) tag).intValue() == index) {
                    FrameLayout imageContainer = (FrameLayout) child;
                    for (int j = 0; j < imageContainer.getChildCount(); j++) {
                        View candidate = imageContainer.getChildAt(j);
                        if (candidate instanceof ImageView) {
                            return (ImageView) candidate;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Receives the position stored in the ImageClickHandler that handled the click.
     */
    public interface OnImageClickListener {
        void onImageClick(int index);
    }

}
