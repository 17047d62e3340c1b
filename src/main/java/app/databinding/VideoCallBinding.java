/*
 * Holds the views of the video call screen in final fields so the call activity can update the
 * peer's name and the call status and wire each button without further lookups. The constructor
 * sets every field once, and each field is declared @NonNull.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the video call screen (layout of VideoCallActivity): background, answer, hang-up,
 * mute, speaker and switch-camera buttons, the in-call button row, the peer's name and the call
 * status.
 */
public final class VideoCallBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The background is typed as a plain View, so only View methods such as visibility can be used
   * on it without a cast.
   */
  @NonNull
  public final View videoCallBackground;

  @NonNull
  public final ImageView videoCallBtnAnswer;

  @NonNull
  public final ImageView videoCallBtnHangup;

  @NonNull
  public final ImageView videoCallBtnMute;

  @NonNull
  public final ImageView videoCallBtnSpeaker;

  @NonNull
  public final ImageView videoCallBtnSwitchCamera;

  /**
   * A LinearLayout, so the whole button row can be shown or hidden as one view.
   */
  @NonNull
  public final LinearLayout videoCallFunctionButtons;

  @NonNull
  public final TextView videoCallNickname;

  @NonNull
  public final TextView videoCallStatus;

  /**
   * The arguments must come in this order and be non-null; the constructor stores them without
   * checks.
   */
  public VideoCallBinding(@NonNull RelativeLayout rootView, @NonNull View videoCallBackground,
      @NonNull ImageView videoCallBtnAnswer, @NonNull ImageView videoCallBtnHangup, @NonNull ImageView videoCallBtnMute,
      @NonNull ImageView videoCallBtnSpeaker, @NonNull ImageView videoCallBtnSwitchCamera,
      @NonNull LinearLayout videoCallFunctionButtons, @NonNull TextView videoCallNickname, @NonNull TextView videoCallStatus) {
    this.rootView = rootView;
    this.videoCallBackground = videoCallBackground;
    this.videoCallBtnAnswer = videoCallBtnAnswer;
    this.videoCallBtnHangup = videoCallBtnHangup;
    this.videoCallBtnMute = videoCallBtnMute;
    this.videoCallBtnSpeaker = videoCallBtnSpeaker;
    this.videoCallBtnSwitchCamera = videoCallBtnSwitchCamera;
    this.videoCallFunctionButtons = videoCallFunctionButtons;
    this.videoCallNickname = videoCallNickname;
    this.videoCallStatus = videoCallStatus;
  }
}
