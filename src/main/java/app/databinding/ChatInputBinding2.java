/*
 * Holds final references to the views of the chat input bar so callers reach them without repeated
 * lookups. Nothing is inflated or searched for here: the constructor copies the thirteen views it
 * is given, the root included, into final fields. The caller must therefore pass views already
 * taken from one inflated layout, and the references stay fixed for the life of the holder.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvodex.im.custom.view.bottomview.CBFunctionLayout;

/**
 * Holder for the chat input bar (layout chat_bottom_keyboard_bar): voice toggle and hold-to-talk
 * button, text field, emoji and more buttons, send button, the reply bar and the function panel
 * area.
 */
public final class ChatInputBinding2 {
  /**
   * Outermost view of the bar. Unlike most holders in this package, this one keeps its root as a
   * field.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CBFunctionLayout cbFunctionLayout;

  @NonNull
  public final Button chatBottomBanSpeech;

  @NonNull
  public final ImageView chatBottomEmoji;

  @NonNull
  public final ImageView chatBottomMediaMenu;

  @NonNull
  public final EditText chatBottomMsgEdit;

  @NonNull
  public final LinearLayout chatBottomReplyBar;

  @NonNull
  public final ImageView chatBottomReplyClose;

  @NonNull
  public final TextView chatBottomReplyContent;

  @NonNull
  public final TextView chatBottomReplyTitle;

  @NonNull
  public final Button chatBottomSendBtn;

  /**
   * chatBottomSpeak and chatBottomBanSpeech are both Buttons. Showing one or the other is up to
   * the caller, since nothing here links them.
   */
  @NonNull
  public final Button chatBottomSpeak;

  @NonNull
  public final ImageView chatBottomVoice;

  /**
   * Arguments are bound by position only. chatBottomEmoji, chatBottomMediaMenu,
   * chatBottomReplyClose and chatBottomVoice share the ImageView type, and the three Buttons share
   * theirs. Swapping two of them still compiles and binds the wrong view to a field.
   */
  public ChatInputBinding2(@NonNull LinearLayout rootView, @NonNull CBFunctionLayout cbFunctionLayout,
      @NonNull Button chatBottomBanSpeech, @NonNull ImageView chatBottomEmoji, @NonNull ImageView chatBottomMediaMenu,
      @NonNull EditText chatBottomMsgEdit, @NonNull LinearLayout chatBottomReplyBar,
      @NonNull ImageView chatBottomReplyClose, @NonNull TextView chatBottomReplyContent, @NonNull TextView chatBottomReplyTitle,
      @NonNull Button chatBottomSendBtn, @NonNull Button chatBottomSpeak, @NonNull ImageView chatBottomVoice) {
    this.rootView = rootView;
    this.cbFunctionLayout = cbFunctionLayout;
    this.chatBottomBanSpeech = chatBottomBanSpeech;
    this.chatBottomEmoji = chatBottomEmoji;
    this.chatBottomMediaMenu = chatBottomMediaMenu;
    this.chatBottomMsgEdit = chatBottomMsgEdit;
    this.chatBottomReplyBar = chatBottomReplyBar;
    this.chatBottomReplyClose = chatBottomReplyClose;
    this.chatBottomReplyContent = chatBottomReplyContent;
    this.chatBottomReplyTitle = chatBottomReplyTitle;
    this.chatBottomSendBtn = chatBottomSendBtn;
    this.chatBottomSpeak = chatBottomSpeak;
    this.chatBottomVoice = chatBottomVoice;
  }
}
