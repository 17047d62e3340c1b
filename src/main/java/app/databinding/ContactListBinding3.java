/*
 * Holds the contact list screen's title, list and side-bar views as non-null final fields; the
 * root LinearLayout passed to the constructor is not stored.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.SideBar;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ContactListBinding3 {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SideBar sideBar;

  public ContactListBinding3(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull CommonTitleBar titleBar, @NonNull RecyclerView recyclerView,
      @NonNull SideBar sideBar) {
    this.titleView = titleView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
  }

}
