/*
 * Holds the chat screen's views as non-null final fields, giving direct access without lookups.
 * The constructor receives a root KeyboardRootLayout but does not keep it; only the six child
 * views are stored.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ChatBinding {
  @NonNull
  public final ChatBottomView chatBottomView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final KeyboardRootLayout keyboardRoot;

  @NonNull
  public final NoMoreDataFooterView noMoreDataFooter;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public ChatBinding(@NonNull KeyboardRootLayout rootView,
      @NonNull ChatBottomView chatBottomView, @NonNull CommonTitleBar titleBar,
      @NonNull KeyboardRootLayout keyboardRoot, @NonNull NoMoreDataFooterView noMoreDataFooter,
      @NonNull RecyclerView messageList, @NonNull SmartRefreshLayout refreshLayout) {
    // Arguments are stored as given with no checks; @NonNull is an annotation only, so a null
    // passed in would be kept.
    this.chatBottomView = chatBottomView;
    this.titleBar = titleBar;
    this.keyboardRoot = keyboardRoot;
    this.noMoreDataFooter = noMoreDataFooter;
    this.messageList = messageList;
    this.refreshLayout = refreshLayout;
  }

}
