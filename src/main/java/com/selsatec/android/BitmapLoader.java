package com.selsatec.android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frames of video files.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** The first frame of the video file, or null when it cannot be read. */
    public static Bitmap loadBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
