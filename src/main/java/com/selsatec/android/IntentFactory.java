package com.selsatec.android;

import android.content.Context;
import android.content.Intent;

import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;
import com.selsatec.android.widget.ImageViewActivity;

/**
 * Intents of the framework's viewers: the image viewer (a local file, a content uri or a web
 * address) and the short-video player (a local file or a web address with its cache folder).
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * Opens target (an ImageViewActivity) for imageDataSrc of the given ImageViewActivity.TYPE_*
     * kind, with up to five extra values for the screen.
     */
    public static Intent createImageViewActivityIntent(Context context, int imageDataType, String imageDataSrc,
                                                       Class<?> target, String exData1, String exData2,
                                                       String exData3, String exData4, String exData5) {
        Intent intent = new Intent(context, target);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_TYPE, imageDataType);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_SRC, imageDataSrc);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_1, exData1);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_2, exData2);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_3, exData3);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_4, exData4);
        intent.putExtra(ImageViewActivity.EXTRA_DATA_5, exData5);
        return intent;
    }

    public static Intent createImageViewActivityIntentForLocalFile(Context context, String filePath) {
        return createImageViewActivityIntent(context, ImageViewActivity.TYPE_FILE, filePath, ImageViewActivity.class,
                null, null, null, null, null);
    }

    /** The picture at url; saveDir is where "save to phone" puts it. */
    public static Intent createImageViewActivityIntentForUrl(Context context, String url, String saveDir) {
        return createImageViewActivityIntent(context, ImageViewActivity.TYPE_URL, url, ImageViewActivity.class,
                saveDir, null, null, null, null);
    }

    public static Intent createShortVideoPlayerIntentForLocalFile(Context context, String filePath) {
        Intent intent = new Intent(context, ShortVideoPlayerActivity.class);
        intent.putExtra("__videoDataType__", ShortVideoPlayerActivity.VideoDataType.FILE_PATH);
        intent.putExtra("__videoData__", filePath);
        return intent;
    }

    /** The video at url, cached in saveDir under its md5 (md5 may be null). */
    public static Intent createShortVideoPlayerIntentForUrl(Context context, String url, String saveDir, String md5) {
        Intent intent = new Intent(context, ShortVideoPlayerActivity.class);
        intent.putExtra("__videoDataType__", ShortVideoPlayerActivity.VideoDataType.URL);
        intent.putExtra("__videoData__", url);
        intent.putExtra("__videoSaveDir__", saveDir);
        intent.putExtra("__videoMd5__", md5);
        return intent;
    }
}
