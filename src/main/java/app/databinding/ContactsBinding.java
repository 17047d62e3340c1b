/*
 * Keeps the views of a contact picker: a search field, the contact list, an index SideBar with a
 * hint label, an empty-state block and a send bar. The constructor only copies its arguments into
 * final fields. Callers therefore wire search filtering, sidebar scrolling, empty-state toggling
 * and sending themselves, through these fields.
 */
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
 * Binding for the contact tab of the chat bottom sheet: search input, contact list with a SideBar
 * for index navigation, empty view, and the send bar for the chosen contact.
 */
public final class ContactsBinding {
  @NonNull
  public final TextView contactEmptyText;

  @NonNull
  public final LinearLayout contactEmptyView;

  /**
   * A TextView separate from contactSidebar, so any hint shown while the sidebar is touched has to
   * be set on it by the caller.
   */
  @NonNull
  public final TextView contactIndexHint;

  @NonNull
  public final RecyclerView contactRecyclerView;

  @NonNull
  public final EditText contactSearchEdit;

  @NonNull
  public final RelativeLayout contactSendBar;

  /**
   * The send control is a TextView inside the RelativeLayout contactSendBar, not a Button, so
   * click handling goes on this view.
   */
  @NonNull
  public final TextView contactSendButton;

  @NonNull
  public final SideBar contactSidebar;

  /**
   * Parameters are bound by position. The TextViews contactEmptyText, contactIndexHint and
   * contactSendButton share a type, so swapping any two still compiles but binds the wrong view.
   */
  public ContactsBinding(@NonNull FrameLayout rootView, @NonNull TextView contactEmptyText,
      @NonNull LinearLayout contactEmptyView, @NonNull TextView contactIndexHint,
      @NonNull RecyclerView contactRecyclerView, @NonNull EditText contactSearchEdit,
      @NonNull RelativeLayout contactSendBar, @NonNull TextView contactSendButton,
      @NonNull SideBar contactSidebar) {
    this.contactEmptyText = contactEmptyText;
    this.contactEmptyView = contactEmptyView;
    this.contactIndexHint = contactIndexHint;
    this.contactRecyclerView = contactRecyclerView;
    this.contactSearchEdit = contactSearchEdit;
    this.contactSendBar = contactSendBar;
    this.contactSendButton = contactSendButton;
    this.contactSidebar = contactSidebar;
  }
}
