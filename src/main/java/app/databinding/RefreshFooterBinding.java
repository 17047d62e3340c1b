/*
 * Binds a pull-to-refresh list screen: a title bar, a SmartRefreshLayout wrapping a RecyclerView,
 * a footer for the no-more-data state and a content layout. The constructor copies the five views
 * as given.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RefreshFooterBinding {
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A footer view held directly, so the caller can change it without going through refreshLayout.
   */
  @NonNull
  public final NoMoreDataFooterView footerView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The refresh container around the list. Refresh and load-more listeners attach here, not to
   * recyclerView.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CommonTitleBar titleBar;

  public RefreshFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull NoMoreDataFooterView footerView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull CommonTitleBar titleBar) {
    this.contentLayout = contentLayout;
    this.footerView = footerView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }
}
