/*
 * Holds four RelativeLayout items, two labels and a title bar of one layout as final fields.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class MenuGridBinding {
  @NonNull
  public final RelativeLayout firstItem;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final RelativeLayout fourthItem;

  @NonNull
  public final RelativeLayout secondItem;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final RelativeLayout thirdItem;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Arguments run firstItem, firstLabel, fourthItem, secondItem, thirdItem, secondLabel, titleBar,
   * so fourthItem is the third argument. All four items are RelativeLayouts, so a misordered call
   * still compiles.
   */
  public MenuGridBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout firstItem,
      @NonNull TextView firstLabel, @NonNull RelativeLayout fourthItem,
      @NonNull RelativeLayout secondItem, @NonNull RelativeLayout thirdItem,
      @NonNull TextView secondLabel, @NonNull CommonTitleBar titleBar) {
    this.firstItem = firstItem;
    this.firstLabel = firstLabel;
    this.fourthItem = fourthItem;
    this.secondItem = secondItem;
    this.secondLabel = secondLabel;
    this.thirdItem = thirdItem;
    this.titleBar = titleBar;
  }
}
