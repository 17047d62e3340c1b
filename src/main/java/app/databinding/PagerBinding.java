/*
 * Holds the TextView and ViewPager of a layout whose root is a FrameLayout rather than a
 * LinearLayout.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public final class PagerBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final ViewPager viewPager;

  public PagerBinding(@NonNull FrameLayout rootView, @NonNull TextView label,
      @NonNull ViewPager viewPager) {
    this.label = label;
    this.viewPager = viewPager;
  }
}
