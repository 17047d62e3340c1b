/*
 * Binds a TabLayout, a classic ViewPager and a title text under a LinearLayout root. The
 * constructor copies the three views as given.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerTextBinding {
  @NonNull
  public final TabLayout tabLayout;

  /**
   * A classic ViewPager, which TabLayout can be linked to directly through setupWithViewPager.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView titleText;

  public TabPagerTextBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager, @NonNull TextView titleText) {
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.titleText = titleText;
  }
}
