/*
 * Binds a profile edit form. It has a header with title text and a circular avatar, input fields
 * for name, phone, email, address and remark, save and cancel buttons, and a title bar. The
 * constructor copies all fifteen views into final fields. Reading inputs, clearing them and saving
 * are done by the caller through these fields.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileEditBinding2 {
  /**
   * titleText is a plain TextView in the header, separate from the titleBar field, so a caption
   * set on one does not change the other.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText phoneInput;

  /**
   * Phone, email and address each pair an EditText with an ImageButton for clearing it. nameInput
   * and remarkInput have no such button.
   */
  @NonNull
  public final ImageButton phoneClearButton;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ImageButton emailClearButton;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final ImageButton addressClearButton;

  @NonNull
  public final EditText remarkInput;

  /**
   * saveButton and cancelButton are both MaterialButton, so their argument positions must not be
   * swapped.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Sixteen parameters are bound by position. The five EditTexts and the three ImageButtons each
   * share a type, so a misordered call compiles but ties a clear button or input to the wrong
   * field.
   */
  public ProfileEditBinding2(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull CircleImageView avatarImage, @NonNull RelativeLayout headerLayout,
      @NonNull MaterialButton saveButton, @NonNull EditText nameInput,
      @NonNull LinearLayout contentLayout, @NonNull EditText phoneInput,
      @NonNull ImageButton phoneClearButton, @NonNull EditText emailInput,
      @NonNull ImageButton emailClearButton, @NonNull EditText addressInput,
      @NonNull ImageButton addressClearButton, @NonNull EditText remarkInput,
      @NonNull MaterialButton cancelButton, @NonNull CommonTitleBar titleBar) {
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.contentLayout = contentLayout;
    this.phoneInput = phoneInput;
    this.phoneClearButton = phoneClearButton;
    this.emailInput = emailInput;
    this.emailClearButton = emailClearButton;
    this.addressInput = addressInput;
    this.addressClearButton = addressClearButton;
    this.remarkInput = remarkInput;
    this.cancelButton = cancelButton;
    this.titleBar = titleBar;
  }
}
