/*
 * Completion callback that prints the wall-clock milliseconds since startTime next to the player's
 * duration in milliseconds, so the two can be compared. It then releases the player passed to its
 * constructor.
 */
package com.selsatec.android;

import android.media.MediaPlayer;

class TimedCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPlayerHelper owner;

    final long               startTime;

    final MediaPlayer        mediaPlayer;

    public TimedCompletionListener(MediaPlayerHelper owner, long startTime, MediaPlayer player) {
        this.owner = owner;
        this.startTime = startTime;
        this.mediaPlayer = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        long endTime = System.currentTimeMillis();

        System.out.println("!!OOOOOOOOOOOOOOOOOOOOOO?" + (endTime - startTime) + "，音频："
                + mediaPlayer.getDuration());
        // Releases the constructor's player, not mp, so the instance must be built with the same
        // player it listens to.
        mediaPlayer.release();
    }

}
