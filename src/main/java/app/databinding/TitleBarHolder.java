/*
 * Wraps a CommonTitleBar so that other bindings can hold it as a nested field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitleBarHolder {
  @NonNull
  public final CommonTitleBar titleBar;

  public TitleBarHolder(@NonNull CommonTitleBar titleBar) {
    this.titleBar = titleBar;
  }

  /**
   * bind expects the given root view itself to be the title bar. Any other view type makes the
   * cast throw ClassCastException.
   */
  @NonNull
  public static TitleBarHolder bind(@NonNull View rootView) {
    CommonTitleBar titleBar = (CommonTitleBar) rootView;
    return new TitleBarHolder(titleBar);
  }
}
