/*
 * Holds final references to one layout's title bar, title label, and two rows of text field, icon
 * and button.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class FormBarBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * titleLabel is the first argument although firstButton is the first field. Within the second
   * row the order is icon, button, input. The two Buttons, ImageViews and EditTexts share types,
   * so a swapped argument compiles silently and only shows up as the wrong view being driven.
   */
  public FormBarBinding(@NonNull LinearLayout rootView, @NonNull TextView titleLabel,
      @NonNull Button firstButton, @NonNull ImageView firstIcon, @NonNull EditText firstInput,
      @NonNull ImageView secondIcon, @NonNull Button secondButton, @NonNull EditText secondInput,
      @NonNull CommonTitleBar titleBar) {
    this.titleLabel = titleLabel;
    this.firstButton = firstButton;
    this.firstIcon = firstIcon;
    this.firstInput = firstInput;
    this.secondIcon = secondIcon;
    this.secondButton = secondButton;
    this.secondInput = secondInput;
    this.titleBar = titleBar;
  }
}
