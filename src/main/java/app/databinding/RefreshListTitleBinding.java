/*
 * Binds a refreshable ListView with a status text and a title bar under a FrameLayout root. The
 * constructor copies the four views as given.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RefreshListTitleBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * A TextView separate from listView; any empty or loading message must be set on it and toggled
   * by the caller.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final ListView listView;

  @NonNull
  public final CommonTitleBar titleBar;

  public RefreshListTitleBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView statusText,
      @NonNull ListView listView, @NonNull CommonTitleBar titleBar) {
    this.refreshLayout = refreshLayout;
    this.statusText = statusText;
    this.listView = listView;
    this.titleBar = titleBar;
  }
}
