/*
 * Holds eight views of one menu layout: four TextViews, three RelativeLayouts and a title bar.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class MenuItemsBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final RelativeLayout fourthContainer;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Fields are ordinal rather than named after the parameters: tvMine becomes firstText, tvAll
   * secondText, rlRencent firstContainer, rlMine secondContainer, tvWe thirdText, tvAll2
   * fourthText and rlWe fourthContainer. Check this mapping before reordering arguments, since
   * same-typed swaps compile.
   */
  public MenuItemsBinding(@NonNull LinearLayout linearLayout, @NonNull TextView tvMine,
                             @NonNull TextView tvAll, @NonNull RelativeLayout rlRencent, @NonNull RelativeLayout rlMine,
                             @NonNull TextView tvWe,
                           @NonNull TextView tvAll2, @NonNull RelativeLayout rlWe, @NonNull CommonTitleBar titleBar) {
    this.firstText = tvMine;
    this.secondText = tvAll;
    this.firstContainer = rlRencent;
    this.secondContainer = rlMine;
    this.thirdText = tvWe;
    this.fourthText = tvAll2;
    this.fourthContainer = rlWe;
    this.titleBar = titleBar;
  }
}
