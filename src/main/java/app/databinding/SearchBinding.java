/*
 * Holds the search screen's input field and title bar as non-null final fields; the root
 * LinearLayout given to the constructor is not kept.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class SearchBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final CommonTitleBar titleBar;

  public SearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput,
      @NonNull CommonTitleBar titleBar) {
    this.searchInput = searchInput;
    this.titleBar = titleBar;
  }

}
