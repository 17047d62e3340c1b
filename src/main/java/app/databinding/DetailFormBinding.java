/*
 * Holds the root LinearLayout plus a button, three text fields and two labels of one form layout,
 * each as a final field set once.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DetailFormBinding {
  /**
   * The root layout is kept as a field, so the whole form is reachable from the binding as well as
   * its children.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final EditText thirdInput;

  @NonNull
  public final TextView firstLabel;

  /**
   * Parameter order differs from field order: secondLabel comes before thirdInput and firstLabel
   * is last. Match arguments by name.
   */
  public DetailFormBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull EditText firstInput, @NonNull EditText secondInput, @NonNull TextView secondLabel,
      @NonNull EditText thirdInput, @NonNull TextView firstLabel) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.secondLabel = secondLabel;
    this.thirdInput = thirdInput;
    this.firstLabel = firstLabel;
  }
}
