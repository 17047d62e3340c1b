/*
 * Holds final references to a layout with a title bar, two text fields, two MaterialButtons, an
 * ImageButton and a label, giving callers typed access to each.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class EditToolbarBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final ImageButton iconButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Each parameter is assigned to the field of the same name. Both EditTexts and both
   * MaterialButtons share a type, so swapping searchInput and secondInput, or firstButton and
   * secondButton, at a call site compiles but wires the wrong views.
   */
  public EditToolbarBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput,
      @NonNull MaterialButton firstButton, @NonNull ImageButton iconButton,
      @NonNull TextView label, @NonNull EditText secondInput, @NonNull MaterialButton secondButton,
      @NonNull CommonTitleBar titleBar) {
    this.searchInput = searchInput;
    this.firstButton = firstButton;
    this.iconButton = iconButton;
    this.label = label;
    this.secondInput = secondInput;
    this.secondButton = secondButton;
    this.titleBar = titleBar;
  }
}
