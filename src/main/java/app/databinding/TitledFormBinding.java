/*
 * Holds final references to a form with two labels, a submit button, a title bar and three text
 * fields, each paired in argument order with a ToggleButton.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitledFormBinding {
  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText nameInput;

  /**
   * The toggle keeps its own checked state. The binding only holds the reference, so reading or
   * changing that state goes through firstToggle directly.
   */
  @NonNull
  public final ToggleButton firstToggle;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final ToggleButton secondToggle;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final ToggleButton thirdToggle;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Parameters alternate input and toggle: nameInput, firstToggle, phoneInput, secondToggle,
   * addressInput, thirdToggle. All toggles share a type, as do all inputs, so keeping the pairing
   * is up to the caller.
   */
  public TitledFormBinding(@NonNull LinearLayout rootView, @NonNull TextView titleLabel,
      @NonNull TextView subtitleLabel, @NonNull Button submitButton, @NonNull EditText nameInput,
      @NonNull ToggleButton firstToggle, @NonNull EditText phoneInput,
      @NonNull ToggleButton secondToggle, @NonNull EditText addressInput,
      @NonNull ToggleButton thirdToggle, @NonNull CommonTitleBar titleBar) {
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.submitButton = submitButton;
    this.nameInput = nameInput;
    this.firstToggle = firstToggle;
    this.phoneInput = phoneInput;
    this.secondToggle = secondToggle;
    this.addressInput = addressInput;
    this.thirdToggle = thirdToggle;
    this.titleBar = titleBar;
  }
}
