/*
 * Binds five views from the inflated layout to the fragment's fields. The constructor looks up
 * each id and fails if a view is missing or has the wrong type. unbind sets those fields back to
 * null and works once; a second call throws because the stored target has already been cleared.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class LifeCircleDetailFragment_ViewBinding implements Unbinder {
  private LifeCircleDetailFragment target;

  @UiThread
  public LifeCircleDetailFragment_ViewBinding(LifeCircleDetailFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.life_circle_detail_title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh_layout, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mKbRootLayout = Utils.findRequiredViewAsType(source, R.id.kb_root_layout, "field 'mKbRootLayout'", KeyboardRootLayout.class);
    target.mChatBottomView = Utils.findRequiredViewAsType(source, R.id.chatting_list_view_chatBottomView, "field 'mChatBottomView'", ChatBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeCircleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSmartRefresh = null;
    target.recyclerView = null;
    target.mKbRootLayout = null;
    target.mChatBottomView = null;
  }
}
