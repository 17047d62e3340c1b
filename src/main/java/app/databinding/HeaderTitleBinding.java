/*
 * Exposes only the title bar of a layout rooted in a LinearLayout; the constructor stores that one
 * view.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class HeaderTitleBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  public HeaderTitleBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBar titleBar) {
    this.titleBar = titleBar;
  }
}
