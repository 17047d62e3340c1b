/*
 * Binds a TabLayout, a ViewPager2 and a title text. The constructor also accepts a
 * CustomTitleBinding, but no field holds it.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding2 {
  @NonNull
  public final TabLayout tabLayout;

  /**
   * A ViewPager2, so linking it to tabLayout needs a mediator or listener supplied by the caller.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView titleText;

  public TabPagerBinding2(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager, @NonNull TextView titleText,
      @NonNull CustomTitleBinding includedBinding) {
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.titleText = titleText;
  }
}
