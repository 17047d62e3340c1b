/*
 * Holds two text fields, two buttons and a label from one layout as final fields.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DualInputBinding {
  @NonNull
  public final EditText firstInput;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView label;

  /**
   * Arguments do not follow field order. A CustomTitleBinding comes second, between firstInput and
   * firstButton, so positional calls must supply it there. The two EditTexts and two Buttons share
   * types, so a swap still compiles.
   */
  public DualInputBinding(@NonNull LinearLayout rootView, @NonNull EditText firstInput,
      @NonNull CustomTitleBinding titleBinding, @NonNull Button firstButton,
      @NonNull EditText secondInput, @NonNull Button secondButton, @NonNull TextView label) {
    this.firstInput = firstInput;
    this.firstButton = firstButton;
    this.secondInput = secondInput;
    this.secondButton = secondButton;
    this.label = label;
  }
}
