/*
 * Holds the text field and title bar of one layout as final fields, copied unchanged from the
 * constructor's arguments.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class SingleInputBarBinding {
  @NonNull
  public final EditText inputField;

  @NonNull
  public final CommonTitleBar titleBar;

  public SingleInputBarBinding(@NonNull LinearLayout rootView, @NonNull EditText inputField,
      @NonNull CommonTitleBar titleBar) {
    this.inputField = inputField;
    this.titleBar = titleBar;
  }
}
