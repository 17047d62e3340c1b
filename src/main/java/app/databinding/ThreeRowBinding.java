/*
 * Binds a title bar and three rows, each a RelativeLayout paired with a TextView. The constructor
 * stores all seven views as given.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ThreeRowBinding {
  @NonNull
  public final TextView firstText;

  /**
   * firstRow holds firstText, secondRow holds secondText and thirdRow holds thirdText. Click
   * listeners usually go on the row, and labels on the text.
   */
  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final RelativeLayout thirdRow;

  /**
   * The three TextViews and the three RelativeLayouts each share a type, so argument order decides
   * which row each field names.
   */
  public ThreeRowBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull RelativeLayout firstRow, @NonNull TextView secondText,
      @NonNull RelativeLayout secondRow, @NonNull CommonTitleBar titleBar,
      @NonNull TextView thirdText, @NonNull RelativeLayout thirdRow) {
    this.firstText = firstText;
    this.firstRow = firstRow;
    this.secondText = secondText;
    this.secondRow = secondRow;
    this.titleBar = titleBar;
    this.thirdText = thirdText;
    this.thirdRow = thirdRow;
  }
}
