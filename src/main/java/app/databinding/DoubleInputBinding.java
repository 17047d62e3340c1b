/*
 * Holds two text inputs under a title bar. The constructor copies the three views it receives into
 * final fields and keeps no root.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class DoubleInputBinding {
  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * firstInput and secondInput are both EditText, so passing them in swapped order compiles and
   * binds each field to the other box.
   */
  public DoubleInputBinding(@NonNull LinearLayout rootView, @NonNull EditText firstInput,
      @NonNull EditText secondInput, @NonNull CommonTitleBar titleBar) {
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.titleBar = titleBar;
  }
}
