package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvodex.im.custom.view.bottomview.CBFunctionLayout;

/**
 * Holder for a chat input bar: attach, send and record buttons, emoji and more icons, the text
 * field, and name, time and avatar views.
 */
public final class ChatInputBinding2 {
  @NonNull
  public final Button attachButton;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Several parameters share a type, such as four ImageViews and three Buttons. A misordered call
   * still compiles and binds the wrong view to a field.
   */
  public ChatInputBinding2(@NonNull LinearLayout rootView, @NonNull CBFunctionLayout root,
      @NonNull Button attachButton, @NonNull ImageView emojiButton, @NonNull ImageView moreButton,
      @NonNull EditText inputEditText, @NonNull LinearLayout panelLayout,
      @NonNull ImageView iconImage, @NonNull TextView nameText, @NonNull TextView timeText,
      @NonNull Button sendButton, @NonNull Button recordButton, @NonNull ImageView avatarImage) {
    this.attachButton = attachButton;
    this.emojiButton = emojiButton;
    this.moreButton = moreButton;
    this.inputEditText = inputEditText;
    this.panelLayout = panelLayout;
    this.nameText = nameText;
    this.timeText = timeText;
    this.sendButton = sendButton;
    this.recordButton = recordButton;
    this.avatarImage = avatarImage;
  }
}
