/*
 * Exposes the single title bar of a LinearLayout-rooted layout; the constructor keeps only that
 * view.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ToolbarBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  public ToolbarBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBar titleBar) {
    this.titleBar = titleBar;
  }
}
