/*
 * Groups the button, text field and title bar of one layout into final fields, so code holding the
 * binding uses them without repeated lookups.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ButtonEditBarBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Each argument is copied unchanged into the same-named field.
   */
  public ButtonEditBarBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull EditText inputField, @NonNull CommonTitleBar titleBar) {
    this.actionButton = actionButton;
    this.inputField = inputField;
    this.titleBar = titleBar;
  }
}
