/*
 * Binds five views of the comment fragment's layout into its fields by resource id, and unbind
 * clears them. The constructor must run after the fragment's view exists, and unbind exactly once
 * afterwards.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class LifeCirclePinlunFragment_ViewBinding implements Unbinder {
    private LifeCirclePinlunFragment target;

    @UiThread
    public LifeCirclePinlunFragment_ViewBinding(LifeCirclePinlunFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another class. The
        // quoted field text only names the field in that error.
        target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
        target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeCirclePinlunFragment target = this.target;
        // Because target is nulled just below, a second unbind lands here and throws instead of
        // silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customStatus = null;
        target.toolBarBack = null;
        target.tv_title_center = null;
        target.tv_title_right = null;
        target.mEditText = null;
    }
}
