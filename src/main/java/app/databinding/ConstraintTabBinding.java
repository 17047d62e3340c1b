/*
 * Groups a tab strip, a frame for swapping content and a bottom ConstraintLayout under a
 * ConstraintLayout root. The constructor stores all four views as given and performs no lookup.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

public final class ConstraintTabBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A second ConstraintLayout, separate from rootView. Both have the same type, so their argument
   * order decides which is which.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  public ConstraintTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.tabLayout = tabLayout;
    this.bottomLayout = bottomLayout;
  }
}
