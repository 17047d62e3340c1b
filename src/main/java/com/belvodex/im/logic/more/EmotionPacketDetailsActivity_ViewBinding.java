/*
 * Binds the six annotated view fields of EmotionPacketDetailsActivity by id and clears them again
 * on unbind.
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

public class EmotionPacketDetailsActivity_ViewBinding implements Unbinder {

  private EmotionPacketDetailsActivity target;

  @UiThread
  public EmotionPacketDetailsActivity_ViewBinding(EmotionPacketDetailsActivity target) {
    // Binding against the window's decor view searches the whole activity layout, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmotionPacketDetailsActivity_ViewBinding(EmotionPacketDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // error.
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bb_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mEmotionPacketName = Utils.findRequiredViewAsType(source, R.id.bb_emotion_packet_name, "field 'mEmotionPacketName'", TextView.class);
    target.mEmotionPacketSelectBtn = Utils.findRequiredViewAsType(source, R.id.bb_emotion_packet_select_btn, "field 'mEmotionPacketSelectBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionPacketDetailsActivity target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the activity object lives on.
    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.recyclerView = null;
    target.mEmotionPacketName = null;
    target.mEmotionPacketSelectBtn = null;
  }
}
