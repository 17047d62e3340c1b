/*
 * Keeps one shared helper that creates one-shot MediaPlayer objects for raw resources. Each player
 * releases itself when playback completes, so a returned player is good for a single play. The
 * constructor stores the application context in the static appContext field, which createPlayer
 * then uses.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.belvodex.im.MyApplication;

public final class MediaPlayerHelper {

    public MediaPlayerHelper() {
        appContext = MyApplication.getInstance().getApplicationContext();
    }

    public static Context appContext;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that construction happen once, even across threads.
     */
    public static class LazyHolder {
        static final MediaPlayerHelper INSTANCE = new MediaPlayerHelper();

        private LazyHolder() {}
    }

    public static MediaPlayerHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    public final MediaPlayer createPlayer(int resId) {
        try {
            final MediaPlayer md = MediaPlayer.create(appContext, resId);
            md.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                   // Releases md, the player this call created, so callers must not use it after
                   // completion.
                   md.release();
                }
            });
            return md;
        } catch (Exception e) {
            Log.e("MediaPlayerHelper", e.getMessage(), e);
            return null;
        }
    }
}
