/*
 * Bundles the views of the received-file screen so its activity can show the file's details,
 * follow a download on downloadBar and change what oprBtn does, all through fields set once in the
 * constructor.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the received-file screen (layout big_file_viewer_activity): file icon, name and size,
 * download progress, a hint and the open/download button.
 */
public final class BigFileViewerBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the only ProgressBar here, the view that a download's progress goes to.
   */
  @NonNull
  public final ProgressBar downloadBar;

  @NonNull
  public final ImageView fileIconView;

  @NonNull
  public final TextView fileNameView;

  @NonNull
  public final TextView fileSizeView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final Button oprBtn;

  /**
   * Each argument is a required view already found in the layout; none is checked for null here.
   */
  public BigFileViewerBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar downloadBar,
      @NonNull ImageView fileIconView, @NonNull TextView fileNameView, @NonNull TextView fileSizeView,
      @NonNull TextView hintView, @NonNull Button oprBtn) {
    this.rootView = rootView;
    this.downloadBar = downloadBar;
    this.fileIconView = fileIconView;
    this.fileNameView = fileNameView;
    this.fileSizeView = fileSizeView;
    this.hintView = hintView;
    this.oprBtn = oprBtn;
  }
}
