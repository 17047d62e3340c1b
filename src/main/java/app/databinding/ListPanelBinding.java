/*
 * Holds a ListView, two labels and a nested TitleBarHolder, so the CommonTitleBar is reached as
 * titleBarHolder.titleBar.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ListPanelBinding {
  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TitleBarHolder titleBarHolder;

  /**
   * All four arguments are stored unchanged. titleLabel and countLabel are both TextViews, so
   * their order is up to the caller.
   */
  public ListPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView titleLabel,
      @NonNull TextView countLabel, @NonNull ListView listView,
      @NonNull TitleBarHolder titleBarHolder) {
    this.titleLabel = titleLabel;
    this.countLabel = countLabel;
    this.listView = listView;
    this.titleBarHolder = titleBarHolder;
  }
}
