/*
 * Completion callback that releases the player passed to its constructor rather than the mp
 * argument. The owner field is stored but never read.
 */
package com.selsatec.android;

import android.media.MediaPlayer;

class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPlayerHelper owner;
    final MediaPlayer       mediaPlayer;

    public ReleaseOnCompletionListener(MediaPlayerHelper owner, MediaPlayer player) {
        this.owner = owner;
        this.mediaPlayer = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaPlayer.release();
    }
}
