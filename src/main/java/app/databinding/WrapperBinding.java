/*
 * Wraps one nested TitleBarHolder for an included title bar; the constructor stores only that
 * holder.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class WrapperBinding {
  @NonNull
  public final TitleBarHolder includedBinding;

  public WrapperBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarHolder includedBinding) {
    this.includedBinding = includedBinding;
  }
}
