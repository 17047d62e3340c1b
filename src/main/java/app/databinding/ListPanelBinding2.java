/*
 * Holds a panel with a top row, a frame container, an image, a bottom row with an action button, a
 * list and a title text. The constructor maps its arguments onto fields, some under different
 * names.
 */
package app.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ListPanelBinding2 {
  @NonNull
  public final RelativeLayout topRow;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout bottomRow;

  /**
   * The only Button in the holder; it sits in bottomRow by name, but the layout alone decides its
   * place.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  public ListPanelBinding2(@NonNull LinearLayout rootView, @NonNull RelativeLayout topBar,
      @NonNull FrameLayout frameContainer, @NonNull ImageView backButton,
      @NonNull LinearLayout bottomRow, @NonNull Button actionButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
    // topRow takes the argument named topBar, and iconImage takes the one named backButton. Code
    // that looks up a view by its constructor name should read the differently named field.
    this.topRow = topBar;
    this.frameContainer = frameContainer;
    this.iconImage = backButton;
    this.bottomRow = bottomRow;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }
}
