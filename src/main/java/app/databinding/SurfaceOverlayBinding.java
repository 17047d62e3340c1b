/*
 * Holds a SurfaceView, an ImageView and a RelativeLayout from a layout whose root is also a
 * RelativeLayout.
 */
package app.databinding;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class SurfaceOverlayBinding {
  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView imageView;

  /**
   * rootView and overlayLayout share the RelativeLayout type, so the compiler cannot catch them
   * being swapped.
   */
  public SurfaceOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout overlayLayout, @NonNull SurfaceView surfaceView,
      @NonNull ImageView imageView) {
    this.overlayLayout = overlayLayout;
    this.surfaceView = surfaceView;
    this.imageView = imageView;
  }
}
