/*
 * Holds a title text view and title bar as non-null final fields; the root LinearLayout given to
 * the constructor is not kept.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitleTextBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final CommonTitleBar titleBar;

  public TitleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull CommonTitleBar titleBar) {
    this.titleView = titleView;
    this.titleBar = titleBar;
  }

}
