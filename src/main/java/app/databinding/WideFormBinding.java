/*
 * Holds final references to twelve views of one form: three labels, two text fields, two
 * LinearLayout rows, a ToggleButton, an ImageButton, two MaterialButtons and a title bar.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class WideFormBinding {
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final LinearLayout firstRow;

  /**
   * toggle is the only ToggleButton and iconButton the only ImageButton, so neither can be
   * confused with another argument of the same type.
   */
  @NonNull
  public final ToggleButton toggle;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final ImageButton iconButton;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final MaterialButton secondButton;

  /**
   * Parameters follow the field declaration order exactly, from firstLabel to secondButton. The
   * labels, inputs, rows and MaterialButtons each share a type, so a misplaced argument among them
   * compiles and binds the wrong view.
   */
  public WideFormBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull EditText firstInput, @NonNull LinearLayout firstRow, @NonNull ToggleButton toggle,
      @NonNull LinearLayout secondRow, @NonNull ImageButton iconButton,
      @NonNull MaterialButton firstButton, @NonNull TextView secondLabel,
      @NonNull CommonTitleBar titleBar, @NonNull TextView thirdLabel,
      @NonNull EditText secondInput, @NonNull MaterialButton secondButton) {
    this.firstLabel = firstLabel;
    this.firstInput = firstInput;
    this.firstRow = firstRow;
    this.toggle = toggle;
    this.secondRow = secondRow;
    this.iconButton = iconButton;
    this.firstButton = firstButton;
    this.secondLabel = secondLabel;
    this.titleBar = titleBar;
    this.thirdLabel = thirdLabel;
    this.secondInput = secondInput;
    this.secondButton = secondButton;
  }
}
