/*
 * ButterKnife binding for EmotionPacketMoreActivity: the constructors look up the title text, back
 * arrow, status bar view and grid and assign them to the activity's fields, and unbind sets those
 * fields back to null.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class EmotionPacketMoreActivity_ViewBinding implements Unbinder {
  private EmotionPacketMoreActivity target;

  @UiThread
  public EmotionPacketMoreActivity_ViewBinding(EmotionPacketMoreActivity target) {
    // Without an explicit source view, the lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmotionPacketMoreActivity_ViewBinding(EmotionPacketMoreActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so a layout mismatch surfaces at binding time.
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bb_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionPacketMoreActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.recyclerView = null;
  }
}
