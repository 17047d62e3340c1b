/*
 * Binds a single-field form: a label, one text input with a clear button, a submit button and a
 * title bar. The constructor copies the five views into final fields; listeners and validation
 * belong to the caller.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class InputFormBinding {
  @NonNull
  public final TextView labelText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final EditText inputEditText;

  /**
   * An ImageButton next to the input. Clearing inputEditText when it is tapped has to be wired by
   * the caller.
   */
  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final CommonTitleBar titleBar;

  public InputFormBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull MaterialButton submitButton, @NonNull EditText inputEditText,
      @NonNull ImageButton clearButton, @NonNull CommonTitleBar titleBar) {
    this.labelText = labelText;
    this.submitButton = submitButton;
    this.inputEditText = inputEditText;
    this.clearButton = clearButton;
    this.titleBar = titleBar;
  }
}
