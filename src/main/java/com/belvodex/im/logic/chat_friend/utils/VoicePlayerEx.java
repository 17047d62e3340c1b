/*
 * Builds a VoicePlayer whose Observer, when notified, shows the voice-stopped prompt through
 * PromtHelper for the given context.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;

import com.selsatec.android.VoicePlayer;

import java.util.Observable;
import java.util.Observer;

public class VoicePlayerEx extends VoicePlayer {

    public VoicePlayerEx(Context context, boolean inLouderMode) {
        super(context, inLouderMode, createObsAfterCompletion(context));
    }

    public VoicePlayerEx(Context context) {
        super(context, createObsAfterCompletion(context));
    }

    /**
     * It is static so it can run inside the super(...) arguments before the instance exists; the
     * anonymous Observer captures context and ignores its Observable and argument.
     */
    private static Observer createObsAfterCompletion(final Context context) {
        return new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                PromtHelper.voiceStopedPromt(context);
            }
        };
    }
}
