package com.belvodex.im.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes of image previews in chats, moments and collections: the picture keeps its aspect ratio
 * and fits between a minimum side and a maximum width.
 */
public final class ImageLayoutUtils {

    private static final int MAX_PREVIEW_DP = 200;
    private static final int MIN_PREVIEW_DP = 60;

    private ImageLayoutUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getMaxPreviewWidthPx(Context context) {
        return dpToPx(context, MAX_PREVIEW_DP);
    }

    /**
     * The preview size {width, height} for a picture of width x height; an unknown size gives a
     * square of the maximum width.
     */
    public static int[] calcPreviewImageSize(Context context, int width, int height) {
        int max = getMaxPreviewWidthPx(context);
        int min = dpToPx(context, MIN_PREVIEW_DP);
        if (width <= 0 || height <= 0) {
            return new int[]{max, max};
        }
        float scale = Math.min((float) max / width, (float) max / height);
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        return new int[]{Math.max(min, Math.min(max, w)), Math.max(min, Math.min(max, h))};
    }

    public static void applyPreviewImageSize(Context context, ImageView imageView, int width, int height) {
        int[] size = calcPreviewImageSize(context, width, height);
        setSize(imageView, size[0], size[1]);
    }

    /** Like applyPreviewImageSize, and gives the image's container the same size. */
    public static void applyPreviewImageSizeWithParent(Context context, ImageView imageView, int width, int height) {
        int[] size = calcPreviewImageSize(context, width, height);
        setSize(imageView, size[0], size[1]);
        if (imageView.getParent() instanceof View) {
            setSize((View) imageView.getParent(), size[0], size[1]);
        }
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
