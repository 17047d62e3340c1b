/*
 * Finds the grid and upload button in the inflated layout, stores them in the fragment's fields
 * and sends debounced button clicks to the fragment's onClick. unbind clears both fields and the
 * listener.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;

public class FragmentHandPickEmotion_ViewBinding implements Unbinder {
  private FragmentHandPickEmotion target;

  private View uploadEmotionView;

  @UiThread
  public FragmentHandPickEmotion_ViewBinding(FragmentHandPickEmotion target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.upload_emotion_btn, "field 'uploadEmotionBtn' and method 'onClick'");
    target.uploadEmotionBtn = Utils.castView(view, R.id.upload_emotion_btn, "field 'uploadEmotionBtn'", ViewGroup.class);
    uploadEmotionView = view;
    // Debounced, so a rapid second tap is dropped instead of opening a second picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHandPickEmotion target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.uploadEmotionBtn = null;

    uploadEmotionView.setOnClickListener(null);
    uploadEmotionView = null;
  }
}
