/*
 * Bundles one button, two text fields and a title bar of a layout into final fields. They are
 * assigned once, so the references never change after construction.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class DoubleInputBarBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Arguments are stored exactly as passed, with no lookups or checks.
   */
  public DoubleInputBarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull EditText firstInput, @NonNull EditText secondInput,
      @NonNull CommonTitleBar titleBar) {
    this.firstButton = firstButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.titleBar = titleBar;
  }
}
