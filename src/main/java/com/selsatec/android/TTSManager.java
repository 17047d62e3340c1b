/*
 * Plays short raw audio resources through one reusable MediaPlayer owned by a lazily created
 * shared instance. The first call to play builds the player and attaches listeners. These start
 * playback once async preparation finishes, and they clear the playing flag on completion or
 * error. A descriptor for R.raw.audio_msg is opened once and kept for reuse. Every other resource
 * gets a new descriptor, which is closed right after setDataSource. A request for the resource
 * that is still playing is ignored, and any other request stops current playback and loads the new
 * sound.
 */
package com.selsatec.android;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TTSManager {

    public volatile boolean            playing            = false;
    public final Object                lock = new Object();
    public MediaPlayer                 mediaPlayer;
    public AssetFileDescriptor         audioDescriptor;

    /**
     * Last resource id passed to play. It is compared with the next request so the same sound is
     * not restarted while it plays.
     */
    public int currentResId = -11111;

    public static final int defaultValue = 0;

    public TTSManager() {
        MyApplication.getInstance().getApplicationContext();
    }

    public static class LazyHolder {
        static final TTSManager INSTANCE = new TTSManager();

        private LazyHolder() {}
    }

    public static TTSManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Playback starts here and not in play, because prepareAsync returns before the player is
     * ready.
     */
    public final OnPreparedListener    preparedListener   = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start();
        }

    };

    public final OnCompletionListener  completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            synchronized (lock) {
                playing = false;
            }
        }
    };

    /**
     * Returning false marks the error as unhandled, so MediaPlayer then calls completionListener
     * as well, which clears playing a second time.
     */
    public final OnErrorListener       errorListener      = new OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            synchronized (lock) {
                playing = false;
            }
            Log.d("TTSManager", "what:" + what + " extra:" + extra);
            return false;
        }
    };

    public final void play(int resId) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // warmup
            try {
                // Opened once and kept in audioDescriptor. The finally block in play skips closing
                // it, so every later audio_msg request reuses it.
                audioDescriptor = MyApplication.getInstance().getApplicationContext().getResources().openRawResourceFd(R.raw.audio_msg);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // Same resource while it is still playing: return and leave the current playback running.
        if(resId == currentResId) {
            boolean playFlag = false;
            synchronized (lock) {
                playFlag = playing;
            }
            if(playFlag) {
                return;
            }
        }
        currentResId = resId;

        boolean playFlag = false;
        synchronized (lock) {
            playFlag = playing;
        }
        // A new resource, or the same one after it finished: stop the current sound before the
        // player is reset for the new source.
        if (playFlag) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                synchronized (lock) {
                    playing = false;
                }
            }
        }

        // Set before the source is loaded, so callers see playback as in progress while it
        // prepares. The IOException path below clears it.
        playing = true;
        AssetFileDescriptor tempDescriptor = null;
        if (resId != R.raw.audio_msg) {
            try {
                tempDescriptor = MyApplication.getInstance().getApplicationContext().getResources().openRawResourceFd(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            tempDescriptor = audioDescriptor;
        }

        if (tempDescriptor == null) {
            return;
        }
        try {
            // reset puts the reused player back into the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The offset and length pick the resource's bytes out of the packaged file the
            // descriptor points into.
            mediaPlayer.setDataSource(tempDescriptor.getFileDescriptor(), tempDescriptor.getStartOffset(),
                                      tempDescriptor.getLength());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            playing = false;
        } finally {
            // Only descriptors opened in this call are closed. The shared audio_msg descriptor
            // stays open.
            if (tempDescriptor != audioDescriptor) {
                try {
                    tempDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final ThreadPoolExecutor executor                = new ThreadPoolExecutor(1, 1, 0,
                                                                                             TimeUnit.MILLISECONDS,
                                                                                             new LinkedBlockingQueue<Runnable>(
                                                                                                                               3));

}
