/*
 * Holds a FrameLayout for swapping content and a CommonTabLayout tab bar; the constructor stores
 * both views as given.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.flyco.tablayout.CommonTabLayout;

public final class TabFrameBinding {
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Tab selection does not change frameContainer by itself. The caller swaps content on each tab
   * change.
   */
  @NonNull
  public final CommonTabLayout tabLayout;

  public TabFrameBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameContainer,
      @NonNull CommonTabLayout tabLayout) {
    this.frameContainer = frameContainer;
    this.tabLayout = tabLayout;
  }
}
