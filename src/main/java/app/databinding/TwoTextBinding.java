/*
 * Holds two labels from one layout. Callers must also pass a CustomTitleBinding as the final
 * constructor argument.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TwoTextBinding {
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  public TwoTextBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull CustomTitleBinding titleBinding) {
    // firstLabel and secondLabel are both TextViews, so their order is up to the caller.
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }
}
