/*
 * Binds a chat screen whose root is a KeyboardRootLayout: a title bar, the message list, a text
 * input and two side panels, each with an icon and a caption. The constructor only copies
 * references, so showing, hiding or resizing panels around the keyboard happens in the calling
 * code using these fields.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class KeyboardChatBinding {
  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final EditText inputEditText;

  /**
   * Same type as the root parameter. This is the one KeyboardRootLayout that callers can reach
   * through the holder.
   */
  @NonNull
  public final KeyboardRootLayout keyboardRoot;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * firstIcon and firstText form the first icon-and-caption pair; secondIcon and secondText form
   * the second.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondText;

  /**
   * Bound by position. leftPanel and rightPanel are both LinearLayout, and rootView and
   * keyboardRoot are both KeyboardRootLayout, so swapped arguments compile without error.
   */
  public KeyboardChatBinding(@NonNull KeyboardRootLayout rootView,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull EditText inputEditText, @NonNull KeyboardRootLayout keyboardRoot,
      @NonNull CommonTitleBar titleBar, @NonNull ImageView firstIcon,
      @NonNull TextView firstText, @NonNull RecyclerView messageList,
      @NonNull ImageView secondIcon, @NonNull TextView secondText) {
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.inputEditText = inputEditText;
    this.keyboardRoot = keyboardRoot;
    this.titleBar = titleBar;
    this.firstIcon = firstIcon;
    this.firstText = firstText;
    this.messageList = messageList;
    this.secondIcon = secondIcon;
    this.secondText = secondText;
  }
}
