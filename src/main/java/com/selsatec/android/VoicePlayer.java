/*
 * Wraps one MediaPlayer at a time. play tears down the previous player, routes audio to the
 * loudspeaker or the earpiece, prepares the file synchronously and starts it. The completion
 * callback releases the player before telling the observer which file ended. stop may be called at
 * any point and leaves no player behind; release also drops the observer.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Observer;

/**
 * Plays voice messages one at a time, through the loudspeaker or the earpiece. When a voice ends
 * on its own, the completion observer is told.
 */
public class VoicePlayer {

    private final Context context;
    private final boolean inLouderMode;
    private Observer onCompletionObserver;
    private MediaPlayer mediaPlayer;

    public VoicePlayer(Context context, Observer onCompletionObserver) {
        this(context, true, onCompletionObserver);
    }

    public VoicePlayer(Context context, boolean inLouderMode, Observer onCompletionObserver) {
        this.context = context;
        this.inLouderMode = inLouderMode;
        this.onCompletionObserver = onCompletionObserver;
    }

    public void setOnCompletionObserver(Observer onCompletionObserver) {
        this.onCompletionObserver = onCompletionObserver;
    }

    /** Plays the voice file, stopping any voice still playing; false when it cannot be played. */
    public boolean play(String filePath) {
        stop();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Sets speakerphone routing for the whole audio system, following the mode given at
            // construction.
            am.setSpeakerphoneOn(inLouderMode);
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(inLouderMode ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setDataSource(filePath);
            // Fires only when playback reaches its end: stop() releases the player first, then the
            // observer gets the file path as its argument with a null Observable.
            mediaPlayer.setOnCompletionListener(mp -> {
                stop();
                if (onCompletionObserver != null) {
                    onCompletionObserver.update(null, filePath);
                }
            });
            // prepare() blocks until the file is ready; a missing or unreadable file throws here
            // and ends in the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
            return true;
        } catch (Exception e) {
            Log.w("VoicePlayer", "cannot play " + filePath, e);
            // Releases the player built above so a failed play leaves nothing open.
            stop();
            return false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException on a player that never got prepared, as
                // after a failed play. It is ignored because release follows either way.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        stop();
        onCompletionObserver = null;
    }
}
