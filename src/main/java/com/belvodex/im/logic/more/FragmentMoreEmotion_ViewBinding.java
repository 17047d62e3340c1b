/*
 * Binds the fragment's recyclerView field on construction and clears it on unbind; the target
 * reference is cleared at the same time.
 */
package com.belvodex.im.logic.more;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.im.R;

/**
 * Binds the sticker-set list to the fragment.
 */
public class FragmentMoreEmotion_ViewBinding implements Unbinder {
  private FragmentMoreEmotion target;

  @UiThread
  public FragmentMoreEmotion_ViewBinding(FragmentMoreEmotion target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type, so the layout must have R.id.recyclerview
    // as a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMoreEmotion target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
