/*
 * Bundles the views of one layout: a RecyclerView, a round avatar, a relative container, a text
 * input, a send ImageButton and a title bar.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChatRoomBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * After the leading LinearLayout, the arguments map one to one onto the fields in the same
   * order, and commonTitleBar is stored as titleBar. No lookups happen here, so the views can come
   * from any source.
   */
  public ChatRoomBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recycler,
                                 @NonNull CircleImageView avatar, @NonNull RelativeLayout container,
                          @NonNull EditText inputText, @NonNull ImageButton sendButton, @NonNull CommonTitleBar commonTitleBar) {
    this.recyclerView = recycler;
    this.avatar = avatar;
    this.container = container;
    this.inputText = inputText;
    this.sendButton = sendButton;
    this.titleBar = commonTitleBar;
  }
}
