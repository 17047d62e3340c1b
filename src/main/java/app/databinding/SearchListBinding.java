/*
 * Binds a search screen: an input field, a ListView inside a SmartRefreshLayout, and a title bar.
 * The constructor copies the four views as given.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class SearchListBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Turning typed text into a new search and refresh is done by the caller through this field
   * together with refreshLayout.
   */
  @NonNull
  public final EditText searchInput;

  public SearchListBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull CommonTitleBar titleBar, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull EditText searchInput) {
    this.listView = listView;
    this.titleBar = titleBar;
    this.refreshLayout = refreshLayout;
    this.searchInput = searchInput;
  }
}
