/*
 * Gives the privacy settings screen typed, final references to its views, all passed into the
 * constructor and stored unchanged.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Holds the views of the privacy settings screen (layout activity_privacy_set).
 */
public final class ActivityPrivacySetBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A SwitchButton from com.suke.widget, unlike the plain layout and text fields around it.
   */
  @NonNull
  public final SwitchButton addMeToVerify;

  @NonNull
  public final RelativeLayout addMeWay;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView chatId;

  @NonNull
  public final RelativeLayout blackList;

  /**
   * Text views and rows come in pairs, phone with phoneItem and qq with qqItem, so a row's text
   * and the row itself are reached separately.
   */
  @NonNull
  public final TextView phone;

  @NonNull
  public final RelativeLayout phoneItem;

  @NonNull
  public final TextView qq;

  @NonNull
  public final RelativeLayout qqItem;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * The argument order matches the field order. Several parameters share a type, so swapping two
   * of them still compiles.
   */
  public ActivityPrivacySetBinding(@NonNull LinearLayout rootView, @NonNull SwitchButton addMeToVerify,
      @NonNull RelativeLayout addMeWay, @NonNull TextView appName, @NonNull TextView chatId,
      @NonNull RelativeLayout blackList, @NonNull TextView phone, @NonNull RelativeLayout phoneItem,
      @NonNull TextView qq, @NonNull RelativeLayout qqItem, @NonNull CommonTitleBar titleBar) {
    this.rootView = rootView;
    this.addMeToVerify = addMeToVerify;
    this.addMeWay = addMeWay;
    this.appName = appName;
    this.chatId = chatId;
    this.blackList = blackList;
    this.phone = phone;
    this.phoneItem = phoneItem;
    this.qq = qq;
    this.qqItem = qqItem;
    this.titleBar = titleBar;
  }
}
