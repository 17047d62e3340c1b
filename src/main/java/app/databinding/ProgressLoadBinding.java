/*
 * Holds a title bar, a data-loading view and a numeric progress bar under a RelativeLayout root.
 * The constructor stores the three views as given.
 */
package app.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.selsatec.android.widget.DataLoadView;
import com.belvodex.im.custom.view.progress.NumberProgressBar;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ProgressLoadBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final DataLoadView dataLoadView;

  /**
   * A separate view from dataLoadView; updating progress values and switching between the two
   * views is left to the caller.
   */
  @NonNull
  public final NumberProgressBar progressBar;

  public ProgressLoadBinding(@NonNull RelativeLayout rootView, @NonNull CommonTitleBar titleBar,
      @NonNull DataLoadView dataLoadView, @NonNull NumberProgressBar progressBar) {
    this.titleBar = titleBar;
    this.dataLoadView = dataLoadView;
    this.progressBar = progressBar;
  }
}
