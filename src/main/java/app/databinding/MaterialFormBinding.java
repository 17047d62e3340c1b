/*
 * Holds two MaterialButtons, a label, a text field and a title bar of one layout as final fields.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class MaterialFormBinding {
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * firstButton and secondButton are both MaterialButtons, passed first and fourth, so the caller
   * must keep them apart. Each argument is just copied into its field.
   */
  public MaterialFormBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton firstButton,
      @NonNull TextView label, @NonNull EditText inputField,
      @NonNull MaterialButton secondButton, @NonNull CommonTitleBar titleBar) {
    this.firstButton = firstButton;
    this.label = label;
    this.inputField = inputField;
    this.secondButton = secondButton;
    this.titleBar = titleBar;
  }
}
