/*
 * Exposes only the title bar of a LinearLayout-rooted layout; the constructor stores that one
 * view.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitleBarBinding2 {
  @NonNull
  public final CommonTitleBar titleBar;

  public TitleBarBinding2(@NonNull LinearLayout rootView, @NonNull CommonTitleBar titleBar) {
    this.titleBar = titleBar;
  }
}
