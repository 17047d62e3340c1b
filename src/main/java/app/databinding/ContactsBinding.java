package app.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.SideBar;

/**
 * Binding for a contact list with search input, header, count and letter texts, and a SideBar for
 * index navigation.
 */
public final class ContactsBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView letterText;

  @NonNull
  public final SideBar sideBar;

  /**
   * Four TextView parameters appear at different positions. A misplaced one compiles and binds the
   * wrong label to a field.
   */
  public ContactsBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull LinearLayout panelLayout, @NonNull TextView countText,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchInput,
      @NonNull RelativeLayout headerLayout, @NonNull TextView letterText,
      @NonNull SideBar sideBar) {
    this.titleText = titleText;
    this.panelLayout = panelLayout;
    this.countText = countText;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.headerLayout = headerLayout;
    this.letterText = letterText;
    this.sideBar = sideBar;
  }
}
