/*
 * Holds a ListView under a title bar; the constructor copies both views into final fields.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ListTitleBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final CommonTitleBar titleBar;

  public ListTitleBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull CommonTitleBar titleBar) {
    this.listView = listView;
    this.titleBar = titleBar;
  }
}
