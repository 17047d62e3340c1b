/*
 * Binds a classic ViewPager and a title bar inside a LinearLayout content area. The constructor
 * copies the three views as given.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class PagerTitleBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * rootView and contentLayout share the LinearLayout type, so only argument position decides
   * which one becomes contentLayout.
   */
  public PagerTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull ViewPager viewPager, @NonNull CommonTitleBar titleBar) {
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
    this.titleBar = titleBar;
  }
}
