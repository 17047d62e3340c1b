/*
 * Fills and clears the four ButterKnife-annotated view fields of NewMessageNotifiActivity. Each
 * field is looked up by ID and cast, failing if the view is absent. unbind clears its own target
 * reference first, so a second call throws IllegalStateException, then nulls the four fields. The
 * tone switch is not bound here.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class NewMessageNotifiActivity_ViewBinding implements Unbinder {
  private NewMessageNotifiActivity target;

  @UiThread
  public NewMessageNotifiActivity_ViewBinding(NewMessageNotifiActivity target) {
    // Delegates with the window's decor view so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageNotifiActivity_ViewBinding(NewMessageNotifiActivity target, View source) {
    this.target = target;

    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.msgToneBtn = Utils.findRequiredViewAsType(source, R.id.bb_main_more_settings_recordLoginNameBtn, "field 'msgToneBtn'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageNotifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.msgToneBtn = null;
  }
}
