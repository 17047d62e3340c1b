/*
 * Binds a search field, a refreshable ListView and an empty-state text, with no title bar. The
 * constructor copies the four views as given.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class SearchRefreshBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final EditText searchInput;

  /**
   * Separate from listView; showing it when results are empty is left to the caller.
   */
  @NonNull
  public final TextView emptyText;

  public SearchRefreshBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull EditText searchInput,
      @NonNull TextView emptyText) {
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.searchInput = searchInput;
    this.emptyText = emptyText;
  }
}
