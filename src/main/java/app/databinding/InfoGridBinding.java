/*
 * Holds five labels, a text field, an ImageButton and a MaterialButton of one layout as final
 * fields.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class InfoGridBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageButton iconButton;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  /**
   * fifthLabel is declared before fourthLabel. That order has no effect, since each field is set
   * by name.
   */
  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView fourthLabel;

  /**
   * Five TextView parameters mean the compiler cannot catch swapped labels. The order is
   * firstLabel, secondLabel, thirdLabel, then inputField, iconButton and actionButton, and only
   * then fourthLabel and fifthLabel.
   */
  public InfoGridBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull EditText inputField,
      @NonNull ImageButton iconButton, @NonNull MaterialButton actionButton,
      @NonNull TextView fourthLabel, @NonNull TextView fifthLabel) {
    this.actionButton = actionButton;
    this.firstLabel = firstLabel;
    this.inputField = inputField;
    this.iconButton = iconButton;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fifthLabel = fifthLabel;
    this.fourthLabel = fourthLabel;
  }
}
