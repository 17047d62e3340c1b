/*
 * Holds a TabLayout and a ViewPager2 inside a LinearLayout; the constructor copies the three views
 * as given.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabViewPagerBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Linking pages to tabs is up to the caller, since ViewPager2 does not attach to TabLayout by
   * itself.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public TabViewPagerBinding(@NonNull LinearLayout contentLayout,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
