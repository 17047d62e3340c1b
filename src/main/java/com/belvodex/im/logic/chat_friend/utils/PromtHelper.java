/*
 * Plays short audio cues for chat events. Most methods check PreferencesToolkits.isAPPMsgToneOpen
 * and play one raw resource through TTSManager only when the tone setting is on. The two calling
 * methods skip that check, start a looping MediaPlayer from MediaPlayerHelper and return it, so
 * the caller is responsible for stopping it. rapidDidongdidongdiPromt also uses a MediaPlayer, but
 * it plays once and is not returned.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.selsatec.android.MediaPlayerHelper;
import com.selsatec.android.TTSManager;
import com.belvodex.im.R;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.util.MDateUtils;

public class PromtHelper {
    /**
     * 有人拨叫我(或我正在呼叫他人)
     */
    public static MediaPlayer callingPromt(Context context){
        MediaPlayer player = MediaPlayerHelper.getInstance().createPlayer(R.raw.audio_calling);
        // Looping keeps the ring going until the caller stops the returned player; no setting
        // check applies here.
        player.setLooping(true);
        player.start();
        return player;
    }

    /**
     * 有人拨叫我(或我正在呼叫他人)
     */
    public static MediaPlayer calling2Promt(Context context){
        MediaPlayer player = MediaPlayerHelper.getInstance().createPlayer(R.raw.audio_calling2);
        player.setLooping(true);
        player.start();
        return player;
    }

    /**
     * Each of the following methods plays its sound only while the app message tone setting is on,
     * otherwise it returns silently.
     */
    public static void toJifenPromt(Context context){

        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_tojifen);
        }
    }

    public static void messagePromt(Context context, long msgSendtTimestamp) {

        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            // 只对5秒内发出的消息播放提示音
            if(Math.abs(msgSendtTimestamp - MDateUtils.currentTimMillis()) < 5*1000L) {
                TTSManager.getInstance().play(R.raw.audio_msg);
            }
        }
    }

    public static void voiceSendPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_voice_send);
        }

    }

    public static void newFriendAddSucessPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_new_friend_add_sucess);
        }
    }

    public static void playendPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_playend);
        }
    }

    public static void tixintPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_prompt);
        }
    }

    public static void voiceStopedPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_voice_stoped);
        }
    }

    public static void voiceRecordingPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            TTSManager.getInstance().play(R.raw.audio_voice_recording);
        }
    }
    public static void rapidDidongdidongdiPromt(Context context){
        if (PreferencesToolkits.isAPPMsgToneOpen(context))
        {
            // Unlike the calling players, this one is null-checked, not looped and not returned,
            // so it plays the clip once and the caller cannot stop it.
            MediaPlayer player = MediaPlayerHelper.getInstance().createPlayer(R.raw.audio_rapid_didongdidongdi);
            if(player!=null) {
                player.start();
            }
        }
    }
}
