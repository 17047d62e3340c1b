/*
 * Holds only the CommonTitleBar of a layout whose root is a LinearLayout, set once by the
 * constructor.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitleBarOnlyBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  public TitleBarOnlyBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBar titleBar) {
    this.titleBar = titleBar;
  }
}
