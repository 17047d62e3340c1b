/*
 * Collects the voice call screen's views in final fields set by the constructor, so the screen
 * works on them directly instead of looking them up.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the voice call screen (layout of VoiceCallActivity): background, answer, hang-up,
 * mute and speaker buttons, call duration, the in-call button row, the peer's name and the call
 * status.
 */
public final class VoiceCallBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as a plain View, so only View methods such as background and visibility can be used
   * on it without a cast.
   */
  @NonNull
  public final View voiceCallBackground;

  /**
   * All four call controls are ImageViews. This holder sets no listeners, so taps must be wired by
   * the screen.
   */
  @NonNull
  public final ImageView voiceCallBtnAnswer;

  @NonNull
  public final ImageView voiceCallBtnHangup;

  @NonNull
  public final ImageView voiceCallBtnMute;

  @NonNull
  public final ImageView voiceCallBtnSpeaker;

  @NonNull
  public final TextView voiceCallDuration;

  /**
   * A LinearLayout that groups the in-call buttons, so the whole row can be shown or hidden as
   * one.
   */
  @NonNull
  public final LinearLayout voiceCallFunctionButtons;

  @NonNull
  public final TextView voiceCallNickname;

  @NonNull
  public final TextView voiceCallStatus;

  /**
   * The last two TextView parameters are the name and then the status. Because they share a type,
   * a swapped pair would still compile.
   */
  public VoiceCallBinding(@NonNull RelativeLayout rootView, @NonNull View voiceCallBackground,
      @NonNull ImageView voiceCallBtnAnswer, @NonNull ImageView voiceCallBtnHangup, @NonNull ImageView voiceCallBtnMute,
      @NonNull ImageView voiceCallBtnSpeaker, @NonNull TextView voiceCallDuration,
      @NonNull LinearLayout voiceCallFunctionButtons, @NonNull TextView voiceCallNickname, @NonNull TextView voiceCallStatus) {
    this.rootView = rootView;
    this.voiceCallBackground = voiceCallBackground;
    this.voiceCallBtnAnswer = voiceCallBtnAnswer;
    this.voiceCallBtnHangup = voiceCallBtnHangup;
    this.voiceCallBtnMute = voiceCallBtnMute;
    this.voiceCallBtnSpeaker = voiceCallBtnSpeaker;
    this.voiceCallDuration = voiceCallDuration;
    this.voiceCallFunctionButtons = voiceCallFunctionButtons;
    this.voiceCallNickname = voiceCallNickname;
    this.voiceCallStatus = voiceCallStatus;
  }
}
