/*
 * Holds a content layout, a title bar and three RelativeLayout rows. The constructor stores five
 * of its six arguments in final fields.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RelativeTitleBinding2 {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final RelativeLayout thirdRow;

  /**
   * All four RelativeLayout parameters share a type, so only their position decides which row each
   * field receives.
   */
  public RelativeTitleBinding2(@NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout firstRow, @NonNull RelativeLayout secondRow,
      @NonNull CommonTitleBar titleBar, @NonNull RelativeLayout rowLayout,
      @NonNull RelativeLayout allRow) {
    this.contentLayout = contentLayout;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.titleBar = titleBar;
    // thirdRow comes from the sixth argument, allRow, not from the fifth, rowLayout, even though
    // both are RelativeLayouts.
    this.thirdRow = allRow;
  }
}
