/*
 * Holds a RecyclerView, a text field and a title bar of one layout as final fields, set once by
 * the constructor.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RecyclerTitleBinding2 {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Arguments match the field order: recyclerView, then searchInput, then titleBar.
   */
  public RecyclerTitleBinding2(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchInput, @NonNull CommonTitleBar titleBar) {
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.titleBar = titleBar;
  }
}
