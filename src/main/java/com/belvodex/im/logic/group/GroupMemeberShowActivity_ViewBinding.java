/*
 * Binds the activity's six annotated view fields to their views by id and clears them again on
 * unbind. The one-argument constructor looks the views up in the window's decor view. Each lookup
 * throws if the id is missing or the view has the wrong type, with the description string naming
 * the field.
 */
package com.belvodex.im.logic.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupMemeberShowActivity_ViewBinding implements Unbinder {
  private GroupMemeberShowActivity target;

  @UiThread
  public GroupMemeberShowActivity_ViewBinding(GroupMemeberShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemeberShowActivity_ViewBinding(GroupMemeberShowActivity target, View source) {
    this.target = target;

    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_add_member_page_avatar_list, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.bb_smartRefresh_record, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.bb_keyword_edit, "field 'searchTextView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemeberShowActivity target = this.target;
    // unbind() may run only once; a second call throws, because target was set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected once the activity no longer needs them.
    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.recyclerView = null;
    target.mSmartRefresh = null;
    target.searchTextView = null;
  }
}
