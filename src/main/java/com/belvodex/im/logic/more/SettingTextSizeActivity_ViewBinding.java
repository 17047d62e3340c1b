/*
 * Binds the text size screen's views to its fields and routes clicks on the right title item to
 * onClick. The constructors look up each required view once from the given root, and unbind later
 * clears those fields and removes the click listener.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;
import com.warkiz.widget.IndicatorSeekBar;

public class SettingTextSizeActivity_ViewBinding implements Unbinder {
    private SettingTextSizeActivity target;

    /**
     * Kept so unbind can remove the click listener it set on this view.
     */
    private View titleRightView;

    @UiThread
    public SettingTextSizeActivity_ViewBinding(SettingTextSizeActivity target) {
        // Uses the window's decor view as the root, so any view in the activity layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingTextSizeActivity_ViewBinding(final SettingTextSizeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
        target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
        view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onClick'");
        target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
        titleRightView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not save and
        // reload twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.bb_seekBar, "field 'seekBar'", IndicatorSeekBar.class);
        target.mTvHint1 = Utils.findRequiredViewAsType(source, R.id.bb_mTvHint1, "field 'mTvHint1'", TextView.class);
        target.mTvHint2 = Utils.findRequiredViewAsType(source, R.id.bb_mTvHint2, "field 'mTvHint2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingTextSizeActivity target = this.target;
        // Calling unbind a second time throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleCenter = null;
        target.toolBarBack = null;
        target.customStatus = null;
        target.tv_title_right = null;
        target.seekBar = null;
        target.mTvHint1 = null;
        target.mTvHint2 = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        titleRightView.setOnClickListener(null);
        titleRightView = null;
    }
}
